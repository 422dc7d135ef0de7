/*
 * Asks the SOAP service whether the stored session is still valid. Only the session ID is sent,
 * wrapped under "requestEquipos" with null mensaje and mensajeTipo. The response is not read here,
 * so any outcome reaches the caller only through entries that enviarPeticionLFM adds to
 * resultados, and exceptions are printed and swallowed.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class SessionUsuarioComprobarLFM extends Conexion {
	
	public SessionUsuarioComprobarLFM() {
		super();
		URL_LFM += "/mobile/AccesoLFM";
		NAMESPACE = "http://acceso.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://acceso.control.lfm.marca.telvaro.com/comprobarSesionLFM/";
		METHOD_NAME = "comprobarSesionLFM";
	}
	
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {
		
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		// No network check is made before sending, unlike the two team-fetching services.
		String IDSession = ServicioUsuario.getIDSession(contexto);
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		request.addProperty("requestEquipos", reu);
		
		 try {
			enviarPeticionLFM(contexto, request, resultados);
		 } catch (Exception e) {
			e.printStackTrace();
		}
	
		return resultados;
		
	}

}
