/*
 * Same flow as the non-demo random-team request, but it calls obtenerEquipoAleatorioDemo and needs
 * no user session. ejecutaAccionBackground sends a request with no session id and converts the
 * reply with constructorEquipo, which in turn calls construirJugador for every player in the four
 * position lists. Scalar fields are read one at a time and tolerate absence. A missing position
 * list aborts the build, and then no "equipoCompletoAleatorio" entry is returned. The parametros
 * argument is not read.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class EquipoUsuarioCreacionAleatorioDemo extends Conexion {

	/**
	 * Points the inherited connection settings at the demo operation of the same EquipoUsuario
	 * endpoint.
	 */
	public EquipoUsuarioCreacionAleatorioDemo() {
		super();
		URL_LFM = URL_LFM + "/mobile/EquipoUsuario" ;
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/" ;
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/obtenerEquipoAleatorioDemo/" ;
		METHOD_NAME = "obtenerEquipoAleatorioDemo" ;
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {

		Hashtable<String, Object> resultados = new Hashtable<String, Object>() ;

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		SoapObject reu = new SoapObject();
		// No session lookup is done here; the property is sent as a literal empty string.
		reu.addProperty("IDSession","");
		reu.addProperty("mensaje",null);
		reu.addProperty("mensajeTipo",null);
		request.addProperty("requestEquipo",reu) ;

		try {
			SoapObject soapResponse = enviarPeticionLFM(context, request, resultados);
			// Parsing happens inside the try, so any failure is printed and an empty or partial
			// table is returned instead of throwing.
			Equipo equipoCompletoAleatorio = constructorEquipo(soapResponse) ; 
			resultados.put("equipoCompletoAleatorio", equipoCompletoAleatorio);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultados; // RESULTADOS

	}

	/**
	 * Reads identity, scoring, kit and value fields from the inner "equipo" object, and the tactic
	 * and position counts from the outer response object.
	 */
	private Equipo constructorEquipo(SoapObject sEquipoCompleto) {
		SoapObject sEquipo = (SoapObject) sEquipoCompleto.getProperty("equipo");
		Equipo eq = new Equipo();
		// Every field is guarded on its own, so a reply that lacks "nie" still yields a team with
		// its name and other fields set.
		try {
			eq.setNie(sEquipo.getPropertyAsString("nie"));
		} catch (Exception e) {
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

		// Unlike the scalar fields, each list fetch and cast is unguarded: an absent "porteros"
		// throws here, and control returns to the catch in ejecutaAccionBackground.
		SoapObject sPorteros = (SoapObject) sEquipoCompleto
				.getProperty("porteros");
		// getPropertyCount is the number of player children, so an empty list adds nothing and
		// does not fail.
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
	 * Builds one Jugador from any position entry, ignoring failures field by field.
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
		// When "puntos" is missing or unreadable, the catch stores "0" rather than leaving the
		// value unset.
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
