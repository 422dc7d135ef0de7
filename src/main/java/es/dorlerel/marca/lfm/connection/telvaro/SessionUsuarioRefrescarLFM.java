/*
 * Refreshes the stored session with the SOAP service. It builds the same request as the session
 * check, with the session ID under "requestEquipos" and null mensaje and mensajeTipo, and differs
 * only in the service method named. Failures are printed, leaving resultados with whatever had
 * been added before the error.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class SessionUsuarioRefrescarLFM extends Conexion {

	public SessionUsuarioRefrescarLFM() {
		super();
		URL_LFM += "/mobile/AccesoLFM";
		NAMESPACE = "http://acceso.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://acceso.control.lfm.marca.telvaro.com/refrescarSesionLFM/";
		METHOD_NAME = "refrescarSesionLFM";
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {

		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		String IDSession = ServicioUsuario.getIDSession(contexto);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		request.addProperty("requestEquipos", reu);

		try {
			// The returned SoapObject is discarded, so only the entries this call puts into
			// resultados reach the caller.
			enviarPeticionLFM(contexto, request, resultados);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultados;
	}

}
