/*
 * Retrieves the list of official groups, which needs only the session id. ejecutaAccionBackground
 * sends the request through the inherited enviarPeticionLFM. If the inherited mensajeTipo then
 * reads "1", obtenerPenias turns each child of the peniasOficiales node into a Penia through
 * obtenerPenia and tags it with state "O". Exceptions are printed and the results table is
 * returned, without the list if anything failed.
 */
package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PeniasOficiales extends Conexion
{
    public PeniasOficiales()
    {
        URL_LFM = URL_LFM + "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniasOficiales/";
        METHOD_NAME = "peniasOficiales";
    }

    @Override
    public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros)
    {
        Hashtable<String, Object> resultados = new Hashtable<String, Object>();

        String IDSession;
        IDSession = ServicioUsuario.getIDSession(context);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

    	// The request wrapper carries only the session id and two null fields; no paging or filter
    	// values are sent.
    	SoapObject reu = new SoapObject();
     	reu.addProperty("IDSession", IDSession);
     	reu.addProperty("mensaje", null);
     	reu.addProperty("mensajeTipo", null);
    	request.addProperty("requestPeniasOficiales", reu);
    	

        try {
            SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
            if(mensajeTipo.equals("1"))
            {
                ArrayList<Penia> peniasOficiales = new ArrayList<Penia>();

                // The list node's name is passed in, so obtenerPenias reads the peniasOficiales
                // element of the reply.
                peniasOficiales = obtenerPenias(soapRespuesta, "peniasOficiales");

                    resultados.put("peniasOficiales", peniasOficiales);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultados;
    }

    private ArrayList<Penia> obtenerPenias(SoapObject soapRespuesta, String nodoPenias)
    {
        ArrayList<Penia> penias = new ArrayList<Penia>();

        SoapObject listaPeniasSOAP = (SoapObject) soapRespuesta.getProperty(nodoPenias);
        int totalPenias = listaPeniasSOAP.getPropertyCount();

        SoapObject peniaSOAP;
        Penia penia;
        // Children are read in reply order; an empty node gives an empty list stored under the key
        // rather than a missing key.
        for(int i=0; i<totalPenias; i++)
        {
            peniaSOAP = (SoapObject)listaPeniasSOAP.getProperty(i);
            penia = obtenerPenia(peniaSOAP);
            penia.setEstado("O");
            penias.add(penia);
       }

        return penias;
    }

    /**
     * Maps one group element and, unlike the single-group lookup, does not read capitan.
     * nickCapitan is optional and is left unset if reading it throws, while provincia and the
     * other fields are required.
     */
    private Penia obtenerPenia(SoapObject peniaSOAP)
    {
        Penia penia = new Penia();

        penia.setNip(peniaSOAP.getPropertyAsString("nip"));
        penia.setFechaCreacion(peniaSOAP.getPropertyAsString("fechaCreacion"));
        penia.setFechaModificacion(peniaSOAP.getPropertyAsString("fechaModificacion"));
        penia.setNombrePena(peniaSOAP.getPropertyAsString("nombrePena"));
        penia.setNumeroEquipos(peniaSOAP.getPropertyAsString("numeroEquipos"));
        penia.setPublica(peniaSOAP.getPropertyAsString("publica"));

        try
        {
        	penia.setNickCapitan(peniaSOAP.getPropertyAsString("nickCapitan"));
        }
        catch(Exception e)
        {
        	
        }
        SoapObject provinciaSOAP = (SoapObject)peniaSOAP.getProperty("provincia");
        Provincia provincia = new Provincia();
        provincia.setCodigo(provinciaSOAP.getPropertyAsString("codigo"));
        provincia.setDescripcion(provinciaSOAP.getPropertyAsString("descripcion"));
        penia.setProvincia(provincia);
        
        penia.setEstado("O");

        return penia;
    }
}
