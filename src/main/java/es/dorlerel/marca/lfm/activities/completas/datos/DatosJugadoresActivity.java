package es.dorlerel.marca.lfm.activities.completas.datos;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.DemarcacionAdapter;
import es.dorlerel.marca.lfm.adapters.EquipoRealAdapter;
import es.dorlerel.marca.lfm.adapters.JornadaAdapter;
import es.dorlerel.marca.lfm.adapters.JugadorConDatosAdapter;
import es.dorlerel.marca.lfm.adapters.MergeAdapter;
import es.dorlerel.marca.lfm.adapters.StringLFMStandardAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.DatosJugadores;
import es.dorlerel.marca.lfm.models.Demarcacion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Player data screen: four spinners act as filters for a web service query, and the results are
 * listed grouped by position under header rows.
 */
public class DatosJugadoresActivity extends LFMActivity {

	/*
	 * Objeto de conexión contra el servicio web
	 */
	private DatosJugadores datosJugadores;
	
	/*
	 * Adaptación de los datos obtenidos desde el servicio web a un formato 'tabular'
	 */
	private JugadorConDatosAdapter mJugadorAdapterPortero;
	private JugadorConDatosAdapter mJugadorAdapterDefensas;
	private JugadorConDatosAdapter mJugadorAdapterMedios;
	private JugadorConDatosAdapter mJugadorAdapterDelanteros;
	
	/*
	 * Vista 'tabular' completa para el listado
	 */
	private MergeAdapter globalAdapter;
	
	/*
	 * Componentes de tipo lista de la vista con los resultados obtenidos desde el servicio web
	 */
	private ListView globalListView;
	
	/*
	 * Parámetros necesarios para la ejecución del servicio web
	 */
	private String jornada = "";
	/**
	 * An empty string means "no filter" for every parameter. The spinner listeners convert their
	 * placeholder entries to "" so that they compare equal to the initial value.
	 */
	private String codEquipo = "";
	private String demarcacion = "";
	private String valor = "";
	
	/*
	 * Listas con la información de los distintos jugadores obtenidos en el servicio web
	 */
	private ArrayList<Jugador> porteros;
	private ArrayList<Jugador> defensas;
	private ArrayList<Jugador> medios;
	private ArrayList<Jugador> delanteros;
	
	/*
	 * Elementos del formulario de búsqueda de datos:
	 * Spinners para la selección de los elementos más relevantes de la búsqueda (demarcación, jornada, precio y 
	 * equipo real)
	 */
	private Spinner sJornadas;
	private Spinner sEquiposReales;
	private Spinner sDemarcaciones;
	private Spinner sPrecios;
	
