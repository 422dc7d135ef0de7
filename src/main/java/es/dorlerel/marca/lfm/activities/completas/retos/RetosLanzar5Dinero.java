package es.dorlerel.marca.lfm.activities.completas.retos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.StringLFMStandardAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosLanzarReto;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Quinta pantalla del proceso de lanzar un reto. En esta pantalla podemos seleccionar la cantidad
 * a apostar. Al finalizar se envia el reto recopilado en los pasos anteriores.
 * 
 */
public class RetosLanzar5Dinero extends LFMRetosAbtractActivity {
	
	private TextView descripcionVista;
	
	private Reto reto;
	
	private Spinner seleccionDinero;
	
	private RetosLanzarReto retosLanzarReto;
	
	private TextView tituloVista;
	
	private LinearLayout botonContinuarReto;
	/**
	 * Lista con los precios de apuesta. Es un string por que no todo el dinero son cantidades enteras
	 */
	private ArrayList<String> preciosRetos= new ArrayList<String>();
	/**
	 * Cantidad seleccionada para el reto, sin el simbolo del euro.
	 */
	private String cantidadDinero;
	
	/**
	 * Este metodo inicializa la pantalla.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState,R.layout.retoslanzar5activity);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		retosLanzarReto= new RetosLanzarReto();
		
		tituloVista= (TextView) findViewById(R.id.retoTituloVista);
		descripcionVista= (TextView) findViewById(R.id.retoDescripcionVista);
		seleccionDinero= (Spinner) findViewById(R.id.seleccionDineroReto);
		botonContinuarReto= (LinearLayout) findViewById(R.id.boton_continuar_reto);
		
		// Index 0 is a prompt, not an amount; the listener treats position 0 as no choice and
		// hides the continue button.
		preciosRetos.add("Elige la cantidad de dinero");
		preciosRetos.add("0.5 €");
		preciosRetos.add("1.0 €");
		preciosRetos.add("2.0 €");
		preciosRetos.add("5.0 €");
		preciosRetos.add("10.0 €");
		
		StringLFMStandardAdapter preciosAdapter = new StringLFMStandardAdapter(this,preciosRetos);
		seleccionDinero.setAdapter(preciosAdapter);
		seleccionDinero.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(position!=0){
					cantidadDinero=preciosRetos.get(position);		
					// Removes the " €" suffix, so "0.5 €" is stored as "0.5"; the amount stays a
					// string because not every value is whole.
					cantidadDinero= cantidadDinero.replace(" €", "");
					botonContinuarReto.setVisibility(View.VISIBLE);
				}else{
					// Hidden rather than gone, so the layout does not shift when the prompt is
					// picked again.
					botonContinuarReto.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("reto_para_lanzar")){
			
			reto= getIntent().getExtras().getParcelable("reto_para_lanzar");
			
			String publicReto = "";
			if(reto.getPublico().equals("N")){
				publicReto = "ciego";
			}else if(reto.getPublico().equals("S")){
				publicReto="visible";
			}else if(reto.getPublico().equals("V")){
				publicReto="valiente";
			}
			
			String titVista;
			String descVista;
			if(reto.getTipo().equals("C")){
				titVista="4. ¿Cuánto quieres apostar?";
				descVista="Vas a lanzar un reto "+publicReto+" a @"+reto.getEquipoRetado().getNickPropietario() +". Elige la cantidad que quieres jugarte.";
			}else{
				titVista="3.¿Cuánto quieres apostar?";
				descVista="Vas a lanzar un reto "+publicReto + ". Elige la cantidad que quieres jugarte.";
			}
			tituloVista.setText(titVista);
			descripcionVista.setText(descVista);
			
		}else{
			Toast.makeText(this, "No se ha construido el reto correctamente", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}

	/**
	 * Accion del menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Metodo para guardar el estado. Metemos la posicion del menu que queremos enfocar.
	 */
	@Override
	protected void onResume() {
		
		
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("menuPosition",4).commit();
		
	}

	/**
	 * Metodo para guardar el estado. Metemos la posicion del menu que queremos quitar el foco.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("menuPosition",-1).commit();
		
		
	}

	/**
	 * Accion del boton retos. Lanzamos la actividad Mis Retos de nuevo.
	 * @param vista
	 */
	public void irRetosMisRetos(View vista) {
		Intent intent = new Intent(this,RetosMisRetosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion del boton retos publicos. Lanzamos la actividad Retos Publicos de nuevo.
	 * @param vista
	 */
	public void irRetosPublicos(View vista) {
		Intent intent = new Intent(this,RetosPublicosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion del boton de info. Lanzamos la actividad Retos de nuevo.
	 * @param vista
	 */
	public void irRetosInfo(View vista) {
		Intent intent = new Intent(this,RetosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion de lanzar reto. Pedimos confirmacion antes de enviarlo.
	 * @param vista
	 */
	public void irLanzarReto(View vista) {
		
		
		// The amount is only set once the user chooses a non-zero position, because the continue
		// button stays invisible until then.
		reto.setMoney(cantidadDinero);
		
		String pregunta="Tu apuesta son ";
		pregunta+=reto.getMoney()+" € ";
		// Type "A" is posted to the public wall; every other type is worded as aimed at the
		// rival's nick.
		if(reto.getTipo().equals("A")){
			pregunta+="en el muro público";
		}else{
			pregunta+="contra @"+reto.getEquipoRetado().getNickPropietario();
		}
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Lanzar reto");
		builder.setMessage(pregunta);
		builder.setPositiveButton("Lanzar", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				// Nothing is sent until the user confirms; cancelling only closes the dialog and
				// leaves the challenge unchanged.
				lanzarTareaComunicacion();
				
			}
		});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
				
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity= new TareaComunicacion(actividad){
			
			/**
			 * Si el reto se ha lanzado, volvemos a la lista de retos que corresponda.
			 */
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// On failure nothing else happens here; the server message was already shown from
				// doInBackground.
				if(result==0){
					
					OmnitureCallsLFM.startActivity(actividad, "Retos", "Crear", "Exito");
					
					// Success goes to the list matching the challenge type; a type other than C or
					// A stays on this screen.
					if(reto.getTipo().equals("C")){
						irRetosMisRetos(null);
					}else if(reto.getTipo().equals("A")){
						irRetosPublicos(null);
					}
					
				}
				
				
			}
			
			@Override
			protected Integer doInBackground(Object... params) {
				
				int resultado = 0;				
				
				Hashtable<String, Object> parametros= new Hashtable<String, Object>();
				// The whole challenge assembled over the earlier steps goes to the request under
				// the same key used between screens.
				parametros.put("reto_para_lanzar", reto);
				
				Hashtable<String, Object> respuesta= retosLanzarReto.ejecutaAccionBackground(actividad, parametros);
				String mensaje = (String) respuesta.get("mensaje");
				
				// The server message is shown whether or not the launch succeeded, always in the
				// error colour.
				mostrarMensajeAviso(mensaje,R.color.rojo_marca);
				
				
				// Only a mensajeTipo of "1" counts as success; any other value makes onPostExecute
				// skip navigation.
				if(!respuesta.get("mensajeTipo").equals("1")){
					resultado=-1;
				}
				
								
				return resultado;
			}

		};
		tareaComunicacionActivity.execute();
		
	}

	

}
