/*
 * Shows a demo screen with a team laid out in four rows: goalkeepers, defenders, midfielders and
 * forwards. On create it tries to restore a draft team from the "pref_equipo_borrador" preference,
 * rebuilding each player from its saved code. If there is no draft, or reading it fails, it
 * fetches a random team in a background TareaComunicacion and fills the four lists when the task
 * finishes. onPause writes the tactic, shirt and player codes back to the same preference in the
 * same JSON shape that onCreate reads. Each of the four View handlers stores "pref_accion_demo" as
 * "S" and closes the screen.
 */
package es.dorlerel.marca.lfm.activities.completas.demo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.JugadoresCampoCrearEquipoAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCreacionAleatorioDemo;
import es.dorlerel.marca.lfm.models.Camiseta;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrearEquipoDemoActivity extends LFMActivity {
	
	/**
	 * Created in onCreate and used only inside the background task to request the random team.
	 */
	private EquipoUsuarioCreacionAleatorioDemo equipoUsuarioCreacionAleatorio;
	
	/**
	 * Stays null when the draft has an empty "camisetaEquipo"; onPause then writes empty strings
	 * for both shirt keys.
	 */
	private Camiseta camiseta = null;
	
	private LinearLayout capaAlineacionPorteros;
	private LinearLayout capaAlineacionDefensas;
	private LinearLayout capaAlineacionMedios;
	private LinearLayout capaAlineacionDelanteros;
	
	/**
	 * Null means no team is loaded yet; onPause skips saving while it is null, so the stored draft
	 * is left as it was.
	 */
	private String tactica;
	/**
	 * One list per row of the formation; both drawing and saving walk them in the order
	 * goalkeepers, defenders, midfielders, forwards.
	 */
	private ArrayList<Jugador> porterosEquipo;
	private ArrayList<Jugador> defensasEquipo;
	private ArrayList<Jugador> mediosEquipo;
	private ArrayList<Jugador> delanterosEquipo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_demo_crear_equipo, false);
        
		equipoUsuarioCreacionAleatorio = new EquipoUsuarioCreacionAleatorioDemo();
		
		capaAlineacionPorteros = (LinearLayout)findViewById(R.id.capaAlineacionPorteros);
		capaAlineacionDefensas = (LinearLayout)findViewById(R.id.capaAlineacionDefensas);
		capaAlineacionMedios = (LinearLayout)findViewById(R.id.capaAlineacionMedios);
		capaAlineacionDelanteros = (LinearLayout)findViewById(R.id.capaAlineacionDelanteros);

		porterosEquipo = new ArrayList<Jugador>();
		defensasEquipo = new ArrayList<Jugador>();
		mediosEquipo = new ArrayList<Jugador>();
		delanterosEquipo = new ArrayList<Jugador>();
        
		// The empty default means no draft was ever saved, which sends the screen straight to the
		// random-team request.
		String equipoBorrador =  Util.obtenerPropiedadString(getApplicationContext(), "pref_equipo_borrador", "");
        
		if (equipoBorrador.equals("")) {
			lanzarTareaComunicacion();
		} else {
			try {
		        	
				JSONObject equipoBorradorJSON = new JSONObject(equipoBorrador);
	        	
				// A missing key makes getString throw, which falls into the catch below and
				// restarts with a random team.
				tactica = equipoBorradorJSON.getString("tacticaEquipo");
	        	
				if (!equipoBorradorJSON.getString("camisetaEquipo").equals("")) {
					// onPause stores both shirt values as strings; getInt parses numeric strings,
					// and a non-numeric value throws into the catch.
					camiseta = new Camiseta(equipoBorradorJSON.getInt("camisetaEquipoID"), false, equipoBorradorJSON.getInt("camisetaEquipo"));
				}
	        	
				JSONArray jaPorteros = equipoBorradorJSON.getJSONArray("porteros");
				String codJug;
				Jugador jugador;
				int count = jaPorteros.length();
				for (int i = 0; i < count; i++) {
					codJug = jaPorteros.getString(i);
					// A code unknown to datosLFM still gets a placeholder player named "Jugador"
					// with price "0", so the row keeps one entry per saved code; the placeholder
					// position is 1 to 4 according to the row.
					jugador = datosLFM.obtenerJugador(codJug);
					if (jugador == null) {
						jugador = new Jugador();
						jugador.setCodigo(codJug);
						jugador.setNombre("Jugador");
						jugador.setPosicion("1");
						jugador.setPrecio("0");
					}
					porterosEquipo.add(jugador);
				}
	        	
				JSONArray jaDefensas = equipoBorradorJSON.getJSONArray("defensas");
				count = jaDefensas.length();
				for (int i = 0; i < count; i++) {
					codJug = jaDefensas.getString(i);
					jugador = datosLFM.obtenerJugador(codJug);
					if (jugador == null) {
						jugador = new Jugador();
						jugador.setCodigo(codJug);
						jugador.setNombre("Jugador");
						jugador.setPosicion("2");
						jugador.setPrecio("0");
					}
					defensasEquipo.add(jugador);
				}
	        	
				JSONArray jaMedios = equipoBorradorJSON.getJSONArray("medios");
				count = jaMedios.length();
				for (int i = 0; i < count; i++) {
					codJug = jaMedios.getString(i);
					jugador = datosLFM.obtenerJugador(codJug);
					if (jugador == null) {
						jugador = new Jugador();
						jugador.setCodigo(codJug);
						jugador.setNombre("Jugador");
						jugador.setPosicion("3");
						jugador.setPrecio("0");
					}
					mediosEquipo.add(jugador);
				}
	        	
				JSONArray jaDelanteros = equipoBorradorJSON.getJSONArray("delanteros");
				count = jaDelanteros.length();
				for (int i = 0; i < count; i++) {
					codJug = jaDelanteros.getString(i);
					jugador = datosLFM.obtenerJugador(codJug);
					if (jugador == null) {
						jugador = new Jugador();
						jugador.setCodigo(codJug);
						jugador.setNombre("Jugador");
						jugador.setPosicion("4");
						jugador.setPrecio("0");
					}
					delanterosEquipo.add(jugador);
				}
	        	
	        	
				// Rows are drawn only after all four arrays parse, so a failure part-way never
				// shows a half-restored team.
				pintaAlineacionJugadores(porterosEquipo, capaAlineacionPorteros);
				pintaAlineacionJugadores(defensasEquipo, capaAlineacionDefensas);
				pintaAlineacionJugadores(mediosEquipo, capaAlineacionMedios);
				pintaAlineacionJugadores(delanterosEquipo, capaAlineacionDelanteros);
		        	
			} catch (Exception e) {
				e.printStackTrace();
				tactica = null;
				camiseta = null;
				// The lists are cleared because onPostExecute appends with addAll; without this,
				// the random players would be added after any codes already restored.
				porterosEquipo.clear();
				defensasEquipo.clear();
				mediosEquipo.clear();
				delanterosEquipo.clear();
				lanzarTareaComunicacion();
			}
		}
        
	}
	
	/**
	 * Rebuilds one row from scratch: old views are removed, then each player view comes from the
	 * adapter with no recycled view and no parent, and a weight of 1 gives every player an equal
	 * share of the row, e.g. four defenders each take a quarter of its width.
	 */
	public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion) {
		capaAlineacion.removeAllViews();
        
		JugadoresCampoCrearEquipoAdapter jugadoresCampoAdapter = new JugadoresCampoCrearEquipoAdapter(actividad, R.layout.item_jugador_campo, jugadoresEquipo);
        
		int count = jugadoresEquipo.size();
		for (int i = 0; i < count; i++) {
			View vistaJugador = jugadoresCampoAdapter.getView(i, null, null);
			// IGUALA EL ANCHO DE LOS JUGADORES PARA QUE SE AJUSTEN A LA LINEA
			LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			vistaJugador.setLayoutParams(parametros);
			capaAlineacion.addView(vistaJugador);
		}
	}
	
	/**
	 * The four handlers below take the clicked View and set the same "pref_accion_demo" flag
	 * before finishing.
	 */
	public void irCambiarJugador(View vista) {
		Util.guardarPropiedad(this, "pref_accion_demo", "S");
		finish();
	}
	
	public void guardarEquipo(View vista) {
		// Also logs an Omniture event; no team data is sent from this method.
		OmnitureCallsLFM.startActivity(actividad, "Login", "Demo", "Guardar equipo");
		Util.guardarPropiedad(this, "pref_accion_demo", "S");
		finish();
	}
	
	public void irJuegosEquipo(View vista) {
		Util.guardarPropiedad(this, "pref_accion_demo", "S");
		finish();
	}
	
	public void irEstadisticasEquipo(View vista) {
		Util.guardarPropiedad(this, "pref_accion_demo", "S");
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The draft is saved on every pause once a team is loaded, so leaving the screen and
		// coming back shows the same team instead of a new random one.
		if (tactica == null) {
			return;
		}
		try {
			// "nombreEquipo" is always written empty and onCreate does not read it back.
			JSONObject jsonEquipoBorrador = new JSONObject();
			jsonEquipoBorrador.put("nombreEquipo", "");
			jsonEquipoBorrador.put("tacticaEquipo", tactica);
			if (camiseta != null) {
				// Appending "" turns the numbers into strings; onCreate turns them back with
				// getInt.
				jsonEquipoBorrador.put("camisetaEquipo", camiseta.getCodEquipacion() + "");
				jsonEquipoBorrador.put("camisetaEquipoID", camiseta.getDrawableResourceID() + "");
			} else {
				jsonEquipoBorrador.put("camisetaEquipo", "");
				jsonEquipoBorrador.put("camisetaEquipoID", "");
			}
	        	
			// Only player codes are stored; onCreate looks each one up again in datosLFM when
			// restoring.
			JSONArray jaPorteros = new JSONArray();
	        	
			for (Jugador jugador : porterosEquipo) {
				jaPorteros.put(jugador.getCodigo());
			}
	        	
			jsonEquipoBorrador.put("porteros", jaPorteros);
	        	
			JSONArray jaDefensas = new JSONArray();
	        	
			for (Jugador jugador : defensasEquipo) {
				jaDefensas.put(jugador.getCodigo());
			}
	        	
			jsonEquipoBorrador.put("defensas", jaDefensas);
	        	
			JSONArray jaMedios = new JSONArray();
	        	
			for (Jugador jugador : mediosEquipo) {
				jaMedios.put(jugador.getCodigo());
			}
	        	
			jsonEquipoBorrador.put("medios", jaMedios);
	        	
			JSONArray jaDelanteros = new JSONArray();
	        	
			for (Jugador jugador : delanterosEquipo) {
				jaDelanteros.put(jugador.getCodigo());
			}
	        	
			jsonEquipoBorrador.put("delanteros", jaDelanteros);    
	        	
			Util.guardarPropiedad(actividad, "pref_equipo_borrador", jsonEquipoBorrador.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Kept in a field but only used to start the request in lanzarTareaComunicacion.
	 */
	private TareaComunicacion tareaObtenerEquipoAleatorio;
	
	@Override
	public void lanzarTareaComunicacion() {
		
		tareaObtenerEquipoAleatorio = new TareaComunicacion(actividad) {
			
			private Equipo equipoCompletoAleatorio;
			
			@Override
			protected Integer doInBackground(Object... params) {
				
				// 0 means a team arrived and -1 means it did not; onPostExecute only fills the
				// rows when it sees 0.
				int resultado = 0;
				
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				// The request takes an empty parameter table, and its result is read from the
				// "equipoCompletoAleatorio" and "mensaje" keys of the reply.
				Hashtable<String, Object> respuesta = equipoUsuarioCreacionAleatorio.ejecutaAccionBackground(actividad, parametros);
				
				String mensaje = (String)respuesta.get("mensaje");
				
				if (respuesta.containsKey("equipoCompletoAleatorio")) {
					equipoCompletoAleatorio = (Equipo) respuesta.get("equipoCompletoAleatorio");
					
					// A notice is shown on both outcomes; on failure its text is the reply's
					// "mensaje".
					mostrarMensajeAviso("Equipo aleatorio obtenido.", R.color.blanco);
				} else {
					resultado = -1;
					mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				}
				return resultado;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The lists are empty when this runs: fresh from onCreate or cleared in the catch.
				// Setting tactica here is what later lets onPause save the team.
				if (result == 0) {
					tactica = equipoCompletoAleatorio.getTactica();
					
					porterosEquipo.addAll(equipoCompletoAleatorio.getPorteros());
					pintaAlineacionJugadores(porterosEquipo, capaAlineacionPorteros);
					
					defensasEquipo.addAll(equipoCompletoAleatorio.getDefensas());
					pintaAlineacionJugadores(defensasEquipo, capaAlineacionDefensas);
					
					mediosEquipo.addAll(equipoCompletoAleatorio.getMedios());
					pintaAlineacionJugadores(mediosEquipo, capaAlineacionMedios);
					
					delanterosEquipo.addAll(equipoCompletoAleatorio.getDelanteros());
					pintaAlineacionJugadores(delanterosEquipo, capaAlineacionDelanteros);
				}
			}
		};
		
		// onCreate returns before the team arrives, so the rows stay empty until onPostExecute
		// draws them.
		tareaObtenerEquipoAleatorio.execute();
	}
	
}
