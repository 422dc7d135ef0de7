/*
 * Third step of creating a peña: it takes the Penia passed in the "penia_crear" extra, loads the
 * user's teams in a background task and lists them in a spinner. On confirmation it forwards the
 * Penia, with the chosen team attached, to PeniasCrearPenia4. The task's doInBackground stores the
 * list in the equipos field, and onPostExecute then hands that list to the adapter. Spinner
 * selections update equipoSeleccionado, which irEleccionTipoPenia checks before it continues.
 */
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
import es.dorlerel.marca.lfm.adapters.EquipoSelectorAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.models.Penista;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

public class PeniasCrearPenia3 extends LFMPeniasAbstractActivity {
	private Spinner seleccionEquipo;
	private EquipoSelectorAdapter adapter;
	private EquiposUsuarioLFM equiposUsuarioLFM;
	private Penia penia;
	/**
	 * Null until the spinner reports a selection; irEleccionTipoPenia will not advance while it
	 * stays null.
	 */
	private Equipo equipoSeleccionado;
	private ArrayList<Equipo> equipos;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.penias_crear_paso3_activity);

		mActionBar.setDisplayHomeAsUpEnabled(true);
		equiposUsuarioLFM = new EquiposUsuarioLFM();

		seleccionEquipo = (Spinner) findViewById(R.id.seleccionEquipoPenia);

		// The team request starts only when a Penia arrived; otherwise the spinner gets no
		// adapter, equipoSeleccionado stays null and the next step is blocked with a toast.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("penia_crear")) {
			penia = getIntent().getExtras().getParcelable("penia_crear");
			lanzarTareaComunicacion();
		} else {
			Toast.makeText(this, "No se ha construido la peña correctamente", Toast.LENGTH_SHORT).show();
		}
	}

	public void irEleccionTipoPenia(final View vista) {
		if (equipoSeleccionado != null) {
			Penista penista = new Penista();
			penista.setEquipo(equipoSeleccionado);

			// Replaces any existing member list, so the Penia carries exactly one Penista, holding
			// the chosen team, at index 0.
			penia.setPenistas(new ArrayList<Penista>());
			penia.getPenistas().add(0, penista);

			Intent intent = new Intent(PeniasCrearPenia3.this, PeniasCrearPenia4.class);
			intent.putExtra("penia_crear", penia);
			// SINGLE_TOP reuses a PeniasCrearPenia4 already at the top of the task instead of
			// stacking another, and finish removes this step from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, "No has seleccionado ningun euipo para tu peña, por favor, elige uno.", Toast.LENGTH_LONG)
					.show();
		}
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
		// Stores 5 as menuPosition while this screen is visible; onPause resets it to -1.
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
			@Override
			protected void onPostExecute(Integer result) {
				// Tratamiento de Respuestas.
				super.onPostExecute(result);
				// doInBackground returns 0 only when the response held "equipos", so the equipos
				// field is already filled when it is used here.
				if (result == 0) {
					// Cargar datos de la pantalla con los valores devueltos.
					adapter = new EquipoSelectorAdapter(actividad, equipos);
					seleccionEquipo.setAdapter(adapter);
					seleccionEquipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// The spinner also calls this for its initial item once it is
							// populated, so a team can be set without the user touching the
							// spinner.
							equipoSeleccionado = (Equipo) parent.getItemAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
				} else {
					Toast.makeText(getApplicationContext(), "No se han podido recuperar tus equipos", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				// The parameter table is empty because the request needs no input from this
				// screen; a response without the "equipos" key yields -1.
				Hashtable<String, Object> respuesta = equiposUsuarioLFM.ejecutaAccionBackground(actividad, parametros);
				if (respuesta.containsKey("equipos")) {
					equipos = (ArrayList<Equipo>) respuesta.get("equipos");
				} else {
					resultado = -1;
				}
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
