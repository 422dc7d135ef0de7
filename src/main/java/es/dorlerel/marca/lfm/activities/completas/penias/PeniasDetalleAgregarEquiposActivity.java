/*
 * Shows a peña's details and lets the user ask to join it with one of their teams. onCreate reads
 * the "rol" and "penia_extra" extras, and actualizarPenia builds the header, the team spinner and
 * the reply footer. lanzarTareaComunicacion then loads the user's teams in the background and, on
 * success, binds them to the spinner, whose listener stores the chosen team in
 * equipoPenistaSeleccionado. Pressing the footer button with tag "S" calls
 * lanzarTareaEnviarInvitacion, which sends that team and the peña code. When the server answers
 * with mensajeTipo "1", the activity returns RESULT_OK and closes.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.EquipoSelectorAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasInvitarPenia;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Clase que obtiene los equipos del usuario para solicitar unirse con uno de ellos a una peña.
 * 
 */
@SuppressLint("InflateParams")
public class PeniasDetalleAgregarEquiposActivity extends LFMActivity {

	/**
	 * Request code published for callers that start this screen for a result; a successful join
	 * ends it with RESULT_OK.
	 */
	public static int CODE_REQUEST = 1027;

	private TextView nombre_detalle_penia = null;
	private TextView capitan_provincia_detalle_penia = null;
	private TextView numero_equipos_detalle_penia = null;

	private LinearLayout penias_listado_misequipos = null;
	private LinearLayout capa_footer_detalle_penia=null;

	private Penia penia = null;
	private String rol;

	// Información para listar los equipos de un usuario
	private EquiposUsuarioLFM equiposUsuarioLFM;
	/**
	 * Written by the background task and read later in onPostExecute, so it holds nothing until
	 * the team request succeeds.
	 */
	private ArrayList<Equipo> equiposUsuario;
	private EquipoSelectorAdapter adapterSelectorEquipo;

	private Spinner seleccionEquipo;
	/**
	 * Stays null until the spinner reports a selection, and lanzarTareaEnviarInvitacion refuses to
	 * send while it is null.
	 */
	private Equipo equipoPenistaSeleccionado;

	private PeniasInvitarPenia peniasInvitarPenia;

	private TareaComunicacion tareaInvitarComunicacion;

