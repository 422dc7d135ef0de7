/*
 * Fetches the details of one group: its own data, the caller's teams in it and several counters
 * for a page of results. ejecutaAccionBackground sends the request through the inherited
 * enviarPeticionLFM. Once the inherited mensajeTipo reads "1", it builds a Penia with obtenerPenia
 * and a team list with obtenerEquiposUsuario, then copies the role, the totals and the page from
 * the reply. Exceptions are printed, and whatever has reached the results table by then is
 * returned.
 */
package es.dorlerel.marca.lfm.connection.telvaro.penias;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class PeniasObtenerInfoPenia extends Conexion
{
    public PeniasObtenerInfoPenia()
    {
        URL_LFM = URL_LFM + "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaInfo/";
        METHOD_NAME = "peniaInfo";
    }

    @Override
    public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros)
    {
        Hashtable<String, Object> resultados = new Hashtable<String, Object>();

        String IDSession;
        IDSession = ServicioUsuario.getIDSession(context);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        String codigoPenia = (String)parametros.get("penia_codigo");
        // The page defaults to "0" only when the key is absent; a key that is present with a null
        // value is still used and sent as null.
        String pagina = "0";
        if(parametros.containsKey("pagina"))
            pagina = (String)parametros.get("pagina");

        SoapObject reu = new SoapObject();
     	reu.addProperty("IDSession", IDSession);
     	reu.addProperty("mensaje", null);
     	reu.addProperty("mensajeTipo", null);
     	reu.addProperty("nip", codigoPenia);
     	// Sort order and direction are fixed at "0"; only the group code and the page change from
     	// call to call.
     	reu.addProperty("orden", "0");
     	reu.addProperty("pagina", pagina);
     	reu.addProperty("sentido", "0");
    	request.addProperty("requestPeniasPenia", reu);

        try {
            SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
            if(mensajeTipo.equals("1"))
            {
                Penia penia = obtenerPenia(soapRespuesta);
                ArrayList<Equipo> equiposUsuario = obtenerEquiposUsuario(soapRespuesta);

                String rol = soapRespuesta.getPropertyAsString("rol");
                String totalEquiposUsuario = soapRespuesta.getPropertyAsString("totalEquiposUsuario");
                String totalPenistas = soapRespuesta.getPropertyAsString("totalPenistas");
                String totalMensajesPena = soapRespuesta.getPropertyAsString("totalMensajesPena");
                // Unlike the page that was sent, the page placed in the results is the one the
                // server echoes back.
                String paginaPedida = soapRespuesta.getPropertyAsString("pagina");

                // Every read above finishes before the first put, so a failing read leaves none of
                // these keys in the results.
                resultados.put("penia", penia);
                resultados.put("equiposUsuario", equiposUsuario);
                resultados.put("rol", rol);
                resultados.put("totalEquiposUsuario", totalEquiposUsuario);
                resultados.put("totalPenistas", totalPenistas);
                resultados.put("totalMensajesPena", totalMensajesPena);
                resultados.put("pagina", paginaPedida);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultados;
    }

    /**
     * Each child of equiposUsuario becomes one Equipo. Only the position field is guarded, so any
     * other missing field throws out of the loop and drops the whole list.
     */
    private ArrayList<Equipo> obtenerEquiposUsuario(SoapObject soapRespuesta)
    {
    	ArrayList<Equipo> equiposUsuario = new ArrayList<Equipo>();

        SoapObject equiposUsuarioSOAP = (SoapObject)soapRespuesta.getProperty("equiposUsuario");
        int totalEquiposUsuario = equiposUsuarioSOAP.getPropertyCount();

        SoapObject equipoSOAP;
        Equipo equipo;
        for(int i=0; i<totalEquiposUsuario; i++)
        {
            equipoSOAP = (SoapObject)equiposUsuarioSOAP.getProperty(i);
            equipo = new Equipo();

            equipo.setNombre(equipoSOAP.getPropertyAsString("nombre_equipo"));
            equipo.setNie(equipoSOAP.getPropertyAsString("nie"));
            equipo.setPtosGeneral(equipoSOAP.getPropertyAsString("ptos_gral"));
            equipo.setPtosJornada(equipoSOAP.getPropertyAsString("ptos_jornada"));
            equipo.setPtosPenia(equipoSOAP.getPropertyAsString("ptos_penia"));
            try
            {
            	equipo.setPuestoPenia(equipoSOAP.getPropertyAsString("pos_penia"));
            	// An empty position element reads back as the text anyType{}, and it is shown as
            	// "-" instead; the catch below does the same when the field cannot be read at all.
            	if(equipo.getPuestoPenia().equals("anyType{}"))
            	{
            		equipo.setPuestoPenia("-");
            	}
            }
            catch(Exception e)
            {
            	equipo.setPuestoPenia("-");
            }

            equiposUsuario.add(equipo);
        }

        return equiposUsuario;
    }

    /**
     * Reads the group element and its nested provincia. capitan is required here, while
     * nickCapitan is optional and is left unset if reading it throws.
     */
    private Penia obtenerPenia(SoapObject soapRespuesta)
    {
        SoapObject peniaSOAP = (SoapObject)soapRespuesta.getProperty("penia");

        Penia penia = new Penia();

        penia.setNip(peniaSOAP.getPropertyAsString("nip"));
        penia.setCapitan(peniaSOAP.getPropertyAsString("capitan"));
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

        // provincia must be a nested element; if it is missing, the cast or the read throws and
        // the whole lookup yields no group keys.
        SoapObject provinciaSOAP = (SoapObject)peniaSOAP.getProperty("provincia");
        Provincia provincia = new Provincia();
        provincia.setCodigo(provinciaSOAP.getPropertyAsString("codigo"));
        provincia.setDescripcion(provinciaSOAP.getPropertyAsString("descripcion"));
        penia.setProvincia(provincia);

        return penia;
    }
}
