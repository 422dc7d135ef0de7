/*
 * Sends a new account's data to the registration REST service and reports the outcome back through
 * the Android activity result. ejecutaAccion reads a RegistroUsuario from the intent extras, turns
 * its fields into POST parameters, calls llamadaREST and parses the reply into an
 * APIRegistroRespuesta. It then sets RESULT_OK with that object as the "apiRespuesta" extra, or
 * RESULT_CANCELED on any exception, and calls finish. Unlike the lookup calls, a null or absent
 * "datos" or "informacion" is accepted here.
 */
package com.telvaro.marca.registromarcaapuestas.comunicacion.registro;

import android.content.Intent;

import com.telvaro.marca.registromarcaapuestas.comunicacion.ConexionREST;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class APIRegistroCrearCuenta extends ConexionREST {
    public static int CODE_REQUEST = 5852;

    public APIRegistroCrearCuenta() {
        // Fixed once per instance, so the POST below goes straight to the registration endpoint.
        URL_API_REGISTRO_MT = URL_API_REGISTRO_MT + "/RegistroMT/APIRest/registro"; 
    }

    @Override
    public void ejecutaAccion() {
        // Does all its work in one pass and expects the launching intent to carry a
        // RegistroUsuario under "registroUsuario". If the extras or that entry are absent, the
        // first getter throws, and the flow ends with RESULT_CANCELED and no "apiRespuesta" extra.
        JSONObject respuestaAPI;
        APIRegistroRespuesta apiRespuesta = new APIRegistroRespuesta();
        // Created before the try so that setResult always gets an intent, even when nothing is
        // added to it.
        Intent i = new Intent();
        // Starts as RESULT_CANCELED and becomes RESULT_OK only after the whole response parses.
        int code = RESULT_CANCELED;
        
        try {
            //recogemos el repuestaUsuario que vamos tramitando
            RegistroUsuario registroUsuario = 
                                this.getIntent().getExtras().getParcelable("registroUsuario");
            
            //Monstamos los parametros que se le han de enviar al WebService
            ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
            
            // Appending "" converts the value to its text form. A null reference would be sent as
            // the text "null", while fields passed without it are sent as given.
            parametros.add(new BasicNameValuePair("personTitle", registroUsuario.getPersonTitle() + ""));
            parametros.add(new BasicNameValuePair("firstName", registroUsuario.getFirstName()));
            parametros.add(new BasicNameValuePair("lastName", registroUsuario.getLastName()));    
            parametros.add(new BasicNameValuePair("lastName2", registroUsuario.getLastName2()));
            parametros.add(new BasicNameValuePair("gender", registroUsuario.getGender() + ""));
            parametros.add(new BasicNameValuePair("birthDate", registroUsuario.getBirthDate() + ""));
            parametros.add(new BasicNameValuePair("documentType", registroUsuario.getDocumentType() + ""));
            parametros.add(new BasicNameValuePair("documentNumber", registroUsuario.getDocumentNumber()));
            parametros.add(new BasicNameValuePair("nationality", registroUsuario.getNationality() + ""));
            parametros.add(new BasicNameValuePair("countryFiscalResidence", registroUsuario.getCountryFiscalResidence() + ""));
            parametros.add(new BasicNameValuePair("fiscalResidence", registroUsuario.getFiscalResidence() + ""));
            parametros.add(new BasicNameValuePair("country", registroUsuario.getCountry() + ""));
            parametros.add(new BasicNameValuePair("language", registroUsuario.getLanguage() + ""));
            parametros.add(new BasicNameValuePair("address", registroUsuario.getAddress()));
            parametros.add(new BasicNameValuePair("addrNumber", registroUsuario.getAddrNumber()));
            parametros.add(new BasicNameValuePair("addrPostalCode", registroUsuario.getAddrPostalCode()));
            parametros.add(new BasicNameValuePair("regionCode", registroUsuario.getRegionCode() + ""));
            parametros.add(new BasicNameValuePair("regionText", registroUsuario.getRegionText()));
            parametros.add(new BasicNameValuePair("cityCode", registroUsuario.getCityCode() + ""));
            parametros.add(new BasicNameValuePair("cityText", registroUsuario.getCityText()));
            parametros.add(new BasicNameValuePair("mobilePhoneCountryCode", registroUsuario.getMobilePhoneCountryCode() + ""));
            parametros.add(new BasicNameValuePair("mobile", registroUsuario.getMobile()));
            parametros.add(new BasicNameValuePair("userName", registroUsuario.getUserName()));
            parametros.add(new BasicNameValuePair("email", registroUsuario.getEmail()));
            parametros.add(new BasicNameValuePair("password", registroUsuario.getPassword()));
            parametros.add(new BasicNameValuePair("securityQuestion", registroUsuario.getSecurityQuestion()));
            parametros.add(new BasicNameValuePair("securityAnswer", registroUsuario.getSecurityAnswer()));
            // Calling toString on a null Boolean throws, which makes the whole request end as
            // RESULT_CANCELED before any network call.
            parametros.add(new BasicNameValuePair("acceptsTerms", registroUsuario.isAcceptsTerms().toString()));
            parametros.add(new BasicNameValuePair("acceptReceiveMails", registroUsuario.getAcceptReceiveMails().toString()));
            parametros.add(new BasicNameValuePair("provenanceCode", registroUsuario.getProvenanceCode()));
            parametros.add(new BasicNameValuePair("promotionalCode", registroUsuario.getPromotionalCode()));
            parametros.add(new BasicNameValuePair("externalUID", registroUsuario.getExternalUID()));
            parametros.add(new BasicNameValuePair("canal", registroUsuario.getCanal()));
            
            // The object passes itself as the Context, and all parameters travel in the POST to
            // the bare registration endpoint.
            respuestaAPI = this.llamadaREST(this, URL_API_REGISTRO_MT, "POST", parametros);
            
            apiRespuesta.setCodStatus(respuestaAPI.getString("codStatus"));
            apiRespuesta.setMensaje(respuestaAPI.getString("message"));
            // A JSON null value reads through getString as the text "null". Checking both absence
            // and that text lets a reply with "datos": null pass without an exception, leaving the
            // list empty.
            if (respuestaAPI.has("datos") && !respuestaAPI.getString("datos").equals("null")) {
                JSONArray arrayDatos = respuestaAPI.getJSONArray("datos");
                int longitudArray = arrayDatos.length();
                for (int j = 0; j < longitudArray; j++) {
                    JSONObject datoJson = arrayDatos.getJSONObject(j);
                    
                    DatoIdValue dato = new DatoIdValue();
                    dato.setId(datoJson.getString("id"));
                    dato.setValor(datoJson.getString("value"));
                    
                    apiRespuesta.getDatos().add(dato);
                }
            }
            
            // The same test for "informacion" means a reply with no information object still
            // counts as success.
            if (respuestaAPI.has("informacion") && !respuestaAPI.getString("informacion").equals("null")) {
                JSONObject jsoninfo = respuestaAPI.getJSONObject("informacion");
                Iterator<?> clavesInfo = jsoninfo.keys();
                while (clavesInfo.hasNext()) {
                    String clave = (String) clavesInfo.next();
                    apiRespuesta.getInformacion().put(clave, jsoninfo.getString(clave));
                }
            }
            // Set only after full parsing, so the caller finds "apiRespuesta" in the intent
            // exactly when the code is RESULT_OK.
            code = RESULT_OK;
            // Only reached after every step above succeeded, so a partially parsed response is
            // never returned to the caller.
            i.putExtra("apiRespuesta", apiRespuesta);
        } catch (Exception e) {
            // Any failure, whether from missing extras, the network call or the JSON, lands here,
            // and the intent is left without extras.
            code = RESULT_CANCELED;
            e.printStackTrace();
        }
        
        // The result must be set before finish so that the caller receives it along with the code.
        setResult(code, i);
        this.finish();
       
    }
    
}
