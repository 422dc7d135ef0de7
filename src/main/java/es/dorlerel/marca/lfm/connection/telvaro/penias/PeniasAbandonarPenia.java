package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.ksoap2.serialization.SoapObject;

/**
 * Removes each listed team from one peña, with one SOAP call per team.
 */
public class PeniasAbandonarPenia extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasAbandonarPenia() {
    	// Appends to the inherited base URL; the same rule on a fresh base applies to all the
    	// Penias classes.
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaSalida/";
        // Metodo
        METHOD_NAME = "peniaSalida";
    }

	/**
	 * Abandonar una peña
	 */
	@SuppressWarnings("unchecked")
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
    	
       	//Equipos que abandonan la peña
    	ArrayList<Equipo> equiposAbandono = (ArrayList<Equipo>) parametros.get("penia_equipo");
    	
    	//Codigo de la peña
    	String nip = (String) parametros.get("penia_codigo");
    	
    	//Recorremos los equipos para abandonar la penia
    	Iterator<Equipo> itEquiposAbandono = equiposAbandono.iterator();
    	String mensajeCompleto = "";
    	// A null "penia_equipo" list throws here, outside the try.
    	while(itEquiposAbandono.hasNext()) {
    		Equipo equipo = itEquiposAbandono.next();
    		
			SoapObject reu = new SoapObject();
			reu.addProperty("IDSession", IDSession);
			reu.addProperty("mensaje", null);
			reu.addProperty("mensajeTipo", null);
			
			//Codigo del equipo
			reu.addProperty("nie", equipo.getNie());
			
			//Codigo de la penia
			reu.addProperty("nip", nip);
			
			// A fresh request object is built on every pass, so each call carries only this
			// team's entry.
			request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("requestPeniasSalida", reu);
			try {
				enviarPeticionLFM(context, request, resultados);
				// Reads mensajeTipo, which enviarPeticionLFM is expected to set; "1" means
				// success.
				if(mensajeTipo.equals("1")) {
					mensajeCompleto += equipo.getNombre() + " ha abandonado la peña. \n";
				} else {
					mensajeCompleto += equipo.getNombre() + " no ha podido abandonar la peña. \n";
				}
				// Rewritten after every call, so "mensaje" holds the text built up for every team
				// so far.
				resultados.put("mensaje", mensajeCompleto);
			} catch(Exception e) {
	            e.printStackTrace();
	        }
    	}
    	
		return resultados;
	}
}
