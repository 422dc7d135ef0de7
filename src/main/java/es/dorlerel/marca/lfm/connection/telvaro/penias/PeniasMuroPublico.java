/*
 * Searches the public peñas through a SOAP peniasMuro call, filtered and ordered by optional
 * parameters, and returns one page of results. ejecutaAccionBackground fills each filter from the
 * parameter table or a default and sends the request. When the reply's message type is "1", it
 * hands the response to obtenerPenias, which walks the peniasPublicas node and builds each entry
 * through obtenerPenia. The list goes under "peniasPublicas" and the page under "pagina". On other
 * message types or errors neither key is added.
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

public class PeniasMuroPublico  extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasMuroPublico() {
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniasMuro/";
        // Metodo
        METHOD_NAME = "peniasMuro";
    }

	/**
	 * Buscar entre las peñas públicas
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		//Campo de miembros de la peña
		String miembros = "";
		// Each filter falls back to a default when its key is absent: an empty string for
		// miembros, nombrePena and provincia, and "0" for orden, pagina and sentido. The casts
		// expect String values, and they run before the try block.
		if(parametros.containsKey("miembros") && parametros.get("miembros") != null) {
			miembros = (String) parametros.get("miembros");
		}
		
       	//Campo de nombre de la peña
		String nombrePena = "";
		if(parametros.containsKey("nombrePena") && parametros.get("nombrePena") != null) {
			nombrePena = (String) parametros.get("nombrePena");
		}
		
		String orden = "0";
		if(parametros.containsKey("orden") && parametros.get("orden") != null) {
			orden = (String) parametros.get("orden");
		}
		
    	String pagina = "0";
		if(parametros.containsKey("pagina") && parametros.get("pagina") != null) {
			pagina = (String) parametros.get("pagina");
		}		
		
    	String provincia = "";
		if(parametros.containsKey("provincia") && parametros.get("provincia") != null) {
			provincia = (String) parametros.get("provincia");
		}
		
    	String sentido = "0";
		if(parametros.containsKey("sentido") && parametros.get("sentido") != null) {
			sentido = (String) parametros.get("sentido");
		}
		  		
		// All six filters are always sent, so the server receives the defaults rather than missing
		// fields.
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("miembros", miembros);
		reu.addProperty("nombrePena", nombrePena);
		reu.addProperty("orden", orden);
		reu.addProperty("pagina", pagina);
		reu.addProperty("provincia", provincia);
		reu.addProperty("sentido", sentido);
		
		request.addProperty("requestPeniasMuro", reu);
		try {
			SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
			if(mensajeTipo.equals("1")) {
				ArrayList<Penia> peniasPublicas = new ArrayList<Penia>();
				peniasPublicas = obtenerPenias(soapRespuesta, "peniasPublicas");
				resultados.put("peniasPublicas", peniasPublicas);
				// The page stored is the one that was sent, not one read from the reply, so a call
				// without "pagina" gets back "0".
				resultados.put("pagina", pagina);
			}
		} catch(Exception e) {
	        e.printStackTrace();
	    }
		
		return resultados;
	}

	/**
	 * Método que obtiene la lista de objetos Penia
	 * @param soapRespuesta
	 * @param nodoPenias
	 * @return lista de penias
	 */
	private ArrayList<Penia> obtenerPenias(SoapObject soapRespuesta, String nodoPenias) {
		ArrayList<Penia> penias = new ArrayList<Penia>();
		// The named node must exist and hold only group elements, since each child is cast to
		// SoapObject. A child count of zero yields an empty list.
		SoapObject listaPeniasSOAP = (SoapObject) soapRespuesta.getProperty(nodoPenias);
		int count = listaPeniasSOAP.getPropertyCount();
		for (int i = 0; i < count; i++) {
			SoapObject peniaSOAP = (SoapObject) listaPeniasSOAP.getProperty(i);
			Penia penia = obtenerPenia(peniaSOAP);
		    // These two values are set here rather than read from the reply: every group from this
		    // search gets state "M" and public "S".
		    penia.setEstado("M");
		    penia.setPublica("S");
			penias.add(penia);
		}
		return penias;
	}

	/**
	 * Obtiene un objeto Penia
	 * @param peniaSOAP
	 * @return penia
	 */
	private Penia obtenerPenia(SoapObject peniaSOAP) {
		Penia penia = new Penia();
		penia.setNip(peniaSOAP.getPropertyAsString("nip"));
		penia.setFechaCreacion(peniaSOAP.getPropertyAsString("fechaCreacion"));
		penia.setFechaModificacion(peniaSOAP.getPropertyAsString("fechaModificacion"));
		penia.setNombrePena(peniaSOAP.getPropertyAsString("nombrePena"));
		penia.setNumeroEquipos(peniaSOAP.getPropertyAsString("numeroEquipos"));		
		
		// nickCapitan is optional. If reading it throws, the field stays unset and parsing goes
		// on. A missing field among those above instead throws out of obtenerPenias and into the
		// caller's catch.
		try {
			penia.setNickCapitan(peniaSOAP.getPropertyAsString("nickCapitan"));
		} catch (Exception e) {
			// Ignoramos
		}
		
		// provincia must be a nested element with codigo and descripcion, or the whole search
		// result is dropped.
		SoapObject provinciaSOAP = (SoapObject) peniaSOAP.getProperty("provincia");
		Provincia provincia = new Provincia();
		provincia.setCodigo(provinciaSOAP.getPropertyAsString("codigo"));
		provincia.setDescripcion(provinciaSOAP.getPropertyAsString("descripcion"));
		penia.setProvincia(provincia);
		
		return penia;
	}		
}
