/*
 * Requests the regions of one country from the registration REST service and maps the JSON reply
 * into an APIRegistroRespuesta. The constructor adds the regions endpoint to the inherited base
 * URL. ejecutaAccionInBackground appends the country, sends a GET with no parameters, and copies
 * status, message, the id/value list and the information map into the result.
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

public class APIRegistroRegiones extends ConexionREST {
    public APIRegistroRegiones() {
        // Runs once per instance, so the country can simply be appended after a slash below.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/regiones";
    }

    /**
     * Empty; regions are fetched only by ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {
        
    }
    
    /**
     * Always returns the object created here. Any exception is printed, and only the fields parsed
     * before it are kept, for example no regions when "datos" is missing.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto, String pais) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();

        try {
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            // The country is appended unchanged, so pais "ES" makes the URL end in "/regiones/ES".
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT + "/" + pais, "GET", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));

            JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
            int longitudArray = arrayDatos.length();
            // Each element needs "id" and "value". A bad element ends the loop, and earlier pairs
            // remain in the result.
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
