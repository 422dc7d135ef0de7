package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.ProvinciaAdapter;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.models.Provincia;

import java.util.ArrayList;

/**
 * Clase java de administración de la clase de vista "penias_crear_paso2_activity"
 * Segundo paso de la creación de una peña: el usuario elige en una lista
 * la provincia donde se situará la peña.
 * */
public class PeniasCrearPenia2 extends LFMPeniasAbstractActivity {

	private Spinner mSpinner;
	private Penia penia;
	private Provincia provinciaSeleccionada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.penias_crear_paso2_activity);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("penia_crear"))
		{
			// If the extra is missing, penia stays null: a toast is shown, but irEleccionEquipo
			// would later call setProvincia on null.
			penia = getIntent().getExtras().getParcelable("penia_crear");
			
		} 
		else
		{
			Toast.makeText(this, "No se ha construido la peña correctamente", Toast.LENGTH_SHORT).show();
		}


		// Assumes the list has at least one entry. Element 0 is overwritten, so whatever province
		// was in that slot is dropped and cannot be chosen.
		ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();
		Provincia provinciaVacia = new Provincia();
		// The code "-1" marks the placeholder entry; irEleccionEquipo refuses to go on while it is
		// selected.
		provinciaVacia.setCodigo("-1");//Lo marcamos como especial para que no se pueda continuar sin elegir provincia
		provinciaVacia.setDescripcion("PROVINCIA");
		provincias.set(0, provinciaVacia);
		mSpinner = (Spinner) findViewById(R.id.seleccionProvinciaPenia);
		ProvinciaAdapter mOpcionesAdapter = new ProvinciaAdapter(this, provincias);
		mSpinner.setAdapter(mOpcionesAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// Guarda la provincia seleccionada en la lista.
				provinciaSeleccionada = (Provincia) parent.getItemAtPosition(pos);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});


	}

	/**
	 * Guarda la provincia seleccionada en la peña y pasa al siguiente paso
	 * de la creación. Si no se ha elegido provincia, avisa al usuario.
	 * */


	public void irEleccionEquipo(View vista) {

		// The null check covers a tap that arrives before the spinner has reported any selection.
		if(provinciaSeleccionada == null || provinciaSeleccionada.getCodigo().equals("-1"))
		{
			Toast.makeText(this,"No has seleccionado ninguna provincia, por favor, elige una.",Toast.LENGTH_LONG).show();
		}else
		{
						
			penia.setProvincia(provinciaSeleccionada);
			Intent intent = new Intent(this, PeniasCrearPenia3.class);
			// The same "penia_crear" key carries the Penia to the next step, which now holds both
			// the name and the province.
			intent.putExtra("penia_crear", penia);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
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
		                   settings.edit().putInt("menuPosition", 5).commit();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		                   settings.edit().putInt("menuPosition", -1).commit();
	}

}
