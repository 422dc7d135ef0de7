/*
 * Sits between the app and the local cache, holding one DAO per table in static fields shared by
 * every instance, and passes reads straight through to them. Each actualizar method replaces a
 * table's contents: it first deletes the existing rows (all of them, or only those of one jornada
 * or provincia), then saves the list one item at a time. Nothing here groups the delete and the
 * inserts into a single step. comprobarVersiones picks the data sets whose stamps differ from the
 * server's, and actualizarVersion records a stamp after a refresh. The strings returned by the
 * replace methods are fixed constants, not results of the writes.
 */
package es.dorlerel.marca.lfm.services.lfm.servicios;

import android.content.Context;

import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Demarcacion;
import es.dorlerel.marca.lfm.models.Equipacion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.dao.ClasificacionesDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.ConfiguracionDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.EquipacionesDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.EquiposRealesDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.JornadasDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.JugadoresDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.PartidosDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.ProvinciasDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.TacticasDAO;
import es.dorlerel.marca.lfm.services.lfm.dao.VersionesDAO;

import java.util.ArrayList;
import java.util.Iterator;

public class ServicioDatosLFM {

	/**
	 * These fields are static, so all instances share the DAOs built by the first constructor
	 * call.
	 */
	private static JugadoresDAO jugadoresDAO = null;
	private static JornadasDAO jornadasDAO = null;
	private static VersionesDAO versionesDAO = null;
	private static ConfiguracionDAO configuracionDAO = null;
	private static TacticasDAO tacticasDAO = null;
	private static EquipacionesDAO equipacionesDAO = null;
	private static PartidosDAO partidosDAO = null;
	private static EquiposRealesDAO equiposRealesDAO = null;
	private static ClasificacionesDAO clasificacionesDAO = null;
	private static ProvinciasDAO provinciasDAO = null;

	/**
	 * Set from the first constructor call only; the context passed to any later constructor is
	 * ignored.
	 */
	private static Context contextoApp = null;

	/**
	 * Each DAO is created only while its field is null, so only the first construction builds them
	 * and later constructions reuse them.
	 */
	public ServicioDatosLFM(Context contexto) {
		if (contextoApp == null)
			contextoApp = contexto;

		if (versionesDAO == null)
			versionesDAO = new VersionesDAO(contextoApp);

		if (configuracionDAO == null)
			configuracionDAO = new ConfiguracionDAO(contextoApp);

		if (jornadasDAO == null)
			jornadasDAO = new JornadasDAO(contextoApp);

		if (jugadoresDAO == null)
			jugadoresDAO = new JugadoresDAO(contextoApp);

		if (equipacionesDAO == null)
			equipacionesDAO = new EquipacionesDAO(contextoApp);

		if (tacticasDAO == null)
			tacticasDAO = new TacticasDAO(contextoApp);

		if (partidosDAO == null)
			partidosDAO = new PartidosDAO(contextoApp);

		if (equiposRealesDAO == null)
			equiposRealesDAO = new EquiposRealesDAO(contextoApp);

		if (clasificacionesDAO == null)
			clasificacionesDAO = new ClasificacionesDAO(contextoApp);

		if (provinciasDAO == null)
			provinciasDAO = new ProvinciasDAO(contextoApp);
	}

	/**
	 * Keeps each server entry that is missing locally or whose stamp differs. For example, server
	 * [jugadores:7, jornadas:3] against local [jugadores:6] returns both entries; against local
	 * [jugadores:7] it returns only jornadas:3. An empty input gives an empty result. Each entry
	 * costs one or two queries.
	 */
	public ArrayList<Version> comprobarVersiones(ArrayList<Version> versionesServer) {
		ArrayList<Version> versionesActualizar = new ArrayList<Version>();
		for (Iterator<Version> itVersionesServer = versionesServer.iterator(); itVersionesServer.hasNext();) {
			Version version = itVersionesServer.next();
			if (!versionesDAO.existeVersion(version)) {
				versionesActualizar.add(version);
			} else if (!versionesDAO.estaVersionActualizada(version)) {
				versionesActualizar.add(version);
			}
		}
		return versionesActualizar;
	}

	/**
	 * A new name is inserted first so that the UPDATE has a row to change. For a new name the
	 * update then rewrites the stamp it was just given. The return value is actualizaVersion's
	 * constant "0".
	 */
	public String actualizarVersion(Version version) {
		if (!versionesDAO.existeVersion(version)) {
			versionesDAO.guardarVersion(version);
		}
		return versionesDAO.actualizaVersion(version);
	}

