/*
 * Fetches one user team with its lineup from the remote SOAP service and turns the reply into an
 * Equipo. ejecutaAccionBackground builds a request from the session ID and the nie and jornada
 * passed in, and sends it only when existeRedDisponible reports a network. The response then goes
 * to constructorEquipo, which fills the team fields from the nested "equipo" node and the lineup
 * fields from the top level. It then builds each player through construirJugador into the four
 * position lists of the Equipo.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class EquipoUsuarioLFM extends Conexion{
	
	public EquipoUsuarioLFM() {
		super();
		URL_LFM += "/mobile/EquipoUsuario";
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/obtenerEquipoUsuario/";
		METHOD_NAME = "obtenerEquipoUsuario";
	}
	
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {
		
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		String IDSession = ServicioUsuario.getIDSession(contexto);
		  		
		// Both values are cast to String outside the try block, so a non-String value under either
		// key throws ClassCastException to the caller.
		String nieSolicitud = (String) parametros.get("nieSolicitud");
		String jornadaSolicitud = (String) parametros.get("jornadaSolicitud");
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("nie", nieSolicitud);
		reu.addProperty("jornada", jornadaSolicitud);
		request.addProperty("requestEquipo", reu);
		
		// With no network, nothing is sent and resultados comes back with no entries added here.
		boolean existeRedDisponible = existeRedDisponible(contexto);
		
		if (existeRedDisponible) {
			try {
				SoapObject soapResponse = enviarPeticionLFM(contexto, request, resultados);
				
				Equipo equipoCompleto = constructorEquipo(soapResponse);
				// If sending or building fails, the exception is printed and "equipoCompleto" is
				// never stored, so callers must check for the key.
				resultados.put("equipoCompleto", equipoCompleto);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultados;
	}
	
	/**
	 * Each scalar field is read in its own try, so a missing or unreadable property leaves only
	 * that field unset instead of abandoning the team. The "equipo" node and the four player lists
	 * are read with no such guard, so a failure there ends this method and is handled by the catch
	 * in ejecutaAccionBackground.
	 */
	private Equipo constructorEquipo(SoapObject sEquipoCompleto){
		
		SoapObject sEquipo = (SoapObject) sEquipoCompleto.getProperty("equipo");
		
		Equipo eq = new Equipo();

		try {
			eq.setNie(sEquipo.getPropertyAsString("nie"));
		} catch (Exception e) {
		}
		
		try {
			eq.setNombre(sEquipo.getPropertyAsString("nombre_equipo"));
		} catch (Exception e) {
		}
		
		try {
			eq.setPtosGeneral((sEquipo.getPropertyAsString("ptos_gral")));
		} catch (Exception e) {
		}
		
		try {
			eq.setPuestoGeneral(sEquipo.getPropertyAsString("pos_general"));
		} catch (Exception e) {
		}
		
		try {
			eq.setPtosJornada((sEquipo.getPropertyAsString("ptos_jornada")));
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
		
		// Datos de la alineacion, fuera del nodo "equipo"
		try {
			eq.setTactica(sEquipoCompleto.getPropertyAsString("tactica"));
		} catch (Exception e) {
		}
		
		try {
			// The counts are stored as the strings received and are not compared with the sizes of
			// the player lists built below.
			eq.setNumeroPorteros(sEquipoCompleto.getPropertyAsString("numeroPorteros"));
		} catch (Exception e) {
		}
		
		try {
			eq.setNumeroMedios(sEquipoCompleto.getPropertyAsString("numeroMedios"));
		} catch (Exception e) {
		}
		
		try {
			eq.setNumeroDelanteros(sEquipoCompleto.getPropertyAsString("numeroDelanteros"));
		} catch (Exception e) {
		}
		
		try {
			eq.setNumeroDefensas(sEquipoCompleto.getPropertyAsString("numeroDefensas"));
		} catch (Exception e) {
		}
		
		SoapObject sPorteros = (SoapObject) sEquipoCompleto.getProperty("porteros");
		
		// Each child is cast to SoapObject, so a primitive child aborts the whole team. The same
		// pattern repeats for defensas, medios and delanteros. Players are appended to the lists
		// returned by the Equipo getters, so those getters must return non-null, mutable lists.
		for (int i = 0; i < sPorteros.getPropertyCount(); i++) {
			SoapObject sPortero = (SoapObject) sPorteros.getProperty(i);
			

			Jugador jug = construirJugador(sPortero);
			eq.getPorteros().add(jug);
		}
		
		SoapObject sDefensas = (SoapObject) sEquipoCompleto.getProperty("defensas");
		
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
		
		SoapObject sDelanteros = (SoapObject) sEquipoCompleto.getProperty("delanteros");
		
		for (int i = 0; i < sDelanteros.getPropertyCount(); i++) {
			SoapObject sDelantero = (SoapObject) sDelanteros.getProperty(i);
			

			Jugador jug = construirJugador(sDelantero);
			eq.getDelanteros().add(jug);
		}
		
		return eq;
		}

	/**
	 * Every field is optional and a missing one stays unset, except the two point values, which
	 * fall back to "-" so a value is always present. The parameter is named sPortero but is used
	 * for players in every position.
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
			jugador.setNombreEquipoRealExpandido(sPortero.getPropertyAsString("nombreEquipoReal"));
		} catch (Exception e) {
		}
		
		// codEquipoReal is stored through setNombreEquipoReal, while nombreEquipoReal goes to the
		// expanded name; codEstado and codPuesto are likewise stored through the state and
		// position setters.
		try {
			jugador.setNombreEquipoReal(sPortero.getPropertyAsString("codEquipoReal"));
		} catch (Exception e) {
		}
		
		try {
			jugador.setEstadoDelJugador(sPortero.getPropertyAsString("codEstado"));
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
		
		try {
			jugador.setPuntosUltimaJornada(sPortero.getPropertyAsString("puntos"));
		} catch (Exception e) {
			jugador.setPuntosUltimaJornada("-");
		}
		
		try {
			jugador.setPuntosProvisionalesJornada(sPortero.getPropertyAsString("puntosProvisionales"));
		} catch (Exception e) {
			jugador.setPuntosProvisionalesJornada("-");
		}
	
		try {
			jugador.setPrecio(sPortero.getPropertyAsString("precio"));
		} catch (Exception e) {
		}
		
		try {
			jugador.setBloqueado(sPortero.getPropertyAsString("bloqueado"));
		} catch (Exception e) {
		}
		
		return jugador;
	}

}
