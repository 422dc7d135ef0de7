package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

/**
 * Base for the peña screens: holds the top-menu tab navigation, the list-item click and the tab
 * highlight shared by every peña activity.
 */
public abstract class LFMPeniasAbstractActivity extends LFMActivity {

	/**
	 * Acción cuando se pulsa en el botón Mis Peñas del menú superior
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irMisPenias(View vista){

		Intent intent = new Intent(this, PeniasActivity.class);
		// CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so here it does not
		// clear the stack; the finish() below is what keeps tab switches from piling up
		// activities.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Acción cuando se pulsa en el botón Muro de Peñas del menú superior
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irPeniasMuroPublico(View vista){

		Intent intent = new Intent(this, PeniasMuroActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Acción cuando se pulsa en el botón Oficiales del menú superior
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irPeniasOficiales(View vista){

		Intent intent = new Intent(this, PeniasOficialesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Acción cuando se pulsa en el botón Info del menú superior
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irPeniasInfo(View vista){

		Intent intent = new Intent(this, PeniasInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Acción cuando se pulsa en el botón de crear una peña
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irCrearPenia(View vista){
		
			// Unlike the tab handlers, this one does not call finish(), so the current screen
			// stays underneath the creation flow.
			Intent intent = new Intent(this, PeniasCrearPenia1.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		
	}
	
	
	/**
	 * Acción cuando se pulsa en una peña de la lista: abre su detalle
	 * @param vista The view on which the user clicked the button.
	 * */
	public void irPenia(View vista){
		
		//Los items tienen Penia como tag general
		Penia pena = (Penia) vista.getTag();
		
			// Only the peña code travels to the detail screen, not the whole Penia object; the
			// detail screen is expected to load it from that code.
			Intent intent = new Intent(getApplicationContext(), PeniasDetalleActivity.class);
			intent.putExtra("penia_codigo", pena.getNip());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Opened for a result so that subclasses can react in onActivityResult when the detail
			// screen finishes.
			startActivityForResult(intent, PeniasDetalleActivity.CODE_REQUEST);

	}
	
	
	/**
	 * Marca la pestaña seleccionada del menú superior de peñas y muestra
	 * el número de peñas pendientes del usuario
	 * @param pestania posición de la pestaña a marcar
	 * @param peniasPendientes no se usa
	 * @param peniasMuro no se usa
	 * */
	public void marcaPestaniaPenias(int pestania, String peniasPendientes, String peniasMuro){

		 LinearLayout pestaniaMisPenias = (LinearLayout) findViewById(R.id.peniasCapaMisPenias);
		 LinearLayout pestaniaMuroPenias = (LinearLayout) findViewById(R.id.peniasCapaMuroPenias);
		 LinearLayout pestaniaOficiales = (LinearLayout) findViewById(R.id.peniasCapaOficiales);
		 LinearLayout pestaniaInfo = (LinearLayout) findViewById(R.id.peniasCapaInfo);	
		 
		 // Every tab and the pending badge are reset first, so only the tab chosen in the switch
		 // ends up highlighted; a value outside 0..3 leaves all four tabs cleared.
		 pestaniaMisPenias.setBackgroundResource(R.color.transparent);
		 pestaniaMuroPenias.setBackgroundResource(R.color.transparent);
		 pestaniaOficiales.setBackgroundResource(R.color.transparent);
		 pestaniaInfo.setBackgroundResource(R.color.transparent);
		 TextView numPeniasPendientes = (TextView) findViewById(R.id.numPeniasPendientes);
		 numPeniasPendientes.setBackgroundResource(R.drawable.reto_circulo_pestania_desactivado);
		 
		 switch(pestania){
		
		 	case 0:
		 		pestaniaMisPenias.setBackgroundResource(R.color.rojo_marca);
		 		// The badge belongs to the Mis Peñas tab, so it is drawn active only when tab 0 is
		 		// selected.
		 		numPeniasPendientes.setBackgroundResource(R.drawable.reto_circulo_pestania);
		 	break;
		 	
		 	case 1:
		 		pestaniaMuroPenias.setBackgroundResource(R.color.rojo_marca);
		 	break;
		 	
		 	case 2:
		 		pestaniaOficiales.setBackgroundResource(R.color.rojo_marca);
		 	break;
		 	
		 	case 3:
		 		pestaniaInfo.setBackgroundResource(R.color.rojo_marca);
		 	break;
		}

		String numeroPenasPendientes = ServicioUsuario.getPeniasPendientesUsuario(this);
		
		// A count of "0" hides the badge; any other count shows it again with that number.
		if(numeroPenasPendientes.equals("0")){
			
			numPeniasPendientes.setVisibility(View.INVISIBLE);
			
		}else{
			
			numPeniasPendientes.setText(numeroPenasPendientes);
			numPeniasPendientes.setVisibility(View.VISIBLE);
		}
		 
	}

	@Override
	public abstract void lanzarTareaComunicacion();
}
