/*
 * Sends a set of player substitutions to the team service and, when the server blocks some of
 * them, collects the codes of the blocked players. The substitution list and a nie value come from
 * parametros. They are packed with the session id into one SOAP request and sent through
 * enviarPeticionLFM, which also writes mensaje and mensajeTipo into the results.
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

public class EquipoUsuarioCambiosRealizar extends Conexion {
	private String nieSolicitud;

	public EquipoUsuarioCambiosRealizar() {
		URL_LFM += "/mobile/EquipoUsuario";
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/";		         
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/realizarCambios/";
		METHOD_NAME = "realizarCambios";
	}

	/**
	 * cambiosRealizados must be present and non-null, because it is iterated outside the try.
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context con, Hashtable<String, Object> parametros) {		
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();

		String IDSession = ServicioUsuario.getIDSession(con);
		//Obtengo los parametros 
		nieSolicitud = (String)parametros.get("nieSolicitud"); 
		ArrayList<CambioJugadores> cambiosRealizados = (ArrayList<CambioJugadores>)parametros.get("cambiosRealizados");
	
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// creo el paquete que se enviará al servicio
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("nie", nieSolicitud );
				
		SoapObject cambios = new SoapObject();
		SoapObject soapCambio;		

		Iterator<CambioJugadores> itCambios = cambiosRealizados.iterator();
		while ( itCambios.hasNext() )
		{
			CambioJugadores cambioJugadores = itCambios.next();
			
			soapCambio = new SoapObject();
			soapCambio.addProperty("jugadorEntra", cambioJugadores.getJugadorEntra().getCodigo() );
			soapCambio.addProperty("jugadorSale", cambioJugadores.getJugadorSale().getCodigo() );
			// Each substitution is added as another property with the same name, "cambio", holding
			// the codes of the player coming in and the player going out.
			cambios.addProperty("cambio", soapCambio);
		
		}
		reu.addProperty("cambios", cambios);		
		
		request.addProperty("requestEquipoCambios", reu);
				
		try {  									
			SoapObject soapResponse = enviarPeticionLFM( con , request , resultados );
			
			// responde con mensajeTipo -2 en caso de cambios bloqueables
			if ( mensajeTipo.equals( "-2" )  )
			{				
				ArrayList<String> jugOriginales = new ArrayList<String> ();
				ArrayList<String> jugCambios = new ArrayList<String> ();
				SoapObject soapJugOrigbloq;
				
				//obtengo los jugadores originales bloqueados
				if (soapResponse.hasProperty("jugOriginalesBloqueados"))
				{
					soapJugOrigbloq = (SoapObject)soapResponse.getProperty("jugOriginalesBloqueados");	
					if ( soapJugOrigbloq.getPropertyCount() > 0 ) 
					{
						for(int i = 0; i < soapJugOrigbloq.getPropertyCount(); i++)
						{
							Object codJugadorSOAP = soapJugOrigbloq.getProperty(i);							
							// Every element of the array is expected to be a primitive holding a
							// player code. If one is not, the cast throws and neither list is
							// added to resultados.
							jugOriginales.add( ((SoapPrimitive) codJugadorSOAP).toString() );
						}						
					}					
				}
				
				//obtengo los jugadores de cambio bloqueados
				if (soapResponse.hasProperty("jugCambiosBloqueados"))
				{
					SoapObject soapJugbloq = (SoapObject)soapResponse.getProperty("jugCambiosBloqueados");	
					if ( soapJugbloq.getPropertyCount() > 0 ) 
					{
						for(int i = 0; i < soapJugbloq.getPropertyCount(); i++)
						{
							Object codJugadorSOAP = soapJugbloq.getProperty(i);							
							jugCambios.add( ((SoapPrimitive) codJugadorSOAP).toString() );
						}						
					}					
				}
				
				// With "-2", both lists are always added, even if they are empty because the reply
				// held neither property.
				resultados.put("jugOriginales", jugOriginales);
				resultados.put("jugCambios", jugCambios);
			}
					
		} catch(Exception e) {
			e.printStackTrace();
		}

		return resultados;
	}
	
}
