/*
 * Lets the user choose a replacement for the player passed in the launching Intent, listing
 * candidates with that player's position and optionally narrowing them by a real team picked in a
 * spinner. The header shows the money left if the outgoing player is sold. Tapping a candidate
 * goes through onHacerCambio, which returns both players to the caller with RESULT_OK, while the
 * back key returns RESULT_CANCELED. At the end of onCreate a background task checks server data
 * versions and, if player data had to be updated, rebuilds the list on the UI thread using the
 * current position and team codes.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.app.Activity;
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
import es.dorlerel.marca.lfm.adapters.EquipoRealAdapter;
import es.dorlerel.marca.lfm.adapters.JugadorConEstadisticasAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMJugadores;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class SeleccionNuevoJugadorActivity extends LFMActivity implements  Constantes,
																			JugadorConEstadisticasAdapter.OnHacerCambioListener{

	/**
	 * Each filter change or data refresh replaces this list with a fresh one and builds a new
	 * adapter around it; the old list is never changed in place.
	 */
	private List<Jugador> mJugadoresPosibles = new LinkedList<Jugador>();
	private JugadorConEstadisticasAdapter mJugadoresPosiblesAdapter;
	private ListView mJugadoresPosiblesListView;
	/**
	 * An empty string means no team filter; it matches the code of the placeholder spinner entry,
	 * which is what FiltroCambiado compares against.
	 */
	private String codEquipoSeleccionado = "";
	/**
	 * Copied from the outgoing player's position in onCreate and never changed afterwards, so
	 * every filtered query keeps that position.
	 */
	private String codDemarcacionSeleccionado = "";
	/**
	 * Read from the Intent and defaulting to 0 when absent, so a missing extra makes the whole
	 * maximum budget look available.
	 */
	private int presupuestoGastado;
	/**
	 * onCreate reads its position and price straight away, so the caller must put it in the
	 * Intent; it is sent back unchanged in the result.
	 */
	private Jugador jugadorACambiar;
	private Spinner sEquiposReales;
	
	private VersionesLFMJSON versionesLFMJSON;
	private ActualizacionesLFMJugadores actualizacionesLFMJugadores ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_crear_equipo_seleccion_jugador);
		// Both helpers are used only inside the background task, which starts at the end of
		// onCreate, so they must be created before that point.
		versionesLFMJSON = new VersionesLFMJSON();
		actualizacionesLFMJugadores= new ActualizacionesLFMJugadores();
		
		mActionBar.setDisplayHomeAsUpEnabled(true); // Atras en la barra de acciones
		
		/*Obtenemos datos del intent de inicio*/
		Intent intentInicio = getIntent();
		
		/*Obtenemos del Intent el jugador a cambiar*/
		jugadorACambiar=intentInicio.getParcelableExtra("jugadorAcambiar");
		codDemarcacionSeleccionado=jugadorACambiar.getPosicion();
		
		/*Obtenemos el presupuesto gastado*/
		presupuestoGastado = intentInicio.getIntExtra("presupuestoGastado", 0);
		
		
		/*Pintamos el presupuesto disponible*/
		TextView textDineroDisponible= (TextView)findViewById(R.id.presupuesto_disponible);
		int presupuestoMaximo = datosLFM.obtenerConfiguracion().getMaxPresupuesto();
		// The price is a string parsed with Integer.parseInt, so a non-numeric price throws
		// NumberFormatException; for example, a maximum of 100, 90 spent and a price of "12" gives
		// 100 - 90 + 12 = 22, shown as "22 Mill €".
		textDineroDisponible.setText(new StringBuilder(String.valueOf(
				(presupuestoMaximo-presupuestoGastado) + Integer.parseInt(jugadorACambiar.getPrecio())
				)).append(" Mill €").toString());
        
        
        // Desplegable de EquiposReales
        sEquiposReales = (Spinner) findViewById(R.id.SpinnerEquipo);
        // Obtenemos el listado de equipos reales
        ArrayList<EquiposReales> equiposReales = datosLFM.obtenerEquiposReales();
        // Insertamos el filtro por equipo vacío en el listado
        EquiposReales equipoRealInicial = new EquiposReales();
        equipoRealInicial.setDescripcion("EQUIPO");
        equipoRealInicial.setCodigo(""); 
        // Inserted at index 0 so it is the spinner's default selection; its empty code is the same
        // as the starting codEquipoSeleccionado.
        equiposReales.add(0,equipoRealInicial);
        
        // Preparamos el adapter
        EquipoRealAdapter adapEquipo = new EquipoRealAdapter(this, equiposReales, R.layout.equiporealitem);
        sEquiposReales.setAdapter(adapEquipo);
        // When the selected code equals the current one, FiltroCambiado does nothing, so the first
        // selection of the placeholder does not rebuild the list.
        sEquiposReales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	FiltroCambiado();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
            
        });
		
		// Obtenemos los jugadores que cumplen con la demarcación del jugador seleccionado
		mJugadoresPosibles = datosLFM.obtenerJugadoresFiltro(codDemarcacionSeleccionado, codEquipoSeleccionado);
		// The first list uses the position with an empty team code, before any spinner choice is
		// made.
		mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(this, R.layout.item_jugador_con_estadisticas,mJugadoresPosibles);
		
		mJugadoresPosiblesListView = (ListView)findViewById(R.id.listaNuevosJugadoresPosibles);
		mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);

		// Mostramos el calendario
		LinearLayout calendarioJornadas = (LinearLayout) findViewById(R.id.calendar_nuevo_equipo);
		calendarioJornadas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				Intent intent = new Intent(v.getContext(), CalendarioPartidosActivity.class);
				// SINGLE_TOP reuses the calendar activity if it is already on top instead of
				// stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				v.getContext().startActivity(intent);
			}
		});
		
		// Lanzamos las comprobaciones de actualizaciones
		lanzarTareaComunicacion();
	}
	
	/**
	 * Reads the code of the selected spinner item and rebuilds only when it differs from the
	 * stored one; an empty code filters by the position alone, and any other code uses
	 * obtenerJugadoresFiltro with position and team.
	 */
	private void FiltroCambiado(){
		EquiposReales equipoSeleccionado = (EquiposReales) sEquiposReales.getSelectedItem();
		String codEquiSelc=equipoSeleccionado.getCodigo();
		
		if (!codEquipoSeleccionado.equals(codEquiSelc)){
			codEquipoSeleccionado=codEquiSelc;
			if (codEquipoSeleccionado.equals(""))
				mJugadoresPosibles = datosLFM.obtenerJugadoresFiltro(codDemarcacionSeleccionado, "");
			else
				mJugadoresPosibles = datosLFM.obtenerJugadoresFiltro(codDemarcacionSeleccionado, codEquipoSeleccionado);
			
			// A new adapter is created and set each time instead of updating the old one, so the
			// view always shows the list just loaded.
			mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(this, R.layout.item_jugador_con_estadisticas,mJugadoresPosibles);
			mJugadoresPosiblesListView = (ListView)findViewById(R.id.listaNuevosJugadoresPosibles);
			mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Adapter callback for a tapped candidate: a player whose bloqueado flag is "S" only gets a
	 * toast and the screen stays open; any other player ends the screen with a result.
	 */
	@Override
	public void onHacerCambio(Jugador jugador) {
		// Comprobación de que el jugador no está bloqueado
		if (jugador.getBloqueado().equals("S")){
			Toast.makeText(this, new StringBuilder(String.valueOf(jugador.getNombre())).append(" está bloqueado.").toString(), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "Jugador Seleccionado: " + jugador.getNombre(), Toast.LENGTH_SHORT).show();
			// Retornamos el jugador seleccionado al intent padre
			Intent intent = new Intent();
			// The caller reads the result under these two keys: the new player and the one being
			// replaced.
			intent.putExtra("jugadorSeleccionado", jugador);
			intent.putExtra("jugadorAcambiar", jugadorACambiar);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	
	/**
	 * The back key sets RESULT_CANCELED with an empty Intent and finishes, then still passes the
	 * event on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			finish(); // lo saca hacia atrás
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:	// Atras en la barra de acciones
			// Up goes to the parent activity through NavUtils and sets no result on this path.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void lanzarTareaComunicacion() {

		// The overridden doInBackground returns 0 on success and -1 when either service fails.
		tareaComunicacionActivity = new TareaComunicacion(actividad) {

			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;
				// obtener versiones de los datos almacenados en el servidor
				Hashtable<String, Object> resVersiones =versionesLFMJSON.ejecutaAccionBackground(actividad, null);
				
				// A response without the "versiones" key counts as a failed call, and nothing else
				// is done.
				if (! resVersiones.containsKey("versiones")){				
					// EL SERVICIO HA FALLADO, SE ACTUA EN CONSECUENCIA
					resultado = -1;
					mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion", R.color.rojo_marca);
				}else{
					@SuppressWarnings("unchecked")
					ArrayList<Version> versiones = (ArrayList<Version>) resVersiones.get("versiones");
					
					// Comprobar las versiones obtenidas con las almacenadas localmente
					ArrayList<Version> vUpdates = datosLFM.comprobarVersiones(versiones);
					
					if (vUpdates != null && vUpdates.size() > 0){
						// Existen versiones obsoletas
						mostrarMensajeAviso("Actualizando calendario...", R.color.blanco);
						Hashtable<String,Object> parametros = new Hashtable<String, Object>();
						// The outdated versions go to the update service under "versionesUpdate",
						// and that same key must be in its response for the update to count as
						// done.
						parametros.put("versionesUpdate", vUpdates);
						Hashtable<String, Object> resJugadores = actualizacionesLFMJugadores.ejecutaAccionBackground(actividad, parametros);
						
						if (! resJugadores.containsKey("versionesUpdate")){				
							// EL SERVICIO HA FALLADO, SE ACTUA EN CONSECUENCIA
							resultado = -1;
							mostrarMensajeAviso("No se han podido obtener el calendario de la Liga", R.color.rojo_marca);	
						}else{
							//Vuelvo a cargar los jucadores
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Obtenemos los jugadores que cumplen con la demarcación del jugador seleccionado
									mJugadoresPosibles = datosLFM.obtenerJugadoresFiltro(codDemarcacionSeleccionado, codEquipoSeleccionado);
									// actividad is passed as the context here because inside the
									// Runnable, this is the Runnable.
									mJugadoresPosiblesAdapter = new JugadorConEstadisticasAdapter(actividad, R.layout.item_jugador_con_estadisticas,mJugadoresPosibles);
									
									mJugadoresPosiblesListView.setAdapter(mJugadoresPosiblesAdapter);
								}
							});
						}
					}
				}
				return resultado;
			}
		};
		
		// execute starts the task asynchronously, so onCreate returns before any version check
		// finishes.
		tareaComunicacionActivity.execute();
		
	}
	
}
