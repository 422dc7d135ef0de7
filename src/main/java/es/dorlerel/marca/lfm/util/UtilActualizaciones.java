/*
 * Fetches JSON documents with HTTP GET and turns them into settings, menu flags and lists of
 * league models. Every fetching method calls obtenerJSON. That method returns null when there is
 * no active network or any step fails. The caller then fails with a NullPointerException inside
 * its own try and rethrows a plain Exception with a Spanish message, without chaining the cause.
 * The list methods read one named array and hand each element to a private construir builder. The
 * builders swallow field errors, so a malformed element still becomes a partly filled model
 * instead of aborting the whole list.
 */
package es.dorlerel.marca.lfm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Equipacion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Provincia;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilActualizaciones {
	
	/**
	 * Reads the long "version" nested inside the "version" object, then six limits from the
	 * "configuracion" object. The setter for the change-price limit reads the key
	 * "maxPrecioCambios". Any missing key, wrong type or null response discards the half-built
	 * Configuracion and throws.
	 */
	public static Configuracion obtieneConfiguracionEquipos(Context contexto, String url) throws Exception {
		Configuracion configuracion = new Configuracion();
		try{
			JSONObject configObjeto = null;
			configObjeto = obtenerJSON(contexto, url);
			
			configuracion.setVersion(configObjeto.getJSONObject("version").getLong("version"));
			JSONObject confObjeto = configObjeto.getJSONObject("configuracion");
			
			configuracion.setMaxEquipos(confObjeto.getInt("maxEquipos"));
			configuracion.setMaxPrecioEquipo(confObjeto.getDouble("maxPrecioEquipo"));
			configuracion.setMaxPrecioCambio(confObjeto.getDouble("maxPrecioCambios"));
			configuracion.setMaxExtracomunitarios(confObjeto.getInt("maxExtracomunitarios"));
			configuracion.setMaxPresupuesto(confObjeto.getInt("maxPresupuesto"));
			configuracion.setMaxEquiposUsuario(confObjeto.getInt("maxEquiposUsuario"));
			
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener la configuracion de los equipos");
		}
		
		return configuracion;
	}

	/**
	 * Returns a two-slot array: slot 0 holds "urlMediatech" and slot 1 holds "urlCajeroMediatech".
	 * Both keys are required. If either is missing, the call throws even though the menu section
	 * is optional.
	 */
	public static String[] obtieneConfiguracion(Context contexto, String url) throws Exception {

        String[] urlMediatech = {"",""};
		try{
			JSONObject jsonConfiguracionObjeto = obtenerJSON(contexto, url);
			urlMediatech[0] = jsonConfiguracionObjeto.getString("urlMediatech");
            urlMediatech[1] = jsonConfiguracionObjeto.getString("urlCajeroMediatech");

			// Without "androidConfig" the stored menu flags are left untouched. If "androidConfig"
			// is present but has no "menu" object, getJSONObject throws and the whole call fails.
			if (jsonConfiguracionObjeto.has("androidConfig")) {
                JSONObject jsonConfig = jsonConfiguracionObjeto.getJSONObject("androidConfig");

                JSONObject jsonMenu = jsonConfig.getJSONObject("menu");

                // Flags are rewritten only when the menu holds the "20140801" object. Writing the
                // eleven defaults first and the server values second lets the server switch single
                // entries off. For example, {"foro_android":"NO"} leaves ten flags at YES and the
                // forum at NO. Reversing the order would overwrite the server values.
                if(jsonMenu.has("20140801")){
                    // Inicializo todos los menus activados
                    Util.guardarPropiedad(contexto, "cajero_android", "YES");
                    Util.guardarPropiedad(contexto, "equipos_android", "YES");
                    Util.guardarPropiedad(contexto, "clasificaciones_android", "YES");
                    Util.guardarPropiedad(contexto, "retos_android", "YES");
                    Util.guardarPropiedad(contexto, "penas_android", "YES");
                    Util.guardarPropiedad(contexto, "foro_android", "YES");
                    Util.guardarPropiedad(contexto, "privados_android", "YES");
                    Util.guardarPropiedad(contexto, "estadisticas_android", "YES");
                    Util.guardarPropiedad(contexto, "asisejuega_android", "YES");
                    Util.guardarPropiedad(contexto, "baseslegales_android", "YES");
                    Util.guardarPropiedad(contexto, "premios_android", "YES");

                    // Los valores recibidos sobrescriben los menus por defecto
                    JSONObject jsonConexiones = jsonMenu.getJSONObject("20140801");
                    // Every key in the object is stored, including keys outside the default list.
                    // Values read as strings, so a boolean or number is saved in its string form.
                    // Properties saved before a failure stay saved.
                    Iterator<?> keys = jsonConexiones.keys();
                    while( keys.hasNext() ){
                        String keyElemento = (String) keys.next();
                        String valor = jsonConexiones.getString(keyElemento);
                        Util.guardarPropiedad(contexto, keyElemento, valor);
                    }
                }
            }
			
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener la configuracion");
		}
		
		return urlMediatech;
	}

	/**
	 * Keeps the server's order of matches. The same jornada string is stamped on every Partido,
	 * because the match elements are not read for it.
	 */
	public static ArrayList<Partido> obtenerCalendario(Context contexto,
			String url, String jornada) throws Exception {
		ArrayList<Partido> partidos = new ArrayList<Partido>();
		try{
			JSONObject partidosJSON = null;
			JSONArray arrayPartidos;

			partidosJSON = obtenerJSON(contexto, url);
			arrayPartidos = partidosJSON.getJSONArray("partidos");
			
			int numpar = arrayPartidos.length();
			for(int i=0; i<numpar; i++){
				JSONObject partidoJSON = (JSONObject) arrayPartidos.get(i);
				Partido partido = construirPartido(partidoJSON,jornada);
				partidos.add(partido);
			}
			
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener los partidos");
		}
		
		return partidos;
	}

	/**
	 * When jornada is null, each Clasificacion keeps whatever its constructor leaves in that
	 * field, since the builder never reads a jornada from JSON.
	 */
	public static ArrayList<Clasificacion> obtieneClasificaciones(Context contexto, String url, String clave, String jornada) throws Exception {
		ArrayList<Clasificacion> clasificaciones = new ArrayList<Clasificacion>();
		try{
			JSONObject clasificacionesJSON = null;
			JSONArray arrayClasificaciones;
				
			clasificacionesJSON = obtenerJSON(contexto, url);
			arrayClasificaciones = clasificacionesJSON.getJSONArray("clasificacion");
			
			int numclasif = arrayClasificaciones.length();
			for(int i=0; i<numclasif; i++){
				JSONObject clasificacionJSON = (JSONObject) arrayClasificaciones.get(i);
				Clasificacion clasificacion = construirClasificacion(clasificacionJSON);
				
				if(jornada!=null){
					clasificacion.setJornada(jornada);
				}
				clasificaciones.add(clasificacion);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener las clasificaciones");
		}
		
		return clasificaciones;
	}
	
	/**
	 * Same parsing as obtieneClasificaciones. The province code goes into the jornada field
	 * through setJornada, so readers of territorial lists find the province there.
	 */
	public static ArrayList<Clasificacion> obtieneClasificacionesTerritoriales(Context contexto, String url, String provincia) throws Exception {
		ArrayList<Clasificacion> clasificaciones = new ArrayList<Clasificacion>();
		try{
			JSONObject clasificacionesJSON = null;
			JSONArray arrayClasificaciones;
				
			clasificacionesJSON = obtenerJSON(contexto, url);
			arrayClasificaciones = clasificacionesJSON.getJSONArray("clasificacion");
			
			int numclasif = arrayClasificaciones.length();
			for(int i=0; i<numclasif; i++){
				JSONObject clasificacionJSON = (JSONObject) arrayClasificaciones.get(i);
				Clasificacion clasificacion = construirClasificacion(clasificacionJSON);
				if(provincia!=null){
					clasificacion.setJornada(provincia);
				}
				clasificaciones.add(clasificacion);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener los partidos");
		}
		
		return clasificaciones;
	}
	
	/**
	 * Blocking call that returns null instead of throwing. That happens when there is no connected
	 * network, the URL is malformed, the server answers with an error status (getInputStream then
	 * throws), or the body is not a JSON object. Android rejects network access on the main
	 * thread, and that exception would also end up here as null. Callers should run it on a
	 * background thread.
	 */
	public static JSONObject obtenerJSON(Context contexto, String direccion) {
		JSONObject objetoJSON = null;
		
		try {
			InputStream inputStream = null;
			
			
			ConnectivityManager connMgr = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active. The null check must
		    // come before isConnected.
		    if (networkInfo != null && networkInfo.isConnected()) { 

				URL url = new URL(direccion);
				HttpURLConnection conn = 
						(HttpURLConnection) url.openConnection();    //Iniciar la Conexion 
				// The finally block closes the stream and disconnects even when reading or parsing
				// fails. inputStream stays null if the connection fails before a stream is
				// obtained, hence the guard.
				try {
				conn.setRequestMethod("GET");    //Modo de Enviar los Parametros
				
				conn.setDoInput(true);
				conn.connect();				// Hacer Peticion y Convertir a String -> JSONObjeto
				
				inputStream = conn.getInputStream();//  conexión con el servicio web
				String resultadoJSON = obtenerStringJSON(inputStream);
				// The body must be a JSON object. A top-level array makes this throw, and the
				// method returns null.
				objetoJSON = new JSONObject(resultadoJSON);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					conn.disconnect();
				}
		    } else { 
		        System.err.println("NO SE HA PODIDO RECUPERAR: "+direccion);
		    }
		} catch (Exception e) {
			System.err.println("ERROR -> NO SE HA PODIDO RECUPERAR: "+direccion);
	    }
		
		return objetoJSON;
		
	}
	
	/**
	 * A province missing "codigo" or "descripcion" is still added, half filled, rather than
	 * dropped. Only a failure reading the array itself fails the call.
	 */
	public static ArrayList<Provincia> obtenerProvincias(Context contexto, String url) throws Exception {
		ArrayList<Provincia> provincias = new ArrayList<Provincia>();
		try{
			JSONObject provinciasJSON = null;
			JSONArray arrayProvincias;
			
			provinciasJSON = obtenerJSON(contexto, url);
			arrayProvincias = provinciasJSON.getJSONArray("provincias");
			
			int numeqReal = arrayProvincias.length();
			for(int i=0; i<numeqReal; i++){
				JSONObject provinciaJSON = (JSONObject) arrayProvincias.get(i);
				Provincia provincia = new Provincia();
				try {
					provincia.setCodigo(provinciaJSON.getString("codigo"));
					provincia.setDescripcion(provinciaJSON.getString("descripcion"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				provincias.add(provincia);
			}
			
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener las provincias");
		}
		
		return provincias;
	}
	
	/**
	 * Each element of "equipos_reales" becomes one EquiposReales through construirEquipoReal, in
	 * server order.
	 */
	public static ArrayList<EquiposReales> obtenerEquiposReales(Context contexto, String url) throws Exception {
		ArrayList<EquiposReales> equiposReales = new ArrayList<EquiposReales>();
		try{
			JSONObject equiposRealesJSON = null;
			JSONArray arrayEquiposReales;
			
			equiposRealesJSON = obtenerJSON(contexto, url);
			arrayEquiposReales = equiposRealesJSON.getJSONArray("equipos_reales");
			
			int numeqReal = arrayEquiposReales.length();
			for(int i=0; i<numeqReal; i++){
				JSONObject equipoRealJSON = (JSONObject) arrayEquiposReales.get(i);
				EquiposReales equipoReal = construirEquipoReal(equipoRealJSON);
				equiposReales.add(equipoReal);
			}
			
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener los equipos reales");
		}
		
		return equiposReales;
	}
	
	/**
	 * Each element is cast to String. A numeric or object entry throws ClassCastException, and
	 * that fails the whole list.
	 */
	public static ArrayList<String> obtieneTacticas(Context contexto, String url) throws Exception {
		ArrayList<String> tacticas = new ArrayList<String>();
		try{
			JSONObject tacticasJSON = null;
			JSONArray arrayTacticas;
				
			tacticasJSON = obtenerJSON(contexto, url);
			arrayTacticas = tacticasJSON.getJSONArray("tacticas");
			
			int numTacticas = arrayTacticas.length();
			for(int i=0; i<numTacticas; i++){
				String tactica = (String) arrayTacticas.get(i);
				tacticas.add(tactica);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener las tacticas");
		}
		
		return tacticas;
	}
	
	public static ArrayList<Equipacion> obtieneEquipaciones(Context contexto, String url) throws Exception {
		ArrayList<Equipacion> equipaciones = new ArrayList<Equipacion>();
		try{
			JSONObject equipacionesJSON = null;
			JSONArray arrayEquipaciones;
				
			equipacionesJSON = obtenerJSON(contexto, url);
			// Equipment entries are read from the array named "clasificacion", the same key the
			// classification methods use.
			arrayEquipaciones = equipacionesJSON.getJSONArray("clasificacion");
			
			int numequi = arrayEquipaciones.length();
			for(int i=0; i<numequi; i++){
				JSONObject equiJSON = (JSONObject) arrayEquipaciones.get(i);
				Equipacion equipacion = construirEquipacion(equiJSON);
				equipaciones.add(equipacion);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener las equipaciones");
		}
		
		return equipaciones;
	}

	/**
	 * Each element of "jugadores" goes through construirJugador. A player with bad fields is still
	 * added.
	 */
	public static ArrayList<Jugador> obtieneJugadores(Context contexto, String url) throws Exception {
		ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
		try{
			JSONObject jugadoresJSON = null;
			JSONArray arrayJugadores;
				
			jugadoresJSON = obtenerJSON(contexto, url);
			arrayJugadores = jugadoresJSON.getJSONArray("jugadores");
			
			int numjug = arrayJugadores.length();
			for(int i=0; i<numjug; i++){
				JSONObject jugJSON = (JSONObject) arrayJugadores.get(i);
				Jugador jug = construirJugador(jugJSON);
				jugadores.add(jug);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener los jugadores");
		}
		
		return jugadores;
	}
	
	/**
	 * Each element of "jornadas" is built by construirJornada, in server order.
	 */
	public static ArrayList<Jornada> obtieneJornadas(Context contexto, String url) throws Exception {
		ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
		try{
			JSONObject jornadasJSON = null;
			JSONArray arrayJornadas;
				
			jornadasJSON = obtenerJSON(contexto, url);
			arrayJornadas = jornadasJSON.getJSONArray("jornadas");
			
			int numjor = arrayJornadas.length();
			for(int i=0; i<numjor; i++){
				JSONObject jorJSON = (JSONObject) arrayJornadas.get(i);
				Jornada jor = construirJornada(jorJSON);
				jornadas.add(jor);
			}
		} catch(Exception e){
			e.printStackTrace();
            throw new Exception("Error al obtener las jornadas");
		}
		
		return jornadas;
	}

	/**
	 * Copies eleven fields in a fixed order. getString converts numbers and booleans to text. The
	 * first missing key stops the copy: for example, without "estado" the fields estado, fecha,
	 * fechaHasta, descripcion, actual, nEquipos and nCambios stay unset, while orden, codigo,
	 * fechaDesde and estadoMT are kept.
	 */
	private static Jornada construirJornada(JSONObject jorJSON) {
		Jornada jornada = new Jornada();
		
		try {
			jornada.setOrden(jorJSON.getString("orden"));
			jornada.setCodigo(jorJSON.getString("codigo"));
			jornada.setFechaDesde(jorJSON.getString("fechaDesde"));
			jornada.setEstadoMT(jorJSON.getString("estadoMT"));
			jornada.setEstado(jorJSON.getString("estado"));
			jornada.setFecha(jorJSON.getString("fecha"));
			jornada.setFechaHasta(jorJSON.getString("fechaHasta"));
			jornada.setDescripcion(jorJSON.getString("descripcion"));
			jornada.setActual(jorJSON.getString("actual"));
			jornada.setnEquipos(jorJSON.getString("nEquipos"));
			jornada.setnCambios(jorJSON.getString("nCambios"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jornada;
		
	}

	/**
	 * The thirteen required fields are copied in order. A missing one also skips the bloqueado
	 * step, so setBloqueado is never called for that player.
	 */
	private static Jugador construirJugador(JSONObject jugJSON) {
		Jugador jugador = new Jugador();
		
		try {
			jugador.setCodigo(jugJSON.getString("codJugador"));
			jugador.setPosicion(jugJSON.getString("codDemarcacion"));
			jugador.setNombreEquipoRealExpandido(jugJSON.getString("nombreEquipo"));
			jugador.setImagenEstado(jugJSON.getString("imagenEstado"));
			jugador.setPuntosUltimaJornada(jugJSON.getString("ptosJornada"));
			jugador.setEstadoDelJugador(jugJSON.getString("codEstado"));
			jugador.setEstadoDelJugadorExpandido(jugJSON.getString("descripcionEstado"));
			jugador.setPosicionExpandida(jugJSON.getString("nombreDemarcacion"));
			jugador.setPrecio(jugJSON.getString("valor"));
			jugador.setTipoJugador(jugJSON.getString("tipo"));
			jugador.setPuntosTotales(jugJSON.getString("ptosTotales"));
			jugador.setNombre(jugJSON.getString("nombreJugador"));
			jugador.setNombreEquipoReal(jugJSON.getString("codEquipo"));
			
			// "bloqueado" es opcional; si falta el jugador queda sin bloquear
			String bloqueado = "N";
			try {
				// getBoolean accepts true or the string "true" and yields "S". A false value, a
				// missing key or any other type leaves "N", and the inner catch keeps that from
				// reaching the outer handler.
				if (jugJSON.getBoolean("bloqueado")) {
					bloqueado = "S";
				}
			} catch (Exception f) {
			}
			jugador.setBloqueado(bloqueado);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jugador;
		
	}
	
	/**
	 * Copies "codigo" and then "imagen". If "codigo" is missing, neither is set.
	 */
	private static Equipacion construirEquipacion(JSONObject equiJSON) {
		Equipacion equipacion = new Equipacion();
		
		try {
			equipacion.setCodigo(equiJSON.getString("codigo"));
			equipacion.setImagen(equiJSON.getString("imagen"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return equipacion;
		
	}

	/**
	 * Reads "codEquipo" and "descEquipo". The same pair shape is built inline by construirPartido
	 * from prefixed keys.
	 */
	private static EquiposReales construirEquipoReal(JSONObject equipoRealJSON) {
		EquiposReales equipoReal = new EquiposReales();
		
		try {
			equipoReal.setCodigo(equipoRealJSON.getString("codEquipo"));
			equipoReal.setDescripcion(equipoRealJSON.getString("descEquipo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return equipoReal;
		
	}

	/**
	 * Decodes the stream as UTF-8 line by line and appends a newline after every line, including
	 * the last. On an error it returns the text read so far, or "" if nothing was read.
	 * obtenerJSON then fails to parse that text and returns null.
	 */
	public static String obtenerStringJSON(InputStream is){	//CONVERSION InputStream -> String
		String json ="";
		try {
			// The second argument sets an 8-character buffer, so reading proceeds in very small
			// chunks.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8); 
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			// Encodes and decodes with the platform default charset. With Android's UTF-8 default,
			// the text comes back unchanged.
			json = new String(sb.toString().getBytes ( ));
		} catch(Exception e){
			e.printStackTrace();    
		}
		return json;
	}
	
	/**
	 * Reads the visiting team before the home team. setJornada and both setters run only after all
	 * four keys are read, so any missing key leaves the Partido with no jornada and no teams.
	 */
	private static Partido construirPartido(JSONObject partidoJSON, String jornada) {
		Partido partido = new Partido();
		
		try {
			EquiposReales equipoVisitante = new EquiposReales();
			equipoVisitante.setCodigo(partidoJSON.getString("codEquipoVisitante"));
			equipoVisitante.setDescripcion(partidoJSON.getString("descEquipoVisitante"));

			EquiposReales equipoLocal = new EquiposReales();
			equipoLocal.setCodigo(partidoJSON.getString("codEquipoLocal"));
			equipoLocal.setDescripcion(partidoJSON.getString("descEquipoLocal"));
			
			partido.setJornada(jornada);
			partido.setEquipoVisitante(equipoVisitante);
			partido.setEquipoLocal(equipoLocal);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return partido;
		
	}

	/**
	 * Copies five string fields. The first missing key leaves it and every later field unset, and
	 * the entry is still added by the caller.
	 */
	private static Clasificacion construirClasificacion(JSONObject clasificacionJSON) {
		Clasificacion clasificacion = new Clasificacion();
		
		try {
			clasificacion.setPuntos(clasificacionJSON.getString("puntos"));
			clasificacion.setEquipo(clasificacionJSON.getString("equipo"));
			clasificacion.setNie(clasificacionJSON.getString("nie"));
			clasificacion.setPosicion(clasificacionJSON.getString("posicion"));
			clasificacion.setOrden(clasificacionJSON.getString("orden"));
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return clasificacion;
		
	}
	
}
