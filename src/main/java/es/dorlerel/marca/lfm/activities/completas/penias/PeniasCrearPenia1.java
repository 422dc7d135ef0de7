package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Penia;

/**
 * Clase java de administración de la clase de vista "penias_crear_paso1_activity"
 * Primer paso de la creación de una peña: el usuario escribe el nombre
 * que tendrá la peña.
 * */
public class PeniasCrearPenia1 extends LFMPeniasAbstractActivity {

	/**
	 * Penia is created empty here and filled in step by step. Each step passes it to the next one
	 * as the "penia_crear" extra.
	 */
	private Penia penia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.penias_crear_paso1_activity);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		penia = new Penia();
		
	}
	
	 
	/**
	 * Guarda el nombre escrito en la peña y pasa al paso de elección
	 * de provincia. Si no se ha escrito nombre, avisa al usuario.
	 * */
	
	
	public void irEleccionProvincia(View vista) {
		
		EditText nombrePenia = (EditText) findViewById(R.id.nombrePenia);
		String nombreFinalPenia = nombrePenia.getText().toString();
		
		// getText().toString() does not return null, so in practice only the empty string stops
		// the user. A name made only of spaces is let through.
		if(nombreFinalPenia == null || nombreFinalPenia.equals("")) {
			
			Toast.makeText(this, "Para crear una peña, debes escribir el nombre que quieres que tenga", Toast.LENGTH_SHORT).show();
			
		}else{
			
			penia.setNombrePena(nombreFinalPenia);
			Intent intent = new Intent(this, PeniasCrearPenia2.class);
			intent.putExtra("penia_crear", penia);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			// finish() removes this step from the back stack, so Back from the next step does not
			// return to the name screen.
			finish();
			
		}

	}
	
	@Override
	public void lanzarTareaComunicacion() {
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case android.R.id.home:
	    	NavUtils.navigateUpFromSameTask(this);
	    return true;
	    default:
	    return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		                   // Keeps menuPosition 5 while the step is visible, the same as on the
		                   // other peña screens; onPause sets it back to -1.
		                   settings.edit().putInt("menuPosition", 5).commit();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		                   settings.edit().putInt("menuPosition", -1).commit();
	}
}
