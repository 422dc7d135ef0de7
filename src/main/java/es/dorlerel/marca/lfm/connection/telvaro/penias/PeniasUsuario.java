/*
 * Lists the user's groups split into three roles, together with their totals.
 * ejecutaAccionBackground takes order, role, direction and page from parametros or from defaults,
 * then sends the request through the inherited enviarPeticionLFM. If the inherited mensajeTipo
 * reads "1", it calls obtenerPenias once per list node; each call maps the children with
 * obtenerPenia and stamps a state letter on them. All lists and counters are read before anything
 * is stored, so a failure leaves the results table without these keys.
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

public class PeniasUsuario extends Conexion
{
    public PeniasUsuario()
    {
        URL_LFM = URL_LFM + "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniasUsuario/";
        METHOD_NAME = "peniasUsuario";
    }

    @Override
    public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros)
    {
        Hashtable<String, Object> resultados = new Hashtable<String, Object>();

        String IDSession;
        IDSession = ServicioUsuario.getIDSession(context);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Each optional parameter falls back to a default when it is absent or null: orden "0",
        // rol "A", sentido "0" and pagina "0". For example, an empty parametros sends 0, A, 0, 0.
        String orden = "0";
        if(parametros.containsKey("orden") && parametros.get("orden") != null)
            orden = (String)parametros.get("orden");

        String rol = "A";
        if(parametros.containsKey("rol") && parametros.get("rol") != null)
            rol = (String)parametros.get("rol");
        
        String sentido = "0";
        if(parametros.containsKey("sentido") && parametros.get("sentido") != null)
            sentido = (String)parametros.get("sentido");

        String pagina = "0";
        if(parametros.containsKey("pagina") && parametros.get("pagina") != null)
            pagina = (String)parametros.get("pagina");

        SoapObject reu = new SoapObject();
     	reu.addProperty("IDSession", IDSession);
     	reu.addProperty("mensaje", null);
     	reu.addProperty("mensajeTipo", null);
     	reu.addProperty("orden", orden);
     	reu.addProperty("rol", rol);
     	reu.addProperty("pagina", pagina);
     	reu.addProperty("sentido", sentido);
    	request.addProperty("requestPeniasUsuario", reu);
    	

        try {
            SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
            if(mensajeTipo.equals("1"))
            {
                ArrayList<Penia> peniasDirector = new ArrayList<Penia>();
                ArrayList<Penia> peniasInvitado = new ArrayList<Penia>();
                ArrayList<Penia> peniasMiembro = new ArrayList<Penia>();

                // Each list is tagged with the letter for its node: peniasDirector gets "D",
                // peniasInvitado "I" and peniasMiembro "M". Callers can therefore merge the lists
                // and still tell each group's role.
                peniasDirector = obtenerPenias(soapRespuesta, "peniasDirector", "D");
                peniasInvitado = obtenerPenias(soapRespuesta, "peniasInvitado", "I");
                peniasMiembro = obtenerPenias(soapRespuesta, "peniasMiembro", "M");
                // The totals are kept as the server's text; no parsing happens here.
                String totalPeniasDirector = soapRespuesta.getPropertyAsString("totalPeniasDirector");
                String totalPeniasInvitado = soapRespuesta.getPropertyAsString("totalPeniasInvitado");
                String totalPeniasMiembro = soapRespuesta.getPropertyAsString("totalPeniasMiembro");
                String totalPenias = soapRespuesta.getPropertyAsString("totalPenias");

                resultados.put("peniasDirector", peniasDirector);
                resultados.put("peniasInvitado", peniasInvitado);
                resultados.put("peniasMiembro", peniasMiembro);
                resultados.put("totalPeniasDirector", totalPeniasDirector);
                resultados.put("totalPeniasInvitado", totalPeniasInvitado);
                resultados.put("totalPeniasMiembro", totalPeniasMiembro);
                resultados.put("totalPenias", totalPenias);
                // The page returned is the one that was requested after defaulting, not one read
                // from the reply.
                resultados.put("pagina", pagina);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultados;
    }

    /**
     * Takes the node name as a parameter so that one loop serves all three lists, and it stamps
     * estado on every group it reads. An empty node gives an empty list.
     */
    private ArrayList<Penia> obtenerPenias(SoapObject soapRespuesta, String nodoPenias, String estado)
    {
        ArrayList<Penia> penias = new ArrayList<Penia>();

        SoapObject listaPeniasSOAP = (SoapObject) soapRespuesta.getProperty(nodoPenias);
        int totalPenias = listaPeniasSOAP.getPropertyCount();

        SoapObject peniaSOAP;
        Penia penia;
        for(int i=0; i<totalPenias; i++)
        {
            peniaSOAP = (SoapObject)listaPeniasSOAP.getProperty(i);
            penia = obtenerPenia(peniaSOAP);
            penia.setEstado(estado);
            penias.add(penia);
        }


        return penias;
    }

    private Penia obtenerPenia(SoapObject peniaSOAP)
    {
        Penia penia = new Penia();

        penia.setNip(peniaSOAP.getPropertyAsString("nip"));
        penia.setFechaCreacion(peniaSOAP.getPropertyAsString("fechaCreacion"));
        // Here both the modification date and nickCapitan are optional; a field that cannot be
        // read is left unset while the rest of the group still loads.
        try
        {
        	penia.setFechaModificacion(peniaSOAP.getPropertyAsString("fechaModificacion"));
        }
        catch(Exception e)
        {
        	
        }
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
        // provincia is required: if it is missing, the cast or the read throws and the whole
        // listing fails.
        SoapObject provinciaSOAP = (SoapObject)peniaSOAP.getProperty("provincia");
        Provincia provincia = new Provincia();
        provincia.setCodigo(provinciaSOAP.getPropertyAsString("codigo"));
        provincia.setDescripcion(provinciaSOAP.getPropertyAsString("descripcion"));
        penia.setProvincia(provincia);

        return penia;
    }
}
