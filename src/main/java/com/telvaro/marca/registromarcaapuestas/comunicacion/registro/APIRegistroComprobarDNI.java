/*
 * Asks the registration REST service whether a DNI is already in use and maps the JSON reply into
 * an APIRegistroRespuesta. The constructor adds the check endpoint to the inherited base URL.
 * ejecutaAccionInBackground sends a GET for the encoded DNI and copies codStatus, message, each
 * id/value pair from "datos" and each key of "informacion" into the returned object.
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

public class APIRegistroComprobarDNI extends ConexionREST {
    public APIRegistroComprobarDNI() {
        // The endpoint is fixed here, once per instance, before any request builds on it.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/estaDNIEnUso";
    }

    /**
     * Empty; the check runs only through ejecutaAccionInBackground.
     */
    @Override
    public void ejecutaAccion() {

    }
    
    /**
     * The caller always receives the object created here. A network or parsing exception is
     * printed and ends filling early, leaving later parts empty.
     */
    public APIRegistroRespuesta ejecutaAccionInBackground(Context contexto, String dni) {
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();
        
        try {
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            // The DNI is encoded as a single path segment, so characters such as "/" or
            // spaces cannot change the requested path.
            respuestaAPI = this.llamadaREST(contexto, URL_API_REGISTRO_MT + "/" + Uri.encode(dni), "GET", parametros);
            
            // getString throws when "codStatus" or "message" is absent, which skips everything
            // after it and leaves the result empty.
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));
            JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
            int longitudArray = arrayDatos.length();
            // Each element must be an object with "id" and "value". A malformed element stops the
            // loop, and the pairs added before it are kept.
            for (int i = 0; i < longitudArray; i++) {
                JSONObject datoJson = arrayDatos.getJSONObject(i);
                
                DatoIdValue dato = new DatoIdValue();
                dato.setId(datoJson.getString("id"));
                dato.setValor(datoJson.getString("value"));
                
                apiRespuesta.getDatos().add(dato);
            }
            
            JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
            // Every key of "informacion" is copied as text into the result's map, with its value
            // read through getString.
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
