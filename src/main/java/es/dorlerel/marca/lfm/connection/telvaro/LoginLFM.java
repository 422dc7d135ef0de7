/*
 * Starts a session with the remote SOAP service. ejecutaAccionBackground copies the login data
 * from the parameter table into the request and sends IDSession, mensaje and mensajeTipo as null.
 * The response object is not read here, so the caller sees only the entries that enviarPeticionLFM
 * adds to resultados. A failure is printed and the table is returned as it stands.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class LoginLFM extends Conexion {

	public LoginLFM() {
		super();
		URL_LFM += "/mobile/AccesoLFM";
		NAMESPACE = "http://acceso.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://acceso.control.lfm.marca.telvaro.com/iniciarSesionLFM/";
		METHOD_NAME = "iniciarSesionLFM";
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		String playerSessionUID = (String) parametros.get("playerSessionUID");
		String externalUID = (String) parametros.get("externalUID");
		String playerUID = (String) parametros.get("playerUID");
		String postalCode = (String) parametros.get("postalCode");
		String email = (String) parametros.get("email");
		String username = (String) parametros.get("username");
		String dispositivoToken = (String) parametros.get("dispositivoToken");
		String dispositivoSO = (String) parametros.get("dispositivoSO");

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapObject ris = new SoapObject();
		ris.addProperty("IDSession", null);
		ris.addProperty("mensaje", null);
		ris.addProperty("mensajeTipo", null);
		ris.addProperty("email", email);
		// username is sent as "nick" and externalUID as "nil", so renaming a parameter key here
		// does not change the property name the service receives.
		ris.addProperty("nick", username);
		ris.addProperty("nil", externalUID);
		ris.addProperty("playerSessionUID ", playerSessionUID);
		ris.addProperty("playerUID ", playerUID);
		ris.addProperty("postalCode ", postalCode);
		ris.addProperty("dispositivoToken", dispositivoToken);
		ris.addProperty("dispositivoSO", dispositivoSO);
		request.addProperty("requestInicioSesion", ris);

		try {
			enviarPeticionLFM(contexto, request, resultados);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultados;
	}

}
