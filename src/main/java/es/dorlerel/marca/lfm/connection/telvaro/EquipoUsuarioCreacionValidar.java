/*
 * Asks the remote SOAP service to validate a proposed user team before it is created.
 * ejecutaAccionBackground reads the team and four position lists from the parameter table,
 * flattens the players into a single list of codes, and sends them with the session ID and team
 * data through the inherited enviarPeticionLFM. The inherited mensajeTipo then decides what is
 * read from the reply: "1" stores a creacionPago string, and "-2" stores the list of blocked
 * players. Any other value adds nothing of its own to the result table.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EquipoUsuarioCreacionValidar extends Conexion {
	/**
	 * Runs after super(), so the service path is appended to whatever URL_LFM holds at that point,
	 * and the SOAP names used below are set here.
	 */
	public EquipoUsuarioCreacionValidar() {
		super();
		URL_LFM += "/mobile/EquipoUsuario";
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/validarCreacion/";
		METHOD_NAME = "validarCreacion";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		String IDSession = ServicioUsuario.getIDSession(contexto);
		// These reads and the list merge sit outside the try block, so a missing team or a null
		// list makes the getters or addAll throw straight to the caller.
		Equipo equipoUsuario = (Equipo) parametros.get("equipoUsuario");
		ArrayList<Jugador> porterosEquipo = (ArrayList<Jugador>) parametros
				.get("porterosEquipo");
		ArrayList<Jugador> defensasEquipo = (ArrayList<Jugador>) parametros
				.get("defensasEquipo");
		ArrayList<Jugador> mediosEquipo = (ArrayList<Jugador>) parametros
				.get("mediosEquipo");
		ArrayList<Jugador> delanterosEquipo = (ArrayList<Jugador>) parametros
				.get("delanterosEquipo");

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		SoapObject equipo = new SoapObject();
		equipo.addProperty("equipacion", equipoUsuario.getCodEquipacion());
		equipo.addProperty("nombre_equipo", equipoUsuario.getNombre());
		equipo.addProperty("tactica", equipoUsuario.getTactica());

		SoapObject jugadores = new SoapObject();
		ArrayList<Jugador> jugadoresEquipo = new ArrayList<Jugador>();

		// The order is goalkeepers, defenders, midfielders, forwards; for example 1+4+4+2 players
		// give 11 entries sent in that order, each carrying only its codigo.
		jugadoresEquipo.addAll(porterosEquipo);
		jugadoresEquipo.addAll(defensasEquipo);
		jugadoresEquipo.addAll(mediosEquipo);
		jugadoresEquipo.addAll(delanterosEquipo);

		Iterator<Jugador> itJugadoresEquipo = jugadoresEquipo.iterator();

		while (itJugadoresEquipo.hasNext()) {
			Jugador jugador = itJugadoresEquipo.next();
			SoapObject jugadorSOAP = new SoapObject();
			jugadorSOAP.addProperty("codigo", jugador.getCodigo());
			// Every player is added under the same property name "jugadores", so the request
			// carries repeated elements rather than an indexed collection.
			jugadores.addProperty("jugadores", jugadorSOAP);

		}

		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("equipo", equipo);
		reu.addProperty("jugadores", jugadores);
		request.addProperty("requestEquipoCreacion", reu);

		try {
			SoapObject soapResponse = this.enviarPeticionLFM(contexto, request,
					resultados);

			// Any exception from sending or parsing, including one raised when mensajeTipo is
			// null, is caught below. In that case resultados holds only the entries that
			// enviarPeticionLFM added, if any.
			if (mensajeTipo.equals("1")) {
				String creacionPago = soapResponse
						.getPrimitivePropertyAsString("creacionPago");

				resultados.put("creacionPago", creacionPago);
			} else if (mensajeTipo.equals("-2")) {
				ArrayList<String> jugBloqueados = new ArrayList<String>();

				if (soapResponse.hasProperty("jugadoresBloqueados")) {
					SoapObject soapJugOrigbloq = (SoapObject) soapResponse
							.getProperty("jugadoresBloqueados");
					// Each child of jugadoresBloqueados is cast to SoapPrimitive and kept as its
					// string. When the node is absent, an empty list is still stored under
					// "jugBloqueados".
					if (soapJugOrigbloq.getPropertyCount() > 0)
						for (int i = 0; i < soapJugOrigbloq.getPropertyCount(); i++) {
							jugBloqueados.add(((SoapPrimitive) soapJugOrigbloq.getProperty(i))
											.toString());
						}
				}

				resultados.put("jugBloqueados", jugBloqueados);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultados;
	}

}
