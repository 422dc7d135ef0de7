package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

/**
 * Invites a user, by nick, by team nie or by both, into a peña.
 */
public class PeniasInvitarPenia  extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasInvitarPenia() {
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaInvitar/";
        // Metodo
        METHOD_NAME = "peniaInvitar";
    }

	/**
	 * Invitar a otro usuario a unirse a una peña
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
       	//Nick del usuario invitado
		String nickInvitado = null;
		// Optional: when the key is missing, "nickInvitado" is left out of the request entirely,
		// not sent empty.
		if(parametros.containsKey("penia_nick_invitacion")) {
			nickInvitado = (String) parametros.get("penia_nick_invitacion");			
		}
		
		//Nie de un equipo del usuario al que se invita
		String nie = null;
		// "penia_equipo" here is a nie String, not a list as in PeniasAbandonarPenia.
		if(parametros.containsKey("penia_equipo")) {
			nie = (String) parametros.get("penia_equipo");
		}

		//Código de la peña
		String nip = (String) parametros.get("penia_codigo");
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		
		//Nick del usuario invitado a la pena
		if(nickInvitado != null) {
			reu.addProperty("nickInvitado", nickInvitado);	
		}
		
		//Nie del equipo al que se invita del usuario al que se invita
		if(nie != null) {
			reu.addProperty("nie", nie);
		}
		
		//Código de la peña
		reu.addProperty("nip", nip);
		
		request.addProperty("requestPeniasInvitar", reu);
		try {
			enviarPeticionLFM(context, request, resultados);
		} catch(Exception e) {
            e.printStackTrace();
        }
		
		return resultados;
	}
}