	/**
	 * This is the only replace method that returns "1", and it does so whatever the DAO calls do.
	 */
	public String actualizaConfiguracion(Configuracion config) {
		String resultado = "1";
		configuracionDAO.borrarConfiguracion();
		configuracionDAO.insertarConfiguracion(config);
		return resultado;
	}

	public Configuracion obtenerConfiguracion() {
		return configuracionDAO.obtenerConfiguracion();
	}

	// JORNADAS
	public String actualizarJornadas(ArrayList<Jornada> jornadas) {
		String resultado = "0";
		jornadasDAO.borrarJornadas();
		for (Iterator<Jornada> itJornadas = jornadas.iterator(); itJornadas.hasNext();) {
			Jornada jornada = itJornadas.next();
			jornadasDAO.guardarJornada(jornada);
		}
		return resultado;
	}

	public Jornada obtenerJornadaActual() {
		return jornadasDAO.obtenerJornadaActual();
	}
	
	public Jornada obtenerJornadaUltimaProcesada() {
		return jornadasDAO.obtenerJornadaUltimaProcesada();
	}

	public ArrayList<Jornada> obtenerJornadas() {
		return jornadasDAO.obtenerJornadas();
	}
	
	public ArrayList<Jornada> obtenerJornadasAnteriores() {
		return jornadasDAO.obtenerJornadasAnteriores();
	}

	public ArrayList<Jornada> obtenerJornadasAnterioresYActual() {
		return jornadasDAO.obtenerJornadasAnterioresYActual();
	}
	
	public ArrayList<Jornada> obtenerJornadasPosterioresYActual(String jornada_inicio) {
		return jornadasDAO.obtenerJornadasPosterioresYActual(jornada_inicio);
	}


	// JUGADORES
	public String actualizarJugadores(ArrayList<Jugador> jugadores) {
		String resultado = "0";
		jugadoresDAO.borrarJugadores();
		for (Iterator<Jugador> itJugadores = jugadores.iterator(); itJugadores.hasNext();) {
			Jugador jugador = itJugadores.next();
			jugadoresDAO.guardarJugador(jugador);
		}
		return resultado;
	}

	public Jugador obtenerJugador(String codigo) {
		return jugadoresDAO.obtenerJugador(codigo);
	}

	public ArrayList<Jugador> obtenerJugadores() {
		return jugadoresDAO.obtenerJugadores();
	}

	public ArrayList<Jugador> obtenerJugadoresFiltro(String posicion, String codEquipo) {
		return jugadoresDAO.obtenerJugadoresFiltro(posicion, codEquipo);
	}

	public ArrayList<Demarcacion> obtenerDemarcaciones() {
		return jugadoresDAO.obtenerDemarcaciones();
	}

	public String actualizarEquipaciones(ArrayList<Equipacion> equipaciones) {
		String resultado = "0";
		equipacionesDAO.borrarEquipaciones();
		for (Iterator<Equipacion> itEquipaciones = equipaciones.iterator(); itEquipaciones.hasNext();) {
			Equipacion equipacion = itEquipaciones.next();
			equipacionesDAO.guardarEquipacion(equipacion);
		}
		return resultado;
	}

	public ArrayList<Equipacion> obtenerEquipaciones() {
		return equipacionesDAO.obtenerEquipaciones();
	}

	/**
	 * Each entry goes through TacticasDAO.guardarTactica, which adds dashes and silently skips
	 * failures. For example, ["4411", "442"] stores only "4-4-1-1", because "442" has fewer than
	 * four characters.
	 */
	public String actualizarTacticas(ArrayList<String> tacticas) {
		String resultado = "0";
		tacticasDAO.borrarTacticas();
		for (Iterator<String> itTacticas = tacticas.iterator(); itTacticas.hasNext();) {
			String tactica = itTacticas.next();
			tacticasDAO.guardarTactica(tactica);
		}
		return resultado;
	}

	public ArrayList<String> obtenerTacticas() {
		return tacticasDAO.obtenerTacticas();
	}

	/**
	 * This overload deletes the partidos of every jornada, not just those in the list.
	 */
	public String actualizarPartidos(ArrayList<Partido> partidos) {
		String resultado = "0";
		partidosDAO.borrarPartidos();
		for (Iterator<Partido> itPartidos = partidos.iterator(); itPartidos.hasNext();) {
			Partido partido = itPartidos.next();
			partidosDAO.guardarPartido(partido);
		}
		return resultado;
	}

