/*
 * Sends an answer, given in penia_respuesta, for a team (penia_equipo) and a group (penia_codigo)
 * to the server's peniaUnirse operation, wrapped together with the session id. The reply body is
 * ignored. The inherited mensajeTipo alone decides whether the answer is echoed back under
 * penia_respuesta, so an absent key tells the caller the call did not succeed.
 */
package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PeniasUnirPenia extends Conexion
{

    public PeniasUnirPenia()
    {
        URL_LFM = URL_LFM + "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaUnirse/";
        METHOD_NAME = "peniaUnirse";
    }

    @Override
    public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros)
    {
        Hashtable<String, Object> resultados = new Hashtable<String, Object>();

        String IDSession;
        IDSession = ServicioUsuario.getIDSession(context);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        String nie = (String)parametros.get("penia_equipo");
        String nip = (String)parametros.get("penia_codigo");
        String respuesta = (String)parametros.get("penia_respuesta");
        
        SoapObject reu = new SoapObject();
        reu.addProperty("IDSession", IDSession);
        reu.addProperty("mensaje", null);
        reu.addProperty("mensajeTipo", null);
        reu.addProperty("nie", nie);
        reu.addProperty("nip", nip);
        reu.addProperty("respuesta", respuesta);
       	request.addProperty("requestPeniasResponder", reu);

        try {
       	 	// The returned SOAP object is not kept; success is judged only from mensajeTipo
       	 	// afterwards.
       	 	enviarPeticionLFM(context, request, resultados);
            if(mensajeTipo.equals("1"))
            {
                resultados.put("penia_respuesta", respuesta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultados;
    }
}
