/*
 * Fetches one peña's details and a page of its member teams with a SOAP peniaInfoEquipos call.
 * ejecutaAccionBackground sends the group code and the page. When the reply's message type is "1",
 * it reads that reply twice: obtenerPenia builds the Penia from its penia element, and
 * obtenerEquiposPenia builds one Equipo per entry of penia/penistas. Those results, plus the
 * reply's rol, totalPenistas and pagina fields, go into the result table. On any other message
 * type, or on an exception, none of these keys is stored.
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

public class PeniasObtenerInfoClasificacionPenia extends Conexion {
	
    /** Constructor. Asigna la URL específica */
    public PeniasObtenerInfoClasificacionPenia() {
    	URL_LFM += "/mobile/Penias";
        NAMESPACE = "http://penias.control.lfm.marca.telvaro.com/";
        SOAP_ACTION = "http://penias.control.lfm.marca.telvaro.com/peniaInfoEquipos/";
        // Metodo
        METHOD_NAME = "peniaInfoEquipos";
    }

	/**
	 * Obtención de la información de una penia de que se halla seleccionado
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		//Obtención del IDSession del usuario
		String IDSession = ServicioUsuario.getIDSession(context);
		
		//Request
       	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
    	
       	//Código de la Penia
       	String codigoPenia = (String) parametros.get("penia_codigo");
       	
       	// The page defaults to "0" when the caller gives none.
       	String pagina = "0";
       	if(parametros.containsKey("pagina")) {
       		pagina = (String) parametros.get("pagina");
       	}
       	
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("nip", codigoPenia);
		// Order and direction are fixed at "0", so only the group code and the page change between
		// calls.
		reu.addProperty("orden", "0");
		reu.addProperty("pagina", pagina);
		reu.addProperty("sentido", "0");
		request.addProperty("requestPeniasPeniaEquipos", reu);
		try {
			SoapObject soapRespuesta = enviarPeticionLFM(context, request, resultados);
			
			if(mensajeTipo.equals("1")) {
				// The Penia is built first, so if its fields are missing the team list is never
				// parsed and nothing is stored.
				Penia penia = obtenerPenia(soapRespuesta);
				ArrayList<Equipo> equiposPenia = obtenerEquiposPenia(soapRespuesta);
				String rol = soapRespuesta.getPropertyAsString("rol");
				String totalPenistas = soapRespuesta.getPropertyAsString("totalPenistas");
				// pagina is read back from the reply, so the stored page is the one the server
				// answered with, not necessarily the one sent.
				String paginaPedida = soapRespuesta.getPropertyAsString("pagina");
				
				resultados.put("penia", penia);
				resultados.put("equiposPenia", equiposPenia);
				resultados.put("rol", rol);
				resultados.put("totalPenistas", totalPenistas);
				resultados.put("pagina", paginaPedida);
			}
		} catch(Exception e) {
	        e.printStackTrace();
	    }
		
		return resultados;
	}
	
	/**
	 * Método que obtiene la lista de Equipos de una Penia
	 * @param soapRespuesta
	 * @return lista de equipos
	 */
	private ArrayList<Equipo> obtenerEquiposPenia(SoapObject soapRespuesta) {
		ArrayList<Equipo> equiposUsuario = new ArrayList<Equipo>();
		// Both this method and obtenerPenia start from the same penia element of the reply.
		SoapObject peniaSOAP = (SoapObject) soapRespuesta.getProperty("penia");
		SoapObject penistasSOAP = (SoapObject) peniaSOAP.getProperty("penistas");
		int countPenistas = penistasSOAP.getPropertyCount();
		for (int i = 0; i < countPenistas; i++) {
			// Each penista must contain an equipo element. The team's name, nie and point fields
			// are required, and a missing one aborts the whole list.
			SoapObject penistaSOAP = (SoapObject) penistasSOAP.getProperty(i);
			SoapObject equipoSOAP = (SoapObject) penistaSOAP.getProperty("equipo");
			
			Equipo equipo = new Equipo();
			equipo.setNombre(equipoSOAP.getPropertyAsString("nombre_equipo"));
		    equipo.setNie(equipoSOAP.getPropertyAsString("nie"));
		    equipo.setPtosGeneral(equipoSOAP.getPropertyAsString("ptos_gral"));
		    equipo.setPtosJornada(equipoSOAP.getPropertyAsString("ptos_jornada"));
		    equipo.setPtosPenia(equipoSOAP.getPropertyAsString("ptos_penia"));
		    try {
		    	// A missing pos_penia throws, and an empty one comes back as the text "anyType{}".
		    	// Both cases become "-", so the position is never left unset.
		    	equipo.setPuestoPenia(equipoSOAP.getPropertyAsString("pos_penia"));
		    	if(equipo.getPuestoPenia().equals("anyType{}")) {
		    		equipo.setPuestoPenia("-");
		    	}
		    } catch(Exception e) {
		    	equipo.setPuestoPenia("-");
		    }
		    
		    // The member's nick comes from the penista element, not the team element, and is
		    // stored through setValorequipo.
		    String nickUsuarioEquipo = penistaSOAP.getPropertyAsString("nombrePenista");
		    equipo.setValorequipo(nickUsuarioEquipo);
		    
		    equiposUsuario.add(equipo);	
		}
		return equiposUsuario;
	}	
	
	/**
	 * Obtiene un objeto Penia
	 * @param soapRespuesta
	 * @return penia
	 */
	private Penia obtenerPenia(SoapObject soapRespuesta) {
		// Unlike the public search, this reads capitan and publica from the reply instead of
		// setting them locally. Every field except nickCapitan must be present, or the call throws
		// and the caller stores nothing.
		SoapObject peniaSOAP = (SoapObject) soapRespuesta.getProperty("penia");
		
		Penia penia = new Penia();
		penia.setNip(peniaSOAP.getPropertyAsString("nip"));
		penia.setCapitan(peniaSOAP.getPropertyAsString("capitan"));
		penia.setFechaCreacion(peniaSOAP.getPropertyAsString("fechaCreacion"));
		penia.setFechaModificacion(peniaSOAP.getPropertyAsString("fechaModificacion"));
		penia.setNombrePena(peniaSOAP.getPropertyAsString("nombrePena"));
		penia.setNumeroEquipos(peniaSOAP.getPropertyAsString("numeroEquipos"));
		penia.setPublica(peniaSOAP.getPropertyAsString("publica"));
		
		try {
			penia.setNickCapitan(peniaSOAP.getPropertyAsString("nickCapitan"));
		} catch (Exception e) {
			// Ignoramos
		}
		
		// The province is taken from a nested element holding its code and description.
		SoapObject provinciaSOAP = (SoapObject) peniaSOAP.getProperty("provincia");
		Provincia provincia = new Provincia();
		provincia.setCodigo(provinciaSOAP.getPropertyAsString("codigo"));
		provincia.setDescripcion(provinciaSOAP.getPropertyAsString("descripcion"));
		penia.setProvincia(provincia);
		
		return penia;
	}
}
