/*
 * Shows the list of official peñas and opens the detail screen for the one tapped. onCreate binds
 * an empty list to a PeniaAdapter and then calls lanzarTareaComunicacion. That task asks
 * PeniasOficiales for the list and, on success, refills the same list and refreshes the adapter.
 * irPenia starts PeniasDetalleActivity with the Penia carried in the tapped view's tag. While the
 * screen is visible, menuPosition in the default shared preferences is 5; onPause sets it back to
 * -1.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.penias.PeniaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasOficiales;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

public class PeniasOficialesActivity extends LFMPeniasAbstractActivity {
	/* control interfaz */
	private ListView listaPeniasOficiales;

	/* adaptadores */
	private PeniaAdapter peniaAdapter;

	/* array listas */
	private ArrayList<Penia> peniasCompletas;

	/* servicios */
	private PeniasOficiales peniasOficiales;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class's onCreate; the views looked up below come from
		// that layout.
		super.onCreate(savedInstanceState, R.layout.activity_penias_oficiales);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		peniasOficiales = new PeniasOficiales();

		peniasCompletas = new ArrayList<Penia>();

		listaPeniasOficiales = (ListView) findViewById(R.id.listaPeniasOficiales);
		marcaPestaniaPenias(2, null, null);
		// The adapter gets the peniasCompletas list object. onPostExecute later clears and refills
		// that same object and then calls notifyDataSetChanged.
		peniaAdapter = new PeniaAdapter(PeniasOficialesActivity.this, R.layout.penias_item, peniasCompletas);
		listaPeniasOficiales.setAdapter(peniaAdapter);

		// The list stays empty until this load succeeds.
		lanzarTareaComunicacion();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retornoSuper;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			retornoSuper = true;
			break;

		default:
			retornoSuper = super.onOptionsItemSelected(item);
			break;
		}
		return retornoSuper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// Marks this screen as menu position 5 while it is in the foreground; onPause resets it to
		// -1.
		preferencias.edit().putInt("menuPosition", 5).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		preferencias.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * Listener para lanzar la pantalla de detalle de una penia
	 * 
	 * @param vista
	 */
	@Override
	public void irPenia(View vista) {
		// The tapped view must carry a Penia as its tag, or this cast throws.
		Penia penia = (Penia) vista.getTag();
		Intent detalle = new Intent(getApplicationContext(), PeniasDetalleActivity.class);
		detalle.putExtra("penia_extra", penia);
		detalle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(detalle);
	};

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			// Set in doInBackground and read in onPostExecute, only when the result is 0.
			private ArrayList<Penia> penias;

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// On -1 the list keeps whatever it showed before.
				if (result == 0) {
					peniasCompletas.clear();
					peniasCompletas.addAll(penias);
					peniaAdapter.notifyDataSetChanged();
					marcaPestaniaPenias(2, null, null);
				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				Hashtable<String, Object> respuesta;
				int resultado = 0;
				// Sends no parameters. Success depends only on whether the reply has the
				// "peniasOficiales" key.
				respuesta = peniasOficiales.ejecutaAccionBackground(actividad, new Hashtable<String, Object>());
				if (respuesta.containsKey("peniasOficiales")) {
					penias = (ArrayList<Penia>) respuesta.get("peniasOficiales");
				} else {
					resultado = -1;
				}

				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
