/*
 * Fetches the fiscal residences for one registration from the REST service and turns the JSON
 * reply into an APIRegistroRespuesta. The constructor adds the residences path to the inherited
 * base URL. ejecutaAccionInBackground then appends the registration id, issues a GET through
 * llamadaREST, and copies the status, the message, the id/value pairs and the extra information
 * into the response object.
 */
package com.telvaro.marca.registromarcaapuestas.comunicacion.registro;

import android.content.Context;

import com.telvaro.marca.registromarcaapuestas.comunicacion.ConexionREST;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class APIRegistroResidenciaFiscales extends ConexionREST{

	public APIRegistroResidenciaFiscales() {
		URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/residenciasFiscales";
	}

	@Override
	public void ejecutaAccion() {

	}
	
	/**
	 * Exceptions are not propagated. On a null reply, a missing key or a network error, the trace
	 * is printed and the partly filled response is returned. Fields read before the failure keep
	 * their values, and later ones stay as APIRegistroRespuesta starts them.
	 */
	public APIRegistroRespuesta ejecutaAccionInBackground(Context context, String idRegistro){
		
		APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();
		try{
			JSONObject respuestaAPI = null;
			// Left empty because the id travels in the URL path of the GET.
			ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
			
			String urlLlamada = URL_API_REGISTRO_MT + "/" + idRegistro;
			respuestaAPI = llamadaREST(context, urlLlamada, "GET", parametros );
			
			apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
			apiRespuesta.setMensaje(respuestaAPI.getString("message"));
			
			JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
			int nElementos = arrayDatos.length();
			
			for(int i = 0; i < nElementos; i++){
				JSONObject jResiFiscal = arrayDatos.getJSONObject(i);
				DatoIdValue residenciaFiscal = new DatoIdValue();
				
				residenciaFiscal.setId(jResiFiscal.getString("id"));
				residenciaFiscal.setValor(jResiFiscal.getString("value"));
				
				apiRespuesta.getDatos().add(residenciaFiscal);
			}
			
			JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
			Iterator<?> keys = jsoninfo.keys();

			while( keys.hasNext() ) {
			    String key = (String)keys.next();
			    apiRespuesta.getInformacion().put(key, jsoninfo.getString(key));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiRespuesta;	
	}
	
	

}
