/*
 * Fetches the list of nationalities from the registration REST service and converts the JSON reply
 * into an APIRegistroRespuesta. The constructor appends the nationalities endpoint to the
 * inherited base URL. ejecutaAccionInBackground sends a GET with no path argument and no
 * parameters, then fills the status, the message, the id/value pairs from "datos" and the
 * "informacion" map.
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

public class APIRegistroNacionalidades extends ConexionREST {
    public APIRegistroNacionalidades() {
        // Runs once per instance; the request uses this URL unchanged.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/nacionalidades"; 
    }

    /**
     * Empty; the list is loaded only through ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {
        
    }
    
    /**
     * Always returns the object created here. On an exception the stack trace is printed and the
     * result holds only what was parsed before the failure, for example an empty list if "datos"
     * was missing.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();

        try {

            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            // Unlike the city and region lookups, nothing is appended to the URL, since the list
            // does not depend on a prior choice.
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT, "GET", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));

            JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
            int longitudArray = arrayDatos.length();
            // The list order follows the JSON array. A malformed element stops parsing and skips
            // "informacion".
            for (int i = 0; i < longitudArray; i++) {
                JSONObject datoJson = arrayDatos.getJSONObject(i);
                
                DatoIdValue dato = new DatoIdValue();
                dato.setId(datoJson.getString("id"));
                dato.setValor(datoJson.getString("value"));
                
                apiRespuesta.getDatos().add(dato);
            }
            
            JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
            // Copies every information key with its value read as text.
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