	/*
	 * Objeto utilizado para realizar la tarea de consulta de los datos al servicio web.
	 */
	private TareaComunicacion tareaDatosJugadores = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_datos_jugadores);
		
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		// Instanciación del objeto que se conecta con el servicio web 
		// de TelvaRo conectado con los datos de la LFM
		datosJugadores = new DatosJugadores();
		
		// Carga del componente selector de demarcaciones
		sDemarcaciones = (Spinner) findViewById(R.id.datos_combo_demarcacion);
		// A placeholder with code "0" is inserted at index 0. Its listener maps "0" to "", so it
		// means all positions.
		ArrayList<Demarcacion> demarcaciones = datosLFM.obtenerDemarcaciones();
		Demarcacion demarcacionInicial = new Demarcacion();
		demarcacionInicial.setDemarcacion("DEMARCACIONES");
		demarcacionInicial.setCodigo("0");
		demarcaciones.add(0, demarcacionInicial);
		DemarcacionAdapter adapDemarcacion = new DemarcacionAdapter(this, demarcaciones);
		sDemarcaciones.setAdapter(adapDemarcacion);
		sDemarcaciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Demarcacion demarcacionSeleccionada = (Demarcacion) parent.getItemAtPosition(position);
				String demarcacionAux = demarcacionSeleccionada.getCodigo();
				if (demarcacionAux.equals("0")) {
					demarcacionAux = "";
				}
				// A new query runs only when the value actually changes. The initial selection
				// callback sees "" and therefore fires no duplicate request.
				if (!demarcacionAux.equals(demarcacion)) {
					demarcacion = demarcacionAux;
					
					// Tras seleccionar otra demarcación que la que estuviera marcada hasta el momento
					// se vuelve a realizar la búsqueda de los datos con la nueva demarcación.
					lanzarTareaComunicacion();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> v) {
				
			}
			
		});
		
		// Carga del componente selector de precios
		sPrecios = (Spinner) findViewById(R.id.datos_combo_precio);
		ArrayList<String> preciosDatos = new ArrayList<String>();
		preciosDatos.add("PRECIOS");
		preciosDatos.add("Menos de 10");
		preciosDatos.add("De 10 a 15");
		preciosDatos.add("De 15 a 20");
		preciosDatos.add("Más de 20");
		StringLFMStandardAdapter preciosAdapter = new StringLFMStandardAdapter(this, preciosDatos);
		sPrecios.setAdapter(preciosAdapter);
		sPrecios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position itself is sent as "valor": 1 for under 10 through 4 for over 20.
				// Reordering or inserting items in preciosDatos changes what the service receives,
				// and position 0 (the header) sends "".
				String valorAux = "";
				if (arg2 != 0) {
					valorAux = arg2 + "";
				}
				if (!valorAux.equals(valor)) {
					valor = valorAux;
					
					// Tras seleccionar otro rango de precios que el que estuviera marcado hasta el momento
					// se vuelve a realizar la búsqueda de los datos con el nuevo rango de precios.
					lanzarTareaComunicacion();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// Carga del componente selector de jornadas
		sJornadas = (Spinner) findViewById(R.id.datos_combo_jornada);
		// As with positions, code "0" on the blank first entry means no matchday filter.
		ArrayList<Jornada> jornadasActualizadas = datosLFM.obtenerJornadasAnterioresYActual();
		Jornada jornadaInicial = new Jornada();
		jornadaInicial.setDescripcion("");
		jornadaInicial.setCodigo("0");
		jornadasActualizadas.add(0, jornadaInicial);
		JornadaAdapter mOpcionesAdapter = new JornadaAdapter(this, jornadasActualizadas);
		sJornadas.setAdapter(mOpcionesAdapter);
		sJornadas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Jornada JornadaSeleccionada = (Jornada) parent.getItemAtPosition(position);
				String jornadaAux = JornadaSeleccionada.getCodigo();
				if (jornadaAux.equals("0")) {
					jornadaAux = "";
				}
				if (!jornadaAux.equals(jornada)) {
					jornada = jornadaAux;
					
					// Tras seleccionar otra jornada que la que estuviera marcada hasta el momento
					// se vuelve a realizar la búsqueda de los datos con la nueva jornada.
					lanzarTareaComunicacion();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// Carga del componente selector de equipos
		sEquiposReales = (Spinner) findViewById(R.id.datos_combo_equipo);
		ArrayList<EquiposReales> equiposReales = datosLFM.obtenerEquiposReales();
		EquiposReales equipoRealInicial = new EquiposReales();
		equipoRealInicial.setDescripcion("EQUIPOS");
		// The team placeholder already has code "", so no mapping is needed before comparing.
		equipoRealInicial.setCodigo("");
		equiposReales.add(0, equipoRealInicial);
		EquipoRealAdapter adapEquipo = new EquipoRealAdapter(this, equiposReales, R.layout.equiporealitem);
		sEquiposReales.setAdapter(adapEquipo);
		sEquiposReales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				EquiposReales equipoRealSeleccionada = (EquiposReales) parent.getItemAtPosition(position);
				String codEquipoAux = equipoRealSeleccionada.getCodigo();
				if (!codEquipoAux.equals(codEquipo)) {
					codEquipo = codEquipoAux;
					
					// Tras seleccionar otro equipo real que el que estuviera marcado hasta el momento
					// se vuelve a realizar la búsqueda de los datos con el nuevo equipo.					
					lanzarTareaComunicacion();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// Después de la instanciación de los objetos de la vista se realiza la consulta de los datos en la web.
		lanzarTareaComunicacion();
	}

	/*
	 * Método que realiza la llamada al servicio web de obtención de la información de los jugadores en 
	 * función de los filtros establecidos. El método se lanza cada vez que se modifica un campo relevante 
	 * para la búsqueda.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		// A new task is created on each call. Earlier tasks are not cancelled, so overlapping
		// requests can finish in any order; only the latest task repaints.
		tareaDatosJugadores = new TareaComunicacion(actividad) {

			@SuppressWarnings("unchecked")
			@Override
			protected Integer doInBackground(Object... params) {
				// Returns 0 on success and -1 when the response lacks "porteros". Only the
				// presence of that key is checked before the other three lists are read.
				int resultado = 0;

				// Cargamos los parámetros a utilizar en el servicio web
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				// Reads the filter fields at the time the background work runs, not when the task
				// was created.
				parametros.put("jornada", jornada);
				parametros.put("codEquipo", codEquipo);
				parametros.put("demarcacion", demarcacion);
				parametros.put("valor", valor);

				Hashtable<String, Object> respuesta = datosJugadores.ejecutaAccionBackground(actividad, parametros);
				if (respuesta.containsKey("porteros")) {
					final TareaComunicacion tareaActual = this;
					final ArrayList<Jugador> porterosAux = (ArrayList<Jugador>) respuesta.get("porteros");
					final ArrayList<Jugador> defensasAux = (ArrayList<Jugador>) respuesta.get("defensas");
					final ArrayList<Jugador> mediosAux = (ArrayList<Jugador>) respuesta.get("medios");
					final ArrayList<Jugador> delanterosAux = (ArrayList<Jugador>) respuesta.get("delanteros");

					// Tras la obtención de los resultados desde el servicio web 
					// se repinta el listado con los nuevos datos.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (tareaActual != tareaDatosJugadores) {
								return;
							}
							porteros = porterosAux;
							defensas = defensasAux;
							medios = mediosAux;
							delanteros = delanterosAux;
							repintarListado();
						}
					});
				} else {
					resultado = -1;
					
					mostrarMensajeAviso("No se han podido realizar la consulta, vuelve a intentarlo más tarde.", 
							R.color.rojo_marca);
				}
				return resultado;
			}
		};
		tareaDatosJugadores.execute();
	}

	/*
	 * Método de repintado del listado con los resultados obtenidos en la llamada al servicio web.
	 */
	private void repintarListado() {

		// Adaptación de los datos obtenidos desde el servicio web a un formato 'tabular'
		mJugadorAdapterPortero = new JugadorConDatosAdapter(this,
				R.layout.item_jugador_con_datos, porteros);
		mJugadorAdapterDefensas = new JugadorConDatosAdapter(this,
				R.layout.item_jugador_con_datos, defensas);
		mJugadorAdapterMedios = new JugadorConDatosAdapter(this,
				R.layout.item_jugador_con_datos, medios);
		mJugadorAdapterDelanteros = new JugadorConDatosAdapter(this,
				R.layout.item_jugador_con_datos, delanteros);
	
		// La vista global resultante contiene los Adapters de las listas obtenidas desde el servicio 
		// precedidas de las vistas 'cabecera' correspondientes.
		globalAdapter = new MergeAdapter();
		// Each section is a header view showing the player count, followed by that group's
		// adapter. For example, with 3 goalkeepers the header reads "PORTERO" with "3".
		if (demarcacion.equals("") || demarcacion.equals("1")) {
			View vistaCabeceraPorteros = crearCabecera("PORTERO",
					mJugadorAdapterPortero.getCount() + "");
			globalAdapter.addView(vistaCabeceraPorteros);
			globalAdapter.addAdapter(mJugadorAdapterPortero);
		}
		if (demarcacion.equals("") || demarcacion.equals("2")) {
			View vistaCabeceraDefensas = crearCabecera("DEFENSAS",
					mJugadorAdapterDefensas.getCount() + "");
			globalAdapter.addView(vistaCabeceraDefensas);
			globalAdapter.addAdapter(mJugadorAdapterDefensas);
		}
		if (demarcacion.equals("") || demarcacion.equals("3")) {
			View vistaCabeceraMedios = crearCabecera("MEDIOS",
					mJugadorAdapterMedios.getCount() + "");
			globalAdapter.addView(vistaCabeceraMedios);
			globalAdapter.addAdapter(mJugadorAdapterMedios);
		}
		if (demarcacion.equals("") || demarcacion.equals("4")) {
			View vistaCabeceraDelanteros = crearCabecera("DELANTEROS",
					mJugadorAdapterDelanteros.getCount() + "");
			globalAdapter.addView(vistaCabeceraDelanteros);
			globalAdapter.addAdapter(mJugadorAdapterDelanteros);
		}
		globalListView = (ListView) findViewById(R.id.listViewDatosJugadores);
		// Replacing the adapter resets the list's scroll position on every repaint.
		globalListView.setAdapter(globalAdapter);
	}

	/*
	 * Método de creación de una vista de tipo cabecera en función de los datos suministrados.
	 */
	@SuppressLint("InflateParams")
	public View crearCabecera(String texto, String numero) {
		View vistaCabecera = getLayoutInflater().inflate(
				R.layout.cabecerajugadoresporposicion, null);
		TextView textoPosicion = (TextView) vistaCabecera
				.findViewById(R.id.textoPosicion);
		textoPosicion.setText(texto);
		TextView numJugadores = (TextView) vistaCabecera
				.findViewById(R.id.numeroJugadoresPosicion);
		numJugadores.setText(numero);
		return vistaCabecera;
	}
	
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
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This screen's menu slot is 3; onPause clears it to -1.
		prefs.edit().putInt("menuPosition", 3).commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putInt("menuPosition", -1).commit();
	}
}
