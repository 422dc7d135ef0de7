/*
 * Asks the team service for a randomly generated team for the current session and converts the
 * reply into an Equipo with its players. ejecutaAccionBackground sends a request that carries only
 * the session id to the obtenerEquipoAleatorio operation, then passes the response to
 * constructorEquipo. constructorEquipo reads the scalar team fields and the formation counts, then
 * calls construirJugador for each entry of the four position lists. The resulting team is stored
 * under "equipoCompletoAleatorio" only if the whole build succeeds.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class EquipoUsuarioCreacionAleatorio extends Conexion {

	/**
	 * Sets the inherited URL, namespace, action and method so that enviarPeticionLFM targets the
	 * obtenerEquipoAleatorio operation.
	 */
	public EquipoUsuarioCreacionAleatorio() {
		super();
		URL_LFM = URL_LFM + "/mobile/EquipoUsuario" ;
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/" ;
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/obtenerEquipoAleatorio/" ;
		METHOD_NAME = "obtenerEquipoAleatorio" ;
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {

		Hashtable<String, Object> resultados = new Hashtable<String, Object>() ;
		String IDSession = ServicioUsuario.getIDSession(context); // DATOS DE ENTRADA

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		SoapObject reu = new SoapObject();
		// The message fields are sent as null; only the session id carries data in this request.
		reu.addProperty("IDSession",IDSession);
		reu.addProperty("mensaje",null);
		reu.addProperty("mensajeTipo",null);
		request.addProperty("requestEquipo",reu) ;

		try {
			SoapObject soapResponse = enviarPeticionLFM(context, request, resultados);
			// If parsing throws, for example because a position list is missing, the put below is
			// skipped and the caller gets no team.
			Equipo equipoCompletoAleatorio = constructorEquipo(soapResponse) ; 
			resultados.put("equipoCompletoAleatorio", equipoCompletoAleatorio);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultados; // RESULTADOS

	}

	/**
	 * Team name, points, standings, kit, start matchday and value come from the nested "equipo"
	 * object. Tactic and per-position counts are read from the outer response, because the
	 * response keeps them there.
	 */
	private Equipo constructorEquipo(SoapObject sEquipoCompleto) {
		SoapObject sEquipo = (SoapObject) sEquipoCompleto.getProperty("equipo");
		Equipo eq = new Equipo();

		// Each scalar field has its own empty catch, so a missing or unreadable field leaves only
		// that setter uncalled and the rest are still read.
		try {
			eq.setNie(sEquipo.getPropertyAsString("nie"));
		} catch (Exception e1) {
		}

		try {
			eq.setNombre(sEquipo.getPropertyAsString("nombre_equipo"));
		} catch (Exception e) {
		}
		try {
			eq.setPtosGeneral(sEquipo.getPropertyAsString("ptos_gral"));
		} catch (Exception e) {
		}
		try {
			eq.setPuestoGeneral(sEquipo.getPropertyAsString("pos_general"));
		} catch (Exception e) {
		}
		try {
			eq.setPtosJornada(sEquipo.getPropertyAsString("ptos_jornada"));
		} catch (Exception e) {
		}
		try {
			eq.setPuestoJornada(sEquipo.getPropertyAsString("pos_jornada"));
		} catch (Exception e) {
		}
		try {
			eq.setCodEquipacion(sEquipo.getPropertyAsString("equipacion"));
		} catch (Exception e) {
		}
		try {
			eq.setCamiseta(sEquipo.getPropertyAsString("imagen_equipacion"));
		} catch (Exception e) {
		}
		try {
			eq.setJornadaInicio(sEquipo.getPropertyAsString("jornada_inicio"));
		} catch (Exception e) {
		}
		try {
			eq.setValorequipo(sEquipo.getPropertyAsString("precioEquipo"));
		} catch (Exception e) {
		}
		try {
			eq.setTactica(sEquipoCompleto.getPropertyAsString("tactica"));
		} catch (Exception e) {
		}
		try {
			eq.setNumeroPorteros((sEquipoCompleto
					.getPropertyAsString("numeroPorteros")));
		} catch (Exception e) {
		}
		try {
			eq.setNumeroMedios((sEquipoCompleto
					.getPropertyAsString("numeroMedios")));
		} catch (Exception e) {
		}
		try {
			eq.setNumeroDelanteros((sEquipoCompleto
					.getPropertyAsString("numeroDelanteros")));
		} catch (Exception e) {
		}
		try {
			eq.setNumeroDefensas((sEquipoCompleto
					.getPropertyAsString("numeroDefensas")));
		} catch (Exception e) {
		}

		// These lookups and casts are not wrapped, so a missing list or a non-object child aborts
		// the whole build. The lists are filled in response order: goalkeepers, defenders,
		// midfielders, forwards.
		SoapObject sPorteros = (SoapObject) sEquipoCompleto
				.getProperty("porteros");
		for (int i = 0; i < sPorteros.getPropertyCount(); i++) {
			SoapObject sPortero = (SoapObject) sPorteros.getProperty(i);
			Jugador jug = construirJugador(sPortero);
			eq.getPorteros().add(jug);
		}
		SoapObject sDefensas = (SoapObject) sEquipoCompleto
				.getProperty("defensas");
		for (int i = 0; i < sDefensas.getPropertyCount(); i++) {
			SoapObject sDefensa = (SoapObject) sDefensas.getProperty(i);
			Jugador jug = construirJugador(sDefensa);
			eq.getDefensas().add(jug);
		}
		SoapObject sMedios = (SoapObject) sEquipoCompleto.getProperty("medios");
		for (int i = 0; i < sMedios.getPropertyCount(); i++) {
			SoapObject sMedio = (SoapObject) sMedios.getProperty(i);
			Jugador jug = construirJugador(sMedio);
			eq.getMedios().add(jug);
		}
		SoapObject sDelanteros = (SoapObject) sEquipoCompleto
				.getProperty("delanteros");
		for (int i = 0; i < sDelanteros.getPropertyCount(); i++) {
			SoapObject sDelantero = (SoapObject) sDelanteros.getProperty(i);
			Jugador jug = construirJugador(sDelantero);
			eq.getDelanteros().add(jug);
		}
		return eq;
	}

	/**
	 * Converts one player entry of any position, despite the parameter name. Each missing field
	 * stays at the Jugador default, except points.
	 */
	private Jugador construirJugador(SoapObject sPortero) {
		Jugador jugador = new Jugador();
		try {
			jugador.setCodigo(sPortero.getPropertyAsString("codigo"));
		} catch (Exception e) {
		}
		try {
			jugador.setNombre(sPortero.getPropertyAsString("nombre"));
		} catch (Exception e) {
		}
		try {
			// The expanded team name comes from "nombreEquipoReal", while setNombreEquipoReal gets
			// the team code from "codEquipoReal".
			jugador.setNombreEquipoRealExpandido(sPortero
					.getPropertyAsString("nombreEquipoReal"));
		} catch (Exception e) {
		}
		try {
			jugador.setNombreEquipoReal(sPortero
					.getPropertyAsString("codEquipoReal"));
		} catch (Exception e) {
		}

		try {
			jugador.setEstadoDelJugador(sPortero
					.getPropertyAsString("codEstado"));
		} catch (Exception e) {
		}

		try {
			jugador.setPosicion(sPortero.getPropertyAsString("codPuesto"));
		} catch (Exception e) {
		}
		try {
			jugador.setPosicionExpandida(sPortero.getPropertyAsString("puesto"));
		} catch (Exception e) {
		}
		// Points are the only field with a fallback: a player whose entry has no "puntos" gets
		// "0".
		try {
			jugador.setPuntosUltimaJornada(sPortero.getPropertyAsString("puntos"));
		} catch (Exception e) {
			jugador.setPuntosUltimaJornada("0");
		}
		try {
			jugador.setPrecio(sPortero.getPropertyAsString("precio"));
		} catch (Exception e) {
		}		
		return jugador;
	}


}
