/*
 * Logs a player in against a SOAP service, either as a blocking activity or through a plain method
 * that returns a map. The inherited ConexionSOAP.onCreate shows the loading layout and starts an
 * AsyncTask whose worker thread calls ejecutaAccion. That method reads the credentials from the
 * launching intent, signs them, calls the service, and hands the player data back through
 * setResult before finishing. ejecutaAccionBackground sends the same request with the credentials
 * passed as arguments. Both rely on the namespace, action and method name set by the constructor.
 */
package com.telvaro.marca.mediatech.comunicacion.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvaro.marca.mediatech.comunicacion.ConexionSOAP;
import com.telvaro.marca.mediatech.utils.SignWithSHA1;
import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginMediaTech extends ConexionSOAP{

	public static int CODE_REQUEST			= 6901; // Código del LOGIN vía SOAP.
	
	/**
	 * The base field initializers run first and leave the three SOAP fields empty, so they must be
	 * set here, before onCreate starts the background call that reads them.
	 */
	public LoginMediaTech(){
		super();
		
		NAMESPACE 			= "http://www.mediatechsolutions.es/wsdl/PASGenericGSAdapter";
		SOAP_ACTION 		= "urn:PASGenericGSAdapterEndpoint#loginWithPassword";
		METHOD_NAME 		= "LoginWithPasswordRequest";
	}

	
	/**
	 * Runs on the AsyncTask worker thread and finishes the activity itself.
	 */
	@Override
	public void ejecutaAccion() {
		SoapObject request 	= new SoapObject(NAMESPACE, METHOD_NAME);
		
		// The same value is both sent and signed first, so the two uses must stay equal.
		String systemUID 	= "YOUR_SYSTEM_UID";
		
		// Parámetros usados para la firma.
		String [] params 	= new String[]{ systemUID,
											getIntent().getExtras().getString("usuario"),
											getIntent().getExtras().getString("pass"),
											"YOUR_GAME_CLIENT_UID",
											"YOUR_PARTNER_UID",
											"YOUR_SECRET_KEY"};
		// If getFirma throws, the exception is dropped and signature stays null, and that null is
		// sent as the signature property.
		String signature	= null;
		
		try {
			signature 		= SignWithSHA1.getFirma(params);
		} catch (Exception e) {}

		request.addProperty("systemUID", 		systemUID);
		request.addProperty("username", 		getIntent().getExtras().getString("usuario"));
		request.addProperty("password", 		getIntent().getExtras().getString("pass"));
		request.addProperty("gameClientUID", 	"YOUR_GAME_CLIENT_UID");
		request.addProperty("partnerUID", 		"YOUR_PARTNER_UID");
		request.addProperty("signature", 		signature);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.setOutputSoapObject(request);
	    
	    String URL_MEDIATECH = UtilDataMTLogin.obtenerURLAPILoginMT(this);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEDIATECH);
	    
	    // These defaults describe failure: unless every response field is read, the caller gets
	    // RESULT_CANCELED and, if no fault text is recovered, an empty message.
	    int resultado	= Activity.RESULT_CANCELED;
	    String mensaje	= "";
	    Intent intent 	= new Intent();
	    
	    try {
	    	// This is a blocking call. On a server fault, bodyIn holds a SoapFault, so control
	    	// reaches the catch block either here or at the cast below.
	    	androidHttpTransport.call(SOAP_ACTION, envelope);
			
			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
			
			String playerSessionUID = resultsRequestSOAP.getPrimitivePropertyAsString("playerSessionUID");
			String externalUID 		= resultsRequestSOAP.getPrimitivePropertyAsString("externalUID");
			String playerUID 		= resultsRequestSOAP.getPrimitivePropertyAsString("playerUID");
			String username 		= resultsRequestSOAP.getPrimitivePropertyAsString("username");
			String postalCode 		= resultsRequestSOAP.getPrimitivePropertyAsString("postalCode");
			String email 			= resultsRequestSOAP.getPrimitivePropertyAsString("email");
			String firstName 		= resultsRequestSOAP.getPrimitivePropertyAsString("firstName");
			String lastName 		= resultsRequestSOAP.getPrimitivePropertyAsString("lastName");
			String city 			= resultsRequestSOAP.getPrimitivePropertyAsString("city");
			String country 			= resultsRequestSOAP.getPrimitivePropertyAsString("country");
			
			// This is set only after all ten reads succeed, so an exception in any read keeps
			// RESULT_CANCELED.
			resultado						= Activity.RESULT_OK;
			
			intent.putExtra("playerSessionUID", playerSessionUID);
			intent.putExtra("externalUID", 		externalUID);
			intent.putExtra("playerUID", 		playerUID);
			intent.putExtra("username", 		username);
			intent.putExtra("postalCode", 		postalCode);
			intent.putExtra("email", 			email);
			intent.putExtra("firstName", 		firstName);
			intent.putExtra("lastName", 		lastName);
			intent.putExtra("city", 			city);
			intent.putExtra("country", 			country);
			intent.putExtra("estado", 			"0");
			mensaje							= "Usuario aceptado.";
			intent.putExtra("mensaje", 			mensaje);
			
	    } catch (Exception e) {
	    	try{
	    		// If bodyIn is not a SoapFault the cast throws, and if it is null reading
	    		// faultstring throws; either way e2 is caught.
	    		SoapFault sf = (SoapFault)envelope.bodyIn;
	    		mensaje 	 = sf.faultstring;
	    		
	    		// Keeps the text between the first "|" and the first "--- End". For example,
	    		// "E7|Clave incorrecta--- End" gives "Clave incorrecta". With no "|" the start is
	    		// 0. With no "--- End" the end index is -1 and substring throws, so mensaje keeps
	    		// the whole fault string and estado is never set.
	    		mensaje = mensaje.substring(mensaje.indexOf("|") + 1, mensaje.indexOf("--- End"));
	    		
	    		intent.putExtra("estado", 				"-1");
	    		intent.putExtra("mensaje", 				mensaje);
	    	}catch (Exception e2){e2.printStackTrace();}
	    }
	    
	    // On success mensaje holds "Usuario aceptado.", the same value put above, since
	    // NAME_PROP_MENSAJE is also "mensaje".
	    intent.putExtra(NAME_PROP_MENSAJE, mensaje);
	    
	    // setResult comes before finish so that the caller receives this code and intent.
	    setResult(resultado, intent);
	    finish();
	    
	}
	
	/**
	 * Works without the activity being started, needing only an instance whose constructor ran. It
	 * blocks the calling thread for the network call.
	 */
	public HashMap<String, String> ejecutaAccionBackground(Context context, String usuario, String pass){
		HashMap<String, String> respuestas = new HashMap<String, String>();
		
		SoapObject request 	= new SoapObject(NAMESPACE, METHOD_NAME);
		
		String systemUID 	= "YOUR_SYSTEM_UID";
		
		// Parámetros usados para la firma.
		String [] params 	= new String[]{ systemUID,
											usuario,
											pass,
											"YOUR_GAME_CLIENT_UID",
											"YOUR_PARTNER_UID",
											"YOUR_SECRET_KEY"};
		String signature	= null;
		
		try {
			signature 		= SignWithSHA1.getFirma(params);
		} catch (Exception e) {}

		request.addProperty("systemUID", 		systemUID);
		request.addProperty("username", 		usuario);
		request.addProperty("password", 		pass);
		request.addProperty("gameClientUID", 	"YOUR_GAME_CLIENT_UID");
		request.addProperty("partnerUID", 		"YOUR_PARTNER_UID");
		request.addProperty("signature", 		signature);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.setOutputSoapObject(request);
	    
	    String URL_MEDIATECH = UtilDataMTLogin.obtenerURLAPILoginMT(context);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEDIATECH);
	    
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope);
			
			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
			
			String playerSessionUID = resultsRequestSOAP.getPrimitivePropertyAsString("playerSessionUID");
			String externalUID 		= resultsRequestSOAP.getPrimitivePropertyAsString("externalUID");
			String playerUID 		= resultsRequestSOAP.getPrimitivePropertyAsString("playerUID");
			String username 		= resultsRequestSOAP.getPrimitivePropertyAsString("username");
			String postalCode 		= resultsRequestSOAP.getPrimitivePropertyAsString("postalCode");
			String email 			= resultsRequestSOAP.getPrimitivePropertyAsString("email");
			String firstName 		= resultsRequestSOAP.getPrimitivePropertyAsString("firstName");
			String lastName 		= resultsRequestSOAP.getPrimitivePropertyAsString("lastName");
			String city 			= resultsRequestSOAP.getPrimitivePropertyAsString("city");
			String country 			= resultsRequestSOAP.getPrimitivePropertyAsString("country");
			
			respuestas.put("playerSessionUID", 		playerSessionUID);
			respuestas.put("externalUID", 			externalUID);
			respuestas.put("playerUID", 			playerUID);
			respuestas.put("username", 				username);
			respuestas.put("postalCode", 			postalCode);
			respuestas.put("email", 				email);
			respuestas.put("firstName", 			firstName);
			respuestas.put("lastName", 				lastName);
			respuestas.put("city", 					city);
			respuestas.put("country", 				country);
			respuestas.put("estado", 				"0");
			respuestas.put("mensaje", 				"Usuario aceptado.");
			
	    } catch (Exception e) {
	    	Log.v("REG_MT", "Error al hacer login");
	    	try{
	    		SoapFault sf 	= (SoapFault)envelope.bodyIn;
	    		String mensaje 	= sf.faultstring;
	    		
	    		// Unlike ejecutaAccion, mensaje is local here, so if substring throws, neither
	    		// estado nor mensaje is stored.
	    		mensaje = mensaje.substring(mensaje.indexOf("|") + 1, mensaje.indexOf("--- End"));
	    		
	    		respuestas.put("estado", 				"-1");
	    		respuestas.put("mensaje", 				mensaje);
	    	}catch (Exception e2){e2.printStackTrace();}
	    	
	    }
	    
	    // An empty map means a failure with no parsed fault. On a parsed fault the map holds only
	    // estado "-1" and mensaje.
	    return respuestas;
	}

}
