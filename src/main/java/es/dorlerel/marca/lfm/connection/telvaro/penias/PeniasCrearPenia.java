/*
 * Creates a peña on the server with one SOAP peniaCrear request built from the Penia passed under
 * "penia_crear". The request sends the session ID, the group's wall visibility and name, its
 * province code and the team code of its first member, wrapped in requestPeniasCrear. The new
 * group's code is returned under "nip" only when the reply's message type is "1". Errors during
 * the call are printed and leave the table without "nip".
 */
package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PeniasCrearPenia  extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasCrearPenia() {
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaCrear/";
        // Metodo
        METHOD_NAME = "peniaCrear";
    }

	/**
	 * Crear peña
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
       	//Objeto Penia
		Penia penia = (Penia) parametros.get("penia_crear");
		
		// The Penia must have a province and at least one peñista with a team. Those lookups run
		// before the try block, so a failure there reaches the caller instead of being printed.
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		
		//Visibilidad de la peña en el muro
		reu.addProperty("muroPenia", penia.getPublica());
		
		//Equipo del primer peñista
		reu.addProperty("niePrimerPenista", penia.getPenistas().get(0).getEquipo().getNie());
		
		//Nombre de la peña
		reu.addProperty("nombrePenia", penia.getNombrePena());
		
		//Código de la provincia
		reu.addProperty("provinciaPenia", penia.getProvincia().getCodigo());
		
		request.addProperty("requestPeniasCrear", reu);
		try {
			SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
			// Only message type "1" leads to reading the reply. Any other value leaves only what
			// enviarPeticionLFM put in resultados.
			if(mensajeTipo.equals("1")) {
				SoapObject peniaSOAP = (SoapObject) soapRespuesta.getProperty("penia");
				// The code of the new group is read from the nip child of the reply's penia
				// element.
				String nipPenia = peniaSOAP.getPropertyAsString("nip");
				resultados.put("nip", nipPenia);
			}
		} catch(Exception e) {
            e.printStackTrace();
        }
		
		return resultados;
	}
}