	/**
	 * Only the rows of the given jornada are deleted and the list is saved unfiltered, so it
	 * should hold only that jornada's partidos. Entries for other jornadas would pile up alongside
	 * their existing rows.
	 */
	public String actualizarPartidos(ArrayList<Partido> partidos, String jornada) {
		String resultado = "0";
		partidosDAO.borrarPartidos(jornada);
		for (Iterator<Partido> itPartidos = partidos.iterator(); itPartidos.hasNext();) {
			Partido partido = itPartidos.next();
			partidosDAO.guardarPartido(partido);
		}
		return resultado;
	}

	public ArrayList<Partido> obtenerPartidos(String jornada) {
		return partidosDAO.obtenerPartidos(jornada);
	}

	public String actualizarEquiposReales(ArrayList<EquiposReales> equiposReales) {
		String resultado = "0";
		equiposRealesDAO.borrarEquiposReales();
		for (Iterator<EquiposReales> itEquiposReales = equiposReales.iterator(); itEquiposReales.hasNext();) {
			EquiposReales equipoReal = itEquiposReales.next();
			equiposRealesDAO.guardarEquipoReal(equipoReal);
		}
		return resultado;
	}

	public ArrayList<EquiposReales> obtenerEquiposReales() {
		return equiposRealesDAO.obtenerEquiposReales();
	}

	public String actualizarClasificacionGeneral(ArrayList<Clasificacion> clasificaciones) {
		String resultado = "0";
		clasificacionesDAO.borrarClasificacionGeneral();
		for (Iterator<Clasificacion> itClasificaciones = clasificaciones.iterator(); itClasificaciones.hasNext();) {
			Clasificacion clasificacion = itClasificaciones.next();
			clasificacionesDAO.guardarClasificacionGeneral(clasificacion);
		}
		return resultado;
	}

	/**
	 * The delete is scoped to one jornada, so the rankings of other jornadas stay in place.
	 */
	public String actualizarClasificacionJornada(ArrayList<Clasificacion> clasificaciones, String jornada) {
		String resultado = "0";
		clasificacionesDAO.borrarClasificacionJornada(jornada);
		for (Iterator<Clasificacion> itClasificaciones = clasificaciones.iterator(); itClasificaciones.hasNext();) {
			Clasificacion clasificacion = itClasificaciones.next();
			clasificacionesDAO.guardarClasificacionJornada(clasificacion);
		}
		return resultado;
	}

	/**
	 * The delete is scoped to one provincia, and each item is saved through
	 * guardarClasificacionTerritorial, so the list should hold only that provincia's rankings.
	 */
	public String actualizarClasificacionProvincia(ArrayList<Clasificacion> clasificaciones, String provincia) {
		String resultado = "0";
		clasificacionesDAO.borrarClasificacionProvincia(provincia);
		for (Iterator<Clasificacion> itClasificaciones = clasificaciones.iterator(); itClasificaciones.hasNext();) {
			Clasificacion clasificacion = itClasificaciones.next();
			clasificacionesDAO.guardarClasificacionTerritorial(clasificacion);
		}
		return resultado;
	}

	public ArrayList<Clasificacion> obtenerClasificacionesGenerales() {
		return clasificacionesDAO.obtenerClasificacionesGenerales();
	}

	public ArrayList<Clasificacion> obtenerClasificacionesJornada(String jornada) {
		return clasificacionesDAO.obtenerClasificacionesJornada(jornada);
	}

	public ArrayList<Clasificacion> obtenerClasificacionesProvincia(String provincia) {
		return clasificacionesDAO.obtenerClasificacionesProvincia(provincia);
	}

	/**
	 * The result of borrarProvincias is discarded here, and the fixed "0" is returned instead.
	 */
	public String actualizarProvincias(ArrayList<Provincia> provincias) {
		String resultado = "0";
		provinciasDAO.borrarProvincias();
		for (Iterator<Provincia> itProvincias = provincias.iterator(); itProvincias.hasNext();) {
			Provincia provincia = itProvincias.next();
			provinciasDAO.guardarProvincia(provincia);
		}
		return resultado;
	}

	/**
	 * Unlike the replace methods, this returns whatever ProvinciasDAO.borrarProvincias produces.
	 */
	public String borrarProvincias() {
		return provinciasDAO.borrarProvincias();
	}

	public ArrayList<Provincia> obtenerProvincias() {
		return provinciasDAO.obtenerProvincias();
	}

}
