/*
 * Lets the user pick a replacement for one player of their team and returns both players to the
 * caller. onCreate reads the outgoing player and the money already spent, shows the money left for
 * a swap, fills the position and team filter spinners and lists every player. Spinner changes go
 * through FiltroCambiado, which reloads the list only when a filter code changes. onHacerCambio,
 * called by the list adapter, asks for confirmation and finishes with RESULT_OK and both players.
 * lanzarTareaComunicacion then checks data versions in the background and, after a successful
 * update, reloads the list with the current filters on the UI thread.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.activities.modales.CalendarioPartidosActivity;
import es.dorlerel.marca.lfm.adapters.DemarcacionAdapter;
import es.dorlerel.marca.lfm.adapters.EquipoRealAdapter;
import es.dorlerel.marca.lfm.adapters.JugadorConEstadisticasAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMJugadores;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Demarcacion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class SeleccionJugadorAcambiarActivity extends LFMActivity implements
		Constantes, JugadorConEstadisticasAdapter.OnHacerCambioListener {
	public static int CODE_REQUEST = 1111;

	private List<Jugador> mJugadoresPosibles = new LinkedList<Jugador>();

	/**
	 * Outgoing player from the "Jugador" extra; onCreate reads its price and position with no null
	 * check, so the extra must be present.
	 */
	private Jugador mJugador;

	private Spinner sDemarcaciones;
	private Spinner sEquiposReales;

	private ListView mJugadoresPosiblesListView;
	private JugadorConEstadisticasAdapter mJugadoresPosiblesAdapter;

	private int presupuestoGastado;

	/**
	 * Last applied team filter code; the empty string means no team filter. The background refresh
	 * reuses it.
	 */
	private String codEquipoSeleccionado = "";
	/**
	 * Last applied position code, with "" meaning all positions; the "TODAS" entry's code "0" is
	 * stored as "".
	 */
	private String codDemarcacionSeleccionado = "";
	
	private VersionesLFMJSON versionesLFMJSON;
	private ActualizacionesLFMJugadores actualizacionesLFMJugadores;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_cambios_equipo_seleccion_jugador);

		versionesLFMJSON = new VersionesLFMJSON();
		actualizacionesLFMJugadores = new ActualizacionesLFMJugadores();
		
		// ----------------INICIO----Para redireccionar la actividad para poder
		// ir hacia atras
		mActionBar.setDisplayHomeAsUpEnabled(true);
		// ----------------FIN----Para redireccionar la actividad para poder ir
		// hacia atras

		Intent intentInicio = getIntent();
		mJugador = intentInicio.getParcelableExtra("Jugador");
		presupuestoGastado = intentInicio.getIntExtra("presupuestoGastado", 0);

		TextView textDineroDisponible = (TextView) findViewById(R.id.presupuesto_disponible);
		int presupuestoMaximo = datosLFM.obtenerConfiguracion()
				.getMaxPresupuesto();
		// Money free for the swap adds back the outgoing player's price, e.g. max 100, spent 90
		// and price 8 shows "18 Mill €".
		textDineroDisponible.setText(""
				+ (presupuestoMaximo - presupuestoGastado + Integer
						.parseInt(mJugador.getPrecio())) + " Mill €");

		/********************************************************/
		/** Cosas de los filtros **/
		sDemarcaciones = (Spinner) findViewById(R.id.SpinnerDemarcacion);
		sEquiposReales = (Spinner) findViewById(R.id.SpinnerEquipo);

		// Metemos los Demarcaciones al Spinner

		ArrayList<Demarcacion> demarcaciones = datosLFM
				.obtenerDemarcaciones();
		// A "TODAS" entry with code "0" goes at index 0 so the position spinner can show every
		// position.
		Demarcacion demarcacionInicial = new Demarcacion();
		demarcacionInicial.setDemarcacion("TODAS");
		demarcacionInicial.setCodigo("0");
		demarcaciones.add(0, demarcacionInicial);

		ArrayList<EquiposReales> equiposReales = datosLFM
				.obtenerEquiposReales();

		// An "EQUIPO" entry with an empty code goes at index 0 and stands for every team.
		EquiposReales equipoRealInicial = new EquiposReales();
		equipoRealInicial.setDescripcion("EQUIPO");
		equipoRealInicial.setCodigo("");
		equiposReales.add(0, equipoRealInicial);

		DemarcacionAdapter adapDemarcacion = new DemarcacionAdapter(this,
				demarcaciones);
		EquipoRealAdapter adapEquipo = new EquipoRealAdapter(this, equiposReales, R.layout.equiporealitemmitad);

		sDemarcaciones.setAdapter(adapDemarcacion);
		sEquiposReales.setAdapter(adapEquipo);

		// Both spinners share FiltroCambiado, which ignores selections that leave both codes
		// unchanged.
		sDemarcaciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				FiltroCambiado();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		sEquiposReales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				FiltroCambiado();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		LinearLayout calendarioJornadas = (LinearLayout) findViewById(R.id.calendar_nuevo_equipo);
		calendarioJornadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(),
						CalendarioPartidosActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				v.getContext().startActivity(i);
			}
		});
		/********************************************************/
		/** Cosas de los jugadores **/

		mJugadoresPosibles = datosLFM.obtenerJugadores();

		mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(this,
				R.layout.item_jugador_con_estadisticas, mJugadoresPosibles);

		mJugadoresPosiblesListView = (ListView) findViewById(R.id.listaJugadoresPosibles);
		mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);

		// Starts the position filter at the outgoing player's position; an index past the end of
		// the spinner leaves the default entry.
		int posicion = adapDemarcacion.transformarPosicionEnSpinner(mJugador
				.getPosicionExpandida());
		if (posicion < sDemarcaciones.getCount()) {
			sDemarcaciones.setSelection(posicion);
		}

		// Runs the version check after the full list is already on screen.
		lanzarTareaComunicacion();
	}

	/**
	 * Reads both spinners and reloads only on a change. For example the initial "TODAS" and
	 * "EQUIPO" selections give "" and "", equal to the starting fields, so nothing reloads. With
	 * both codes empty every player is loaded; otherwise the filtered query is used. A new adapter
	 * replaces the old one each time.
	 */
	private void FiltroCambiado() {

		EquiposReales equipoSeleccionado = (EquiposReales) sEquiposReales
				.getSelectedItem();
		Demarcacion demarcacionSeleccionada = (Demarcacion) sDemarcaciones
				.getSelectedItem();
		String codEquiSelc = equipoSeleccionado.getCodigo();
		String codDemaSelc = demarcacionSeleccionada.getCodigo();

		if (codDemaSelc.equals("0")) {
			codDemaSelc = "";
		}

		if ((!codDemarcacionSeleccionado.equals(codDemaSelc))
				|| (!codEquipoSeleccionado.equals(codEquiSelc))) {

			codDemarcacionSeleccionado = codDemaSelc;
			codEquipoSeleccionado = codEquiSelc;

			if ((codEquipoSeleccionado.equals(""))
					&& (codDemarcacionSeleccionado.equals(""))) {

				mJugadoresPosibles = datosLFM.obtenerJugadores();

			} else {
				mJugadoresPosibles = datosLFM.obtenerJugadoresFiltro(
						codDemarcacionSeleccionado, codEquipoSeleccionado);

			}

			mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(this,
					R.layout.item_jugador_con_estadisticas, mJugadoresPosibles);

			mJugadoresPosiblesListView = (ListView) findViewById(R.id.listaJugadoresPosibles);
			mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onHacerCambio(final Jugador jugador) {
		// A player flagged "S" can't be chosen; a toast is shown and no dialog opens.
		if (jugador.getBloqueado().equals("S")) {
			Toast.makeText(this,
					"" + jugador.getNombre() + " está bloqueado.",
					Toast.LENGTH_SHORT).show();
		} else {
			// Pedimos confirmación antes de hacer el cambio
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirmar el cambio");
			builder.setMessage("¿ Seguro que quieres cambiar a "
					+ mJugador.getNombre() + " Por " + jugador.getNombre()
					+ " ?");
			builder.setPositiveButton(getString(android.R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Both players go back to the caller, the outgoing one as
							// "jugadorACambiar" and the chosen one as "jugadorCambio".
							Intent intent = new Intent();
							intent.putExtra("jugadorACambiar", mJugador);
							intent.putExtra("jugadorCambio", jugador);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
			builder.setNegativeButton(getString(android.R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Declining only closes the dialog, so the user can pick someone else.
							dialog.cancel();
						}
					});
			AlertDialog ad = builder.create();
			ad.show();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED with an empty intent before finishing, so the caller receives
		// no players.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void verCalendarioJornada(View view) {
		Intent intent = new Intent(getApplicationContext(),
				CalendarioPartidosActivity.class);
		startActivity(intent);
	}

	// ----------------INICIO----Para redireccionar la actividad para poder ir
	// hacia atras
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

	// ----------------FIN----Para redireccionar la actividad para poder ir
	// hacia atras

	@Override
	public void lanzarTareaComunicacion() {
		// The overridden doInBackground runs off the UI thread; any error is reported through
		// mostrarMensajeAviso and a -1 result.
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected Integer doInBackground(Object... params) {
				// 0 means success or no update needed, and -1 means either request failed.
				int resultado = 0; // Solo retornamos algo diferente de 0 si se
									// produce un error
				Hashtable<String, Object> resVersiones = versionesLFMJSON
						.ejecutaAccionBackground(SeleccionJugadorAcambiarActivity.this.actividad, null);
				// A response without "versiones" counts as failure and stops before any update
				// request.
				if (!resVersiones.containsKey("versiones")) {
					resultado = -1;
					mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion",
							R.color.rojo_marca);
				} else {
					ArrayList<Version> versiones = (ArrayList<Version>) resVersiones
							.get("versiones");
					ArrayList<Version> vUpdates = datosLFM
							.comprobarVersiones(versiones);
					// A null or empty list from comprobarVersiones means the local data is current
					// and no update request is made.
					if (vUpdates != null && vUpdates.size() > 0) {
						mostrarMensajeAviso("Actualizando calendario...",
								R.color.blanco);
						Hashtable<String, Object> parametros = new Hashtable<String, Object>();
						parametros.put("versionesUpdate", vUpdates);
						Hashtable<String, Object> respuesta = actualizacionesLFMJugadores
								.ejecutaAccionBackground(SeleccionJugadorAcambiarActivity.this.actividad, parametros);
						// The update counts as successful only when the response carries
						// "versionesUpdate"; otherwise a warning is shown and the list is kept.
						if (!respuesta.containsKey("versionesUpdate")) {
							resultado = -1;
							mostrarMensajeAviso("No se han podido obtener el calendario de la Liga",
									R.color.rojo_marca);
						} else {
							// The list view can only be changed on the UI thread. The reload uses
							// the filter codes in place when it runs, through the filtered query
							// even when both are empty.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mJugadoresPosibles = datosLFM
											.obtenerJugadoresFiltro(
													codDemarcacionSeleccionado,
													codEquipoSeleccionado);

									mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(
											SeleccionJugadorAcambiarActivity.this.actividad,
											R.layout.item_jugador_con_estadisticas,
											mJugadoresPosibles);

									mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);
								}
							});

						}
					}
				}
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
