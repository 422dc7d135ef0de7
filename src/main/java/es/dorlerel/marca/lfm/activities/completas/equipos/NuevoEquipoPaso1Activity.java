package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.models.Constantes;

/**
 * First step of team creation: the user picks a formation and this screen hands it to step 2.
 */
public class NuevoEquipoPaso1Activity extends LFMActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_crear_equipo_paso1);
		
		//----------------INICIO----Para redireccionar la actividad para poder ir hacia atras
		mActionBar.setDisplayHomeAsUpEnabled(true);
		//----------------FIN----Para redireccionar la actividad para poder ir hacia atras
		
		mActionBar.setTitle("Táctica del equipo");
	}

	/**
	 * Ejecuta el Intent del paso dos
	 * @param tactica
	 */
	private void irAlPaso2(String tactica) {
		Toast.makeText(this, "Táctica seleccionada: " + tactica, Toast.LENGTH_SHORT).show();
		Intent i = new Intent(this, NuevoEquipoPaso2Activity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("Tactica", tactica);
		startActivityForResult(i, Constantes.REQUEST_CREAR_EQUIPO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code matches the one used in irAlPaso2; a cancelled step 2 leaves this screen
		// open so another formation can be picked.
		if (requestCode == Constantes.REQUEST_CREAR_EQUIPO) {
			if (resultCode == RESULT_OK) {
				// Propagates success back to the caller so the whole creation chain closes
				// together.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Captura la táctica de la imagen seleccionada.
	 * @param v
	 */
	public void tacticaSeleccionada(View v) {
		// The formation string comes from the tapped view's tag, so every clickable formation
		// image in the layout must carry a tag or this throws.
		irAlPaso2(v.getTag().toString());
	}

	//----------------INICIO----Para redireccionar la actividad para poder ir hacia atras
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
	//----------------FIN----Para redireccionar la actividad para poder ir hacia atras

	@Override
	public void lanzarTareaComunicacion() {
		
	}
}
