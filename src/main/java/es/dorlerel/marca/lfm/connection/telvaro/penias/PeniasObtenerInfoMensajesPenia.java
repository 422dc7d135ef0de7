/*
 * Asks the server for one page of messages posted on a group's board, for the group given by
 * penia_codigo, and turns the reply into Mensaje objects. ejecutaAccionBackground builds the
 * request with the session id from ServicioUsuario and sends it through the inherited
 * enviarPeticionLFM. Only when the inherited mensajeTipo then reads "1" does it walk the reply
 * through obtenerMensajes and obtenerMensaje. Any exception is printed and the results table is
 * returned as it stands, so callers must cope with missing keys.
 */
package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Mensaje;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PeniasObtenerInfoMensajesPenia extends Conexion
{
    /**
     * Points the inherited connection settings at the groups endpoint and its peniaInfoMensajes
     * operation; the path is appended to whatever URL_LFM already holds.
     */
    public PeniasObtenerInfoMensajesPenia()
    {
        URL_LFM = URL_LFM + "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaInfoMensajes/";
        METHOD_NAME = "peniaInfoMensajes";
    }

    @Override
    public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros)
    {
        Hashtable<String, Object> resultados = new Hashtable<String, Object>();

        String IDSession;
        IDSession = ServicioUsuario.getIDSession(context);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Both parameters are cast to String, so the caller must pass text; a missing key gives
        // null, which is sent as is.
        String nip = (String)parametros.get("penia_codigo");
        String pagina = (String)parametros.get("pagina");

        SoapObject reu = new SoapObject();
        reu.addProperty("IDSession", IDSession);
        reu.addProperty("mensaje", null);
        reu.addProperty("mensajeTipo", null);
        reu.addProperty("nip", nip);
        reu.addProperty("pagina", pagina);
        request.addProperty("requestPeniasPeniaMensajes", reu);

        try {
            SoapObject respuestaSOAP = enviarPeticionLFM(context, request, resultados);
            if(mensajeTipo.equals("1"))
            {
                String totalMensajes = respuestaSOAP.getPropertyAsString("totalMensajes");

                // The page stored here is the one the caller asked for, not one read back from the
                // reply.
                ArrayList<Mensaje> mensajes = obtenerMensajes(respuestaSOAP);
                resultados.put("mensajes", mensajes);
                resultados.put("totalMensajes", totalMensajes);
                resultados.put("pagina", pagina);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultados;
    }

    private ArrayList<Mensaje> obtenerMensajes(SoapObject respuestaSOAP)
    {
        ArrayList<Mensaje> mensajes = new ArrayList<Mensaje>();
        // Messages sit two levels deep, under tablon and then mensajes; each child of that node
        // becomes one Mensaje in reply order, so an empty node gives an empty list.
        SoapObject tablon = (SoapObject) respuestaSOAP.getProperty("tablon");
        SoapObject listadoMensajes = (SoapObject) tablon.getProperty("mensajes");

        SoapObject mensajeSOAP;
        Mensaje mensaje;
        int totalMensajes = listadoMensajes.getPropertyCount();
        for(int i=0; i<totalMensajes; i++)
        {
            mensajeSOAP = (SoapObject)listadoMensajes.getProperty(i);
            mensaje = obtenerMensaje(mensajeSOAP);
            mensajes.add(mensaje);
        }

        return mensajes;
    }

    /**
     * Copies five text fields of one message element; a missing field is not caught here, so it
     * aborts the whole parse and, through the caller's catch, leaves out every message key.
     */
    private Mensaje obtenerMensaje(SoapObject mensajeSOAP)
    {
        Mensaje mensaje = new Mensaje();

        mensaje.setCodigo(mensajeSOAP.getPropertyAsString("codigo"));
        mensaje.setFecha(mensajeSOAP.getPropertyAsString("fecha"));
        mensaje.setMensaje(mensajeSOAP.getPropertyAsString("mensaje"));
        mensaje.setNickRemitente(mensajeSOAP.getPropertyAsString("nickRemitente"));

        mensaje.setNilRemitente(mensajeSOAP.getPropertyAsString("nilRemitente"));


        return mensaje;
    }
}
