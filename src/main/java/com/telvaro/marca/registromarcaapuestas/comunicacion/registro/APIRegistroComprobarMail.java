/*
 * Checks with the registration REST service whether an email address is already registered and
 * returns the reply as an APIRegistroRespuesta. The constructor appends the check endpoint to the
 * inherited base URL. ejecutaAccionInBackground sends a GET with the encoded address as the last
 * path segment, then fills status, message, the id/value list and the information map from the
 * JSON.
 */
package com.telvaro.marca.registromarcaapuestas.comunicacion.registro;

import android.content.Context;
import android.net.Uri;

import com.telvaro.marca.registromarcaapuestas.comunicacion.ConexionREST;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class APIRegistroComprobarMail extends ConexionREST {
    public APIRegistroComprobarMail() {
        // Sets the endpoint once per instance so the request below only has to add the encoded
        // address.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/estaEmailEnUso";
    }

    /**
     * No action; this class is driven only through ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {
        
    }

    /**
     * Returns a non-null result in every case. After a failure it holds only the fields parsed
     * before the exception, for example status and message without the list.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto, String mail) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();
        
        try {
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            // The address is percent-encoded as a single URL path segment.
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT + "/" + Uri.encode(mail), "GET", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));
            // A missing "datos" array throws here, so "informacion" is never read.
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
            // Keys are copied in the order the JSON iterator returns them into the result's
            // information map.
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
