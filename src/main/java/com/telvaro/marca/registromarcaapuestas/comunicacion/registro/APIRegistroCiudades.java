/*
 * Asks the registration REST service for the cities of one region and turns the JSON reply into an
 * APIRegistroRespuesta. The constructor extends the inherited base URL with the cities endpoint.
 * ejecutaAccionInBackground then appends the region, sends a GET with no parameters through
 * llamadaREST, and copies the status, the message, the id/value list and the information map into
 * the result.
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

public class APIRegistroCiudades extends ConexionREST {
    public APIRegistroCiudades() {
        // Runs once for each new instance, so the endpoint path is already on the inherited URL
        // field before ejecutaAccionInBackground builds its request from it.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/ciudades"; 
    }

    /**
     * Does nothing; this class makes its request only from ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {
        
    }
    
    /**
     * Never returns null. On any exception the stack trace is printed and whatever was filled so
     * far is returned. For example, a reply without "datos" still carries codStatus and message
     * but has no list or information entries.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto, String region) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();

        try {
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            // The region is appended exactly as given, so region "7" makes the URL end in
            // "/ciudades/7".
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT + "/" + region, "GET", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));

            JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
            int longitudArray = arrayDatos.length();
            for (int i = 0; i < longitudArray; i++) {
                JSONObject datoJson = arrayDatos.getJSONObject(i);
                
                DatoIdValue dato = new DatoIdValue();
                dato.setId(datoJson.getString("id"));
                dato.setValor(datoJson.getString("value"));
                
                apiRespuesta.getDatos().add(dato);
            }
            
            JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
            Iterator<?> clavesInfo = jsoninfo.keys();
            while (clavesInfo.hasNext()) {
                String clave = (String) clavesInfo.next();
                apiRespuesta.getInformacion().put(clave, jsoninfo.getString(clave));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiRespuesta;
    }
}
