/*
 * Lists the user's challenges, page by page, from the Retos listadoRetosUsuario operation.
 * ejecutaAccionBackground turns the optional jornada, pagina, sentido and orden parameters into
 * the request and sends it with the inherited enviarPeticionLFM. construirRetos then turns the
 * "retos" node into Reto objects that carry the header fields and both teams but no players. The
 * list and the paging values from the response go back in the result map under "retos", "pagina",
 * "retos_pagina" and "total_retos".
 */
package es.dorlerel.marca.lfm.connection.telvaro.retos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class RetosMisRetos extends Conexion{
	
	public RetosMisRetos() {
		URL_LFM			= URL_LFM + "/mobile/Retos";
		NAMESPACE		= "http://retos.control.lfm.marca.telvaro.com/";
		SOAP_ACTION 	= "http://retos.control.lfm.marca.telvaro.com/listadoRetosUsuario/";
		METHOD_NAME		= "listadoRetosUsuario";
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context,
			Hashtable<String, Object> parametros) {
		Hashtable<String,Object> resultados = new Hashtable<String, Object>();
		
		String IDSession = ServicioUsuario.getIDSession(context);
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// The defaults differ by case. A null or empty parametros sends jornada "", while a
		// non-empty map that lacks "jornada" sends "0". For example, {pagina="2"} yields jornada
		// "0", pagina "2", sentido "0" and orden "0". The values must be Strings, or the cast
		// throws before the request is built.
		String jornada 	= "";
		String pagina	= "0";
		String sentido	= "0";
		String orden	= "0";
		
		if ( (parametros != null) && (parametros.size() > 0) )
		{
			jornada 	= parametros.containsKey("jornada") ? (String) parametros.get("jornada") : "0";
			pagina		= parametros.containsKey("pagina") ? (String) parametros.get("pagina") : "0";
			sentido		= parametros.containsKey("sentido") ? (String) parametros.get("sentido") : "0";
			orden		= parametros.containsKey("orden") ? (String) parametros.get("orden") : "0";
		}
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo",null);
		
		reu.addProperty("jornada", 	jornada);
		reu.addProperty("pagina", 	pagina);
		reu.addProperty("sentido", 	sentido);
		reu.addProperty("orden", 	orden);
		
		rpc.addProperty("requestRetosUsuario", reu);
		
		SoapObject soapResponse;
		ArrayList<Reto> retos;
		String paginaResponse;
		String retos_pagina;
		String total_retos;
		
		try 
		{
			// Unlike infoReto, this does not check mensajeTipo: the response is parsed whenever
			// the call returns. All four puts come after every read, so a failure anywhere leaves
			// none of these keys in the map, only what enviarPeticionLFM stored there.
			soapResponse = enviarPeticionLFM(context, rpc, resultados);
			
			retos = construirRetos(soapResponse);
			paginaResponse = soapResponse.getPropertyAsString("pagina");
			retos_pagina = soapResponse.getPropertyAsString("retos_pagina");
			total_retos = soapResponse.getPropertyAsString("total_retos");
			
			resultados.put("retos", retos);
			resultados.put("pagina", paginaResponse);
			resultados.put("retos_pagina", retos_pagina);
			resultados.put("total_retos", total_retos);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return resultados;
	}

	/**
	 * Each child of "retos" becomes one Reto, in response order. An empty node gives an empty
	 * list.
	 */
	private ArrayList<Reto> construirRetos(SoapObject soapResponse) 
	{
		ArrayList<Reto> retos;
		Reto reto;
		
		retos = new ArrayList<Reto>();
		
		SoapObject retosNodo = (SoapObject) soapResponse.getProperty("retos");
		
		if ( retosNodo.getPropertyCount() > 0 )
		{
			SoapObject retoNodo;
			int numeroRetos = retosNodo.getPropertyCount();
			
			for ( int i = 0; i < numeroRetos; i++ )
			{
				retoNodo = (SoapObject) retosNodo.getProperty(i);
				
				reto = new Reto();
				
				reto.setCodigo(retoNodo.getPropertyAsString("codigo"));
				reto.setEstado(retoNodo.getPropertyAsString("estado"));
				reto.setFecha(retoNodo.getPropertyAsString("fecha"));
				reto.setJornada(retoNodo.getPropertyAsString("jornada"));
				reto.setMoney(retoNodo.getPropertyAsString("money"));
				reto.setMoneyFormateado(retoNodo.getPropertyAsString("moneyFormateado"));
				reto.setPublico(retoNodo.getPropertyAsString("publico"));
				reto.setTipo(retoNodo.getPropertyAsString("tipo"));
				reto.setVisible(retoNodo.getPropertyAsString("visible"));
				
				// Each side keeps the owner fields on the outer node and the team data under its
				// "equipo" child. No player nodes are read here, so the Equipo squads and counts
				// stay unfilled.
				SoapObject equipoRetadoNodo = (SoapObject) retoNodo.getProperty("equipoRetado");
				SoapObject datosEquipoRetadoNodo = (SoapObject) equipoRetadoNodo.getProperty("equipo");
				
				Equipo datosEquipoRetado = new Equipo();
				
				datosEquipoRetado.setNie(datosEquipoRetadoNodo.getPropertyAsString("nie"));
				datosEquipoRetado.setNombre(datosEquipoRetadoNodo.getPropertyAsString("nombre_equipo"));
				
				// These use the same fallbacks as infoReto, for both teams: a missing or anyType{}
				// pos_general becomes "0", and ptos_jornada becomes "-".
				if ( datosEquipoRetadoNodo.hasProperty("pos_general") && !datosEquipoRetadoNodo.getPropertyAsString("pos_general").equals("anyType{}") )
					datosEquipoRetado.setPuestoGeneral(datosEquipoRetadoNodo.getPropertyAsString("pos_general"));
				else
					datosEquipoRetado.setPuestoGeneral("0");
				
				if ( datosEquipoRetadoNodo.hasProperty("ptos_jornada") && !datosEquipoRetadoNodo.getPropertyAsString("ptos_jornada").equals("anyType{}") )
					datosEquipoRetado.setPtosJornada(datosEquipoRetadoNodo.getPropertyAsString("ptos_jornada"));
				else
					datosEquipoRetado.setPtosJornada("-");
				
				RetoEquipo retoEqRetado = new RetoEquipo();
				retoEqRetado.setNickPropietario(equipoRetadoNodo.getPropertyAsString("nickPropietario"));
				retoEqRetado.setNilPropietario(equipoRetadoNodo.getPropertyAsString("nilPropietario"));
				
				retoEqRetado.setEquipo(datosEquipoRetado);
				
				SoapObject equipoRetadorNodo = (SoapObject) retoNodo.getProperty("equipoRetador");
				SoapObject datosEquipoRetadorNodo = (SoapObject) equipoRetadorNodo.getProperty("equipo");
				
				Equipo datosEquipoRetador = new Equipo();
				
				datosEquipoRetador.setNie(datosEquipoRetadorNodo.getPropertyAsString("nie"));
				datosEquipoRetador.setNombre(datosEquipoRetadorNodo.getPropertyAsString("nombre_equipo"));
				
				if ( datosEquipoRetadorNodo.hasProperty("pos_general") && !datosEquipoRetadorNodo.getPropertyAsString("pos_general").equals("anyType{}") )
					datosEquipoRetador.setPuestoGeneral(datosEquipoRetadorNodo.getPropertyAsString("pos_general"));
				else
					datosEquipoRetador.setPuestoGeneral("0");
				
				if ( datosEquipoRetadorNodo.hasProperty("ptos_jornada") && !datosEquipoRetadorNodo.getPropertyAsString("ptos_jornada").equals("anyType{}") )
					datosEquipoRetador.setPtosJornada(datosEquipoRetadorNodo.getPropertyAsString("ptos_jornada"));
				else
					datosEquipoRetador.setPtosJornada("-");
				
				RetoEquipo retoEqRetador = new RetoEquipo();
				retoEqRetador.setNickPropietario(equipoRetadorNodo.getPropertyAsString("nickPropietario"));
				retoEqRetador.setNilPropietario(equipoRetadorNodo.getPropertyAsString("nilPropietario"));
				
				retoEqRetador.setEquipo(datosEquipoRetador);
				
				reto.setEquipoRetado(retoEqRetado);
				reto.setEquipoRetador(retoEqRetador);
				
				retos.add(reto);
			}
		}
		
		return retos;
	}
}
