/*
 * Loads the list of countries from the registration REST service and maps the JSON reply into an
 * APIRegistroRespuesta. The constructor extends the inherited base URL with the countries
 * endpoint. ejecutaAccionInBackground issues a GET with no extra path and no parameters, then
 * copies codStatus, message, each id/value pair and each information entry into the result.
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

public class APIRegistroPaises extends ConexionREST {
    
    public APIRegistroPaises() {
        // Set once per instance before any request, so ejecutaAccionInBackground calls this URL as
        // is.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/paises";
    }

    /**
     * Does nothing; all work is in ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {

    }
    
    /**
     * The result is never null. Any exception is printed, and the caller gets whatever was filled
     * before it, for example status and message with an empty list.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();

        try {
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT , "GET", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));

            // Both "datos" and "informacion" are required in this reply. If either is missing,
            // getJSONArray or getJSONObject throws and the rest of the parsing is skipped.
            JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
            int longitudArray = arrayDatos.length();
            // One DatoIdValue is added per array element, keeping the server's order.
            for (int i = 0; i < longitudArray; i++) {
                JSONObject datoJson = arrayDatos.getJSONObject(i);
                
                DatoIdValue dato = new DatoIdValue();
                dato.setId(datoJson.getString("id"));
                dato.setValor(datoJson.getString("value"));
                
                apiRespuesta.getDatos().add(dato);
            }
            
            JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
            // Information keys are copied with their values read as text.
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
