package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

/**
 * Posts a text message to the peña given by "penia_codigo".
 */
public class PeniasEnviarMensaje  extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasEnviarMensaje() {
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaEnviarMensaje/";
        // Metodo
        METHOD_NAME = "peniaEnviarMensaje";
    }

	/**
	 * Enviar un mensaje a una peña
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
       	//Código de la peña a la que se enviará el mensaje
		String nip = (String) parametros.get("penia_codigo");
		
		//Mensaje a enviar
		String mensajePenia = (String) parametros.get("penia_respuesta");
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("nip", nip);
		reu.addProperty("mensajePenia", mensajePenia);
		
		// Only enviarPeticionLFM fills the results; this method adds no keys of its own.
		request.addProperty("requestPeniasEnviarMensaje", reu);
		try {
			enviarPeticionLFM(context, request, resultados);
		} catch(Exception e) {
            e.printStackTrace();
        }
		
		return resultados;
	}
}
