/*
 * Builds the SOAP request that asks the team service to validate a set of player substitutions,
 * sends it, and turns the reply into a result table. ejecutaAccionBackground reads the session id,
 * the team id and the CambioJugadores list, nests them under "requestEquipoCambios" and hands the
 * request to the inherited enviarPeticionLFM. After that call it reads the inherited mensajeTipo:
 * on "1" it keeps the paid-changes value, and on "-2" it keeps two lists of blocked player codes.
 * Any exception raised inside the try is printed, and whatever the table already holds is
 * returned.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.CambioJugadores;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class EquipoUsuarioCambiosValidar extends Conexion {

	private String nieSolicitud;

	public EquipoUsuarioCambiosValidar() {
		super();
		URL_LFM = URL_LFM + "/mobile/EquipoUsuario" ;
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/" ;
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/validarCambios/" ;
		METHOD_NAME = "validarCambios" ;
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {

		Hashtable<String, Object> resultados = new Hashtable<String, Object>() ;
		String IDSession = ServicioUsuario.getIDSession(context); // DATOS DE ENTRADA
		nieSolicitud = (String) parametros.get("nieSolicitud") ;
		// Must be non-null, because it is iterated before the try; a missing "cambiosRealizados"
		// entry would throw out of this method instead of being caught below.
		ArrayList<CambioJugadores> cambiosRealizados = (ArrayList<CambioJugadores>) parametros.get("cambiosRealizados") ;

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession",IDSession);
		reu.addProperty("mensaje",null);
		reu.addProperty("mensajeTipo",null);
		reu.addProperty("nie",nieSolicitud);
		SoapObject cambios = new SoapObject();
		// Each substitution becomes a child holding the codes of the entering and leaving players.
		// With two changes, "cambios" gets two properties that are both named "cambio", in list
		// order.
		Iterator<CambioJugadores> itCambios = cambiosRealizados.iterator() ;
		while ( itCambios.hasNext() ) {
			CambioJugadores cambioJugadores = itCambios.next() ;
			SoapObject soapCambio = new SoapObject();
			soapCambio.addProperty("jugadorEntra", cambioJugadores.getJugadorEntra().getCodigo());
			soapCambio.addProperty("jugadorSale", cambioJugadores.getJugadorSale().getCodigo());
			cambios.addProperty("cambio", soapCambio);
		}	
		reu.addProperty("cambios",cambios);
		request.addProperty("requestEquipoCambios",reu) ;

		try {
			SoapObject soapResponse = enviarPeticionLFM(context, request, resultados);
			// Only "1" and "-2" are handled here; for any other value the table keeps only what
			// enviarPeticionLFM put in it.
			if (mensajeTipo.equals("1")) {
				String cambiosPago = soapResponse.getPrimitivePropertyAsString("cambiosPago");
				resultados.put("cambiosPago", cambiosPago);
				
			} else if (mensajeTipo.equals("-2")) {
				ArrayList<String> jugOriginales = new ArrayList<String>();
				ArrayList<String> jugCambios = new ArrayList<String>();
				// Both lists are optional in the reply; when one is absent, an empty list is still
				// stored. Each child is cast to SoapPrimitive and its text is kept, so a reply
				// listing 12 and 40 gives ["12", "40"].
				if (soapResponse.hasProperty("jugOriginalesBloqueados")) {
					SoapObject soapJugOrigbloq = (SoapObject) soapResponse.getProperty("jugOriginalesBloqueados");
					if (soapJugOrigbloq.getPropertyCount() > 0) {
						for(int i = 0; i < soapJugOrigbloq.getPropertyCount(); i++) {
							Object codJugadorSOAP = soapJugOrigbloq.getProperty(i);
							jugOriginales.add(((SoapPrimitive)codJugadorSOAP).toString());
						}
					}
				}
				if (soapResponse.hasProperty("jugCambiosBloqueados")) {
					SoapObject soapJugbloq = (SoapObject) soapResponse.getProperty("jugCambiosBloqueados");
					if (soapJugbloq.getPropertyCount() > 0) {
						for(int i = 0; i < soapJugbloq.getPropertyCount(); i++) {
							Object codJugadorSOAP = soapJugbloq.getProperty(i);
							jugCambios.add(((SoapPrimitive)codJugadorSOAP).toString());
						}
					}
				}
				resultados.put("jugOriginales", jugOriginales) ;
				resultados.put("jugCambios", jugCambios) ;
			}

		} catch (Exception e) {
			// A ClassCastException from a non-primitive child also ends up here, so neither list
			// is stored.
			e.printStackTrace();
		}
		return resultados; // RESULTADOS
	}

}
