/*
 * Sends the user's chosen team to the realizarCreacion operation and reports which players were
 * refused. ejecutaAccionBackground takes the team and its four position lists from the parameters.
 * It sends the kit, name and tactic, followed by the codes of all players, in the order
 * goalkeepers, defenders, midfielders, forwards. After enviarPeticionLFM, the inherited
 * mensajeTipo is checked, and on "-2" the codes of the blocked players are returned.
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

public class EquipoUsuarioCreacionRealizar extends Conexion {

	public EquipoUsuarioCreacionRealizar() {
		super();
		URL_LFM = URL_LFM + "/mobile/EquipoUsuario" ;
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/" ;
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/realizarCreacion/" ;
		METHOD_NAME = "realizarCreacion" ;
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>() ;
		String IDSession = ServicioUsuario.getIDSession(context); 
		Equipo equipoUsuario = null;
		ArrayList<Jugador> porterosEquipo = null;
		ArrayList<Jugador> defensasEquipo = null;
		ArrayList<Jugador> mediosEquipo = null;
		ArrayList<Jugador> delanterosEquipo = null;
		// The team and all four lists must be non-null: they are dereferenced before the try, so a
		// missing entry throws to the caller instead of being caught.
		equipoUsuario = (Equipo) parametros.get("equipoUsuario"); 
		porterosEquipo = (ArrayList<Jugador>) parametros.get("porterosEquipo"); 
		defensasEquipo = (ArrayList<Jugador>) parametros.get("defensasEquipo"); 
		mediosEquipo = (ArrayList<Jugador>) parametros.get("mediosEquipo"); 
		delanterosEquipo = (ArrayList<Jugador>) parametros.get("delanterosEquipo"); 

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		// EQUIPO
		SoapObject equipo = new SoapObject();
		equipo.addProperty("equipacion",equipoUsuario.getCodEquipacion());
		equipo.addProperty("nombre_equipo",equipoUsuario.getNombre());
		equipo.addProperty("tactica",equipoUsuario.getTactica());
		// JUGADORES
		SoapObject jugadores = new SoapObject();      
		// Joins the four lists into one; for example 1+4+4+2 players produce eleven entries, with
		// goalkeepers first.
		ArrayList<Jugador> jugadoresEquipo = new ArrayList<Jugador>();
		jugadoresEquipo.addAll(porterosEquipo);
		jugadoresEquipo.addAll(defensasEquipo);
		jugadoresEquipo.addAll(mediosEquipo);
		jugadoresEquipo.addAll(delanterosEquipo);
		Iterator<Jugador> itJugadoresEquipo = jugadoresEquipo.iterator() ;
		while ( itJugadoresEquipo.hasNext() ) {
			Jugador jugador = itJugadoresEquipo.next() ;
			SoapObject jugadorSOAP = new SoapObject();
			jugadorSOAP.addProperty("codigo",jugador.getCodigo());
			// Only each player's code is sent, as repeated children named "jugadores" inside a
			// container that is also named "jugadores".
			jugadores.addProperty("jugadores",jugadorSOAP);
		}	
		// REQUEST EQUIPO CREACION
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession",IDSession);
		reu.addProperty("mensaje",null);
		reu.addProperty("mensajeTipo",null);
		reu.addProperty("equipo",equipo);
		reu.addProperty("jugadores",jugadores);

		request.addProperty("requestEquipoCreacion",reu) ;

		try {
			SoapObject soapResponse = enviarPeticionLFM(context, request, resultados);
			// Only "-2" produces extra output. On other types the table holds only what
			// enviarPeticionLFM put there.
			if (mensajeTipo.equals("-2")) {
				ArrayList<String> jugBloqueados = new ArrayList<String>();
				// An absent "jugadoresBloqueados" still stores an empty list. A child that is not
				// a SoapPrimitive throws, is caught below, and means no list is stored at all.
				if (soapResponse.hasProperty("jugadoresBloqueados")) {
					SoapObject soapJugOrigbloq = (SoapObject) soapResponse.getProperty("jugadoresBloqueados");
					if (soapJugOrigbloq.getPropertyCount() > 0) {
						for(int i = 0; i < soapJugOrigbloq.getPropertyCount(); i++) {
							Object codJugadorSOAP = soapJugOrigbloq.getProperty(i);
							jugBloqueados.add(((SoapPrimitive)codJugadorSOAP).toString());
						}
					}
				}
				resultados.put("jugBloqueados", jugBloqueados) ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultados; // RESULTADOS
	}

}