	/**
	 * Método que se ejecuta al pasar por esta activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.penias_detalle_activity);
		
		mActionBar.setDisplayHomeAsUpEnabled(true);

		equiposUsuarioLFM = new EquiposUsuarioLFM();

		peniasInvitarPenia = new PeniasInvitarPenia();

		nombre_detalle_penia = (TextView) findViewById(R.id.nombre_detalle_penia);
		capitan_provincia_detalle_penia = (TextView) findViewById(R.id.capitan_provincia_detalle_penia);

		numero_equipos_detalle_penia = (TextView) findViewById(R.id.numero_equipos_detalle_penia);

		capa_footer_detalle_penia=(LinearLayout) findViewById(R.id.capa_footer_detalle_penia);

		penias_listado_misequipos = (LinearLayout) findViewById(R.id.penias_listado_misequipos);

		// Both extras must be present: a missing bundle or "rol" makes later calls throw, and a
		// "rol" other than "D" or "M" leaves the captain/province text unchanged.
		rol = getIntent().getExtras().getString("rol");
		penia = getIntent().getExtras().getParcelable("penia_extra");

		// Must run before the team request, because it looks up seleccionEquipo, which the
		// request's onPostExecute uses.
		actualizarPenia();
		
		lanzarTareaComunicacion();
	}

	/**
	 * Método que se ejecuta las opciones del menú.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			retorno = true;
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	/**
	 * Método que se ejecuta al entrar en esta activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PeniasDetalleAgregarEquiposActivity.this);
		// Stores 5 while this screen is visible and sets it back to -1 in onPause.
		preferences.edit().putInt("menuPosition", 5).commit();
	}

	/**
	 * Método que se ejecuta al salir de esta activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PeniasDetalleAgregarEquiposActivity.this);
		preferences.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * Método que maneja la respuesta cuando ha finalizado una activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Método que pinta los datos de la peña seleccionada.
	 */
	public void actualizarPenia() {

		// Each container is cleared before the inflated view is added, so calling this method
		// again does not stack duplicate spinners or footers.
		View vistaListadoEquipos = getLayoutInflater().inflate(R.layout.penias_detalle_spinner, null);
		penias_listado_misequipos.removeAllViews();
		penias_listado_misequipos.addView(vistaListadoEquipos);
		
		View vistaFooter = getLayoutInflater().inflate(R.layout.penias_footer_responder, null);
		
		capa_footer_detalle_penia.removeAllViews();
		capa_footer_detalle_penia.addView(vistaFooter);
		capa_footer_detalle_penia.setVisibility(View.VISIBLE);

		// The lookup only works after the inflated spinner layout has been attached above.
		seleccionEquipo = (Spinner) findViewById(R.id.seleccionEquipoPenia);

		if (rol.equals("D")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			titulo_capitan_detalle_penia.setVisibility(View.VISIBLE);
			capitan_provincia_detalle_penia.setText(penia.getProvincia().getDescripcion());
		} else if (rol.equals("M")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			// The title may already have been removed by an earlier call, so it is only detached
			// when it is still found.
			if (titulo_capitan_detalle_penia != null) {
				LinearLayout padre = (LinearLayout) titulo_capitan_detalle_penia.getParent();
				padre.removeView(titulo_capitan_detalle_penia);
			}
			capitan_provincia_detalle_penia.setText("De " + penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		}

		nombre_detalle_penia.setText(penia.getNombrePena());
		numero_equipos_detalle_penia.setText(penia.getNumeroEquipos());
	}

	/**
	 * Método que se ejecuta al pulsar sobre el botón 'Unirme'.
	 * 
	 * @param v
	 *            Vista asociada al botón.
	 */
	public void unirsePenia(View v) {

		// The footer buttons carry their intent in the tag: "S" sends the join request, and any
		// other value just closes the screen. A button with no tag would throw here.
		String tag=(String)v.getTag();

		if(tag.equals("S")){
			lanzarTareaEnviarInvitacion();	
		}else{
			finish();
		}

	}

	/**
	 * Método que lanza una nueva tarea de comunicación para unir el equipo seleccionado a la peña.
	 */
	public void lanzarTareaEnviarInvitacion() {

		// Si se ha seleccionado un equipo para unirse a la peña....
		if (equipoPenistaSeleccionado != null) {

			tareaInvitarComunicacion = new TareaComunicacion(actividad) {

				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);

					// Only success closes the screen; on failure the warning shown from
					// doInBackground stays visible and the user can pick another team.
					if(result == 0){
						actividad.setResult(RESULT_OK);
						finish();
					}

				}

				@Override
				protected Integer doInBackground(Object... params) {

					int retorno = 0;

					Hashtable<String, Object> parametros = new Hashtable<String, Object>();
					// The request pairs the team's nie with the peña's nip, the same
					// "penia_codigo" key the invite-by-nick screen uses.
					parametros.put("penia_equipo", equipoPenistaSeleccionado.getNie());
					parametros.put("penia_codigo", penia.getNip());

					// Ejecutar la llamada
					Hashtable<String, Object> respuesta = peniasInvitarPenia.ejecutaAccionBackground(actividad, parametros);

					String text = (String) respuesta.get("mensaje");

					// The server message is shown whether the request succeeded or failed.
					mostrarMensajeAviso(text, R.color.rojo_marca);

					// "1" counts as success and any other type as failure; a missing "mensajeTipo"
					// key would throw here.
					if (respuesta.get("mensajeTipo").equals("1")) {
						retorno = 0;
					} else {
						retorno = -1;
					}

					return retorno;
				}
			};

			tareaInvitarComunicacion.execute();
		} else {
			Toast.makeText(this, "Por favor, selecciona un equipo para unirte a la peña", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Método que obtiene el listado de equipos de un usuario para cargarlos en el selector de equipos.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				// Si se ha obtenido correctamente los equipos del usuario
				if (result == 0) {
					// The adapter is only built after a successful load, so the spinner stays
					// empty if the request fails.
					adapterSelectorEquipo = new EquipoSelectorAdapter(actividad, equiposUsuario);
					seleccionEquipo.setAdapter(adapterSelectorEquipo);
					seleccionEquipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
								long id) {
							// The selected team is taken from the adapter at the chosen position,
							// not from the list, so it always matches what the spinner displays.
							equipoPenistaSeleccionado = (Equipo) parentView.getItemAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

				} else {

					// Failure only shows a toast; the screen stays open with an empty selector,
					// and joining is then blocked by the null check.
					Toast.makeText(getApplicationContext(), "No se han podido recuperar tus equipos",
							Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int retorno = 0;

				// No parameters are added; the request is sent with an empty table.
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();

				Hashtable<String, Object> respuesta = equiposUsuarioLFM.ejecutaAccionBackground(actividad, parametros);

				// The presence of the "equipos" key is the only success test; any response without
				// it returns -1.
				if (respuesta.containsKey("equipos")) {
					equiposUsuario = (ArrayList<Equipo>) respuesta.get("equipos");

				} else {
					retorno = -1;
				}

				return retorno;
			}

		};

		tareaComunicacionActivity.execute();
	}

}
