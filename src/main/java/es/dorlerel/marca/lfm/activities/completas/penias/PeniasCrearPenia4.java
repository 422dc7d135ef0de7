/*
 * Final step of creating a peña: it takes the Penia from the "penia_crear" extra, sets its type
 * from the tag of the tapped view, then sends the Penia to the server in a background task. On
 * success the task records a tracking event, shows a toast with the peña's name and opens
 * PeniasDetalleActivity for the new code. On failure it stays on this screen.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasCrearPenia;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.Hashtable;

public class PeniasCrearPenia4 extends LFMPeniasAbstractActivity {

	private Penia penia;
	private PeniasCrearPenia peniasCrearPenia;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.penias_crear_paso4_activity);

		mActionBar.setDisplayHomeAsUpEnabled(true);
		peniasCrearPenia = new PeniasCrearPenia();

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("penia_crear")) {
			penia = getIntent().getExtras().getParcelable("penia_crear");
		} else {
			Toast.makeText(this, "No se ha construido la peña correctamente", Toast.LENGTH_SHORT).show();
		}
	}

	public void irEleccionTipoPenia(final View vista) {
		// The tapped view's tag is stored as-is in the Penia's publica field, so each type option
		// view must carry its value as a String tag.
		String tipoPenia = (String) vista.getTag();
		penia.setPublica(tipoPenia);
		lanzarTareaComunicacion();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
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
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Same menuPosition pair as the team step: 5 while resumed, -1 after pause.
		prefs.edit().putInt("menuPosition", 5).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putInt("menuPosition", -1).commit();
	}

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			// Written by doInBackground and read by onPostExecute, carrying the created peña's
			// code from the worker thread to the UI step of the same task.
			private String nip;

			@Override
			protected void onPostExecute(Integer result) {
				// Tratamiento de Respuestas.
				super.onPostExecute(result);
				// Only result 0, meaning a "nip" came back, navigates; on -1 nothing happens here
				// beyond the message already shown.
				if (result == 0) {
					OmnitureCallsLFM.startActivity(actividad, "Penyas", "Crear", "Exito");
					// Mostrar mensaje de creacion correcta
					Toast.makeText(actividad, "Creada penia: " + penia.getNombrePena(), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(getApplicationContext(), PeniasDetalleActivity.class);
					// The detail screen receives the new peña's code under "penia_codigo" instead
					// of the Penia object.
					intent.putExtra("penia_codigo", nip);
					startActivity(intent);
					finish();
				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_crear", penia);
				Hashtable<String, Object> respuesta = peniasCrearPenia.ejecutaAccionBackground(actividad, parametros);
				// Mostramos posibles mensajes.
				String mensaje = (String) respuesta.get("mensaje");
				// Any "mensaje" from the response is shown before the result is checked, so server
				// notices appear on both success and failure.
				mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				if (respuesta.containsKey("nip"))
					nip = (String) respuesta.get("nip");
				else
					resultado = -1;
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
