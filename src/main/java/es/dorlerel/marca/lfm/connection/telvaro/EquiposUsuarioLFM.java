/*
 * Fetches the list of teams held by the current session's user from the SOAP service. The request
 * carries only the session ID. When a network is available, each child of the reply's "equipos"
 * node becomes an Equipo through constructorEquipo, filled with summary fields only and no lineup
 * or players.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class EquiposUsuarioLFM extends Conexion {
	
	public EquiposUsuarioLFM() {
		super();
		URL_LFM += "/mobile/EquipoUsuario";
		NAMESPACE = "http://equipo.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://equipo.control.lfm.marca.telvaro.com/obtenerEquiposUsuario/";
		METHOD_NAME = "obtenerEquiposUsuario";
	}
	
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> parametros) {

		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		ArrayList<Equipo> equipos = new ArrayList<Equipo>();
		String IDSession = ServicioUsuario.getIDSession(contexto);
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		request.addProperty("requestEquipos", reu);
		
		boolean existeRedDisponible = existeRedDisponible(contexto);
		
		try {
			if (existeRedDisponible) {			 
				SoapObject soapResponse = enviarPeticionLFM(contexto, request, resultados);
				// Any failure here, including a child that is not a SoapObject, aborts the loop,
				// and the partial list is not stored because the put comes after it.
				SoapObject soapEquipos = (SoapObject) soapResponse.getProperty("equipos");
				
				for (int i = 0; i <  soapEquipos.getPropertyCount(); i++) {
					SoapObject sEquipo = (SoapObject) soapEquipos.getProperty(i);					
					
					Equipo eq = constructorEquipo(sEquipo);					
					
					equipos.add(eq);
				}
				
				resultados.put("equipos", equipos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultados;
		
	}
	
	
	/**
	 * Reads summary properties directly from each team node, each in its own try, so a missing
	 * property leaves only that field unset and the team is still added.
	 */
	private Equipo constructorEquipo(SoapObject sEquipo){
		
		Equipo eq = new Equipo();

		try {
			eq.setNie(sEquipo.getPropertyAsString("nie"));
		} catch (Exception e) {
		}
		
		try {
			eq.setNombre(sEquipo.getPropertyAsString("nombre_equipo"));
		} catch (Exception e) {
		}
		
		try {
			eq.setPtosGeneral((sEquipo.getPropertyAsString("ptos_gral")));
		} catch (Exception e) {
		}
		
		try {
			eq.setPuestoGeneral(sEquipo.getPropertyAsString("pos_general"));
		} catch (Exception e) {
		}
		
		try {
			eq.setPtosJornada((sEquipo.getPropertyAsString("ptos_jornada")));
		} catch (Exception e) {
		}
		
		try {
			eq.setPuestoJornada(sEquipo.getPropertyAsString("pos_jornada"));
		} catch (Exception e) {
		}
		
		try {
			eq.setCodEquipacion(sEquipo.getPropertyAsString("equipacion"));
		} catch (Exception e) {
		}
		
		try {
			eq.setCamiseta(sEquipo.getPropertyAsString("imagen_equipacion"));
		} catch (Exception e) {
		}
		
		try {
			eq.setJornadaInicio(sEquipo.getPropertyAsString("jornada_inicio"));
		} catch (Exception e) {
		}
		
		try {
			eq.setValorequipo(sEquipo.getPropertyAsString("precioEquipo"));
		} catch (Exception e) {
		}
		
		return eq;
}
}
