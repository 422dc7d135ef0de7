/*
 * Queries a player's balance from a SOAP service using a session ID. It works either as an
 * activity started through ConexionSOAP, whose background task runs ejecutaAccion and returns the
 * figures via setResult, or through ejecutaAccionBackground, which returns them in a map. Both
 * sign the system UID and session ID, read the real and bonus balances, and add them into a total.
 */
package com.telvaro.marca.mediatech.comunicacion.saldo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvaro.marca.mediatech.comunicacion.ConexionSOAP;
import com.telvaro.marca.mediatech.utils.SignWithSHA1;
import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SaldoUsuarioMediaTech extends ConexionSOAP{
	public static int CODE_REQUEST 		= 6909; // Código de la consulta del saldo vía SOAP.
	
	/**
	 * Sets the fields read by both request methods; the base initializers leave them empty before
	 * this runs.
	 */
	public SaldoUsuarioMediaTech(){
		super();
		
		NAMESPACE 			= "http://www.mediatechsolutions.es/wsdl/PASGenericGSAdapter";
		SOAP_ACTION 		= "urn:PASGenericGSAdapterEndpoint#getBalance";
		METHOD_NAME 		= "GetBalanceRequest";
	}

	@Override
	public void ejecutaAccion() {
		SoapObject request 	= new SoapObject(NAMESPACE, METHOD_NAME);
		
		String systemUID 	= "YOUR_SYSTEM_UID";
		String IDSession	= getIntent().getExtras().getString(NAME_PROP_IDSESSION);
		// consulta defaults to false and is not part of the request; it is only copied into the
		// result intent.
		boolean consulta	= false;
		
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("consulta")){
			consulta	= getIntent().getExtras().getBoolean("consulta");
		}
		
		// Parámetros usados para la firma.
		String [] params 	= new String[]{ systemUID,
											IDSession,
											"YOUR_SECRET_KEY"};
		// If getFirma throws, signature stays null and is sent that way.
		String signature	= null;
		
		try {
			signature 		= SignWithSHA1.getFirma(params);
		} catch (Exception e) {}

		request.addProperty("systemUID", 		systemUID);
		request.addProperty("playerSessionUID", IDSession);
		request.addProperty("signature", 		signature);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.setOutputSoapObject(request);
	    
	    String URL_MEDIATECH = UtilDataMTLogin.obtenerURLAPILoginMT(this);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEDIATECH);
	    
	    int resultado	= Activity.RESULT_CANCELED;
	    String mensaje	= "";
	    Intent intent 	= new Intent();
	    
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope);
			
			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
			
			String balanceReal 	= resultsRequestSOAP.getPrimitivePropertyAsString("balanceReal");
			String balanceBonus = resultsRequestSOAP.getPrimitivePropertyAsString("balanceBonus");
			// Both strings are parsed as doubles and summed. For example, real "10.50" and bonus
			// "2.25" give 12.75, stored as "12.75". A non-numeric value throws and is swallowed
			// below.
			Double balanceTotal = Double.parseDouble(balanceBonus) + Double.parseDouble(balanceReal);
			
			// Reached only after parsing, so any failure keeps RESULT_CANCELED, and the intent
			// then carries only consulta and the message.
			resultado = Activity.RESULT_OK;
			
			intent.putExtra("balanceReal", 		balanceReal);
			intent.putExtra("balanceBonus", 	balanceBonus);
			intent.putExtra("balanceTotal", 	balanceTotal.toString());
			
	    } catch (Exception e) {}
	    
	    intent.putExtra("consulta", consulta);
	    // mensaje is never changed in this method, so this extra is always empty.
	    intent.putExtra(NAME_PROP_MENSAJE, mensaje);
	    
	    setResult(resultado, intent);
	    finish();
	    
	}
	
	/**
	 * Needs only a constructed instance and a context for the URL lookup, and blocks on the
	 * network call.
	 */
	public HashMap<String, String> ejecutaAccionBackground(Context context, String IDSession){
		HashMap<String, String> respuestas = new HashMap<String, String>();
		
		SoapObject request 	= new SoapObject(NAMESPACE, METHOD_NAME);
		
		String systemUID 	= "YOUR_SYSTEM_UID";
		
		// Parámetros usados para la firma.
		String [] params 	= new String[]{ systemUID,
											IDSession,
											"YOUR_SECRET_KEY"};
		String signature	= null;
		
		try {
			signature 		= SignWithSHA1.getFirma(params);
		} catch (Exception e) {}

		request.addProperty("systemUID", 		systemUID);
		request.addProperty("playerSessionUID", IDSession);
		request.addProperty("signature", 		signature);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.setOutputSoapObject(request);
	    
	    String URL_MEDIATECH = UtilDataMTLogin.obtenerURLAPILoginMT(context);
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEDIATECH);
	    
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope);
			
			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
			
			String balanceReal 	= resultsRequestSOAP.getPrimitivePropertyAsString("balanceReal");
			String balanceBonus = resultsRequestSOAP.getPrimitivePropertyAsString("balanceBonus");
			Double balanceTotal = Double.parseDouble(balanceBonus) + Double.parseDouble(balanceReal);
			
			respuestas.put("balanceReal", 		balanceReal);
			respuestas.put("balanceBonus", 		balanceBonus);
			respuestas.put("balanceTotal", 		balanceTotal.toString());
			
	    } catch (Exception e) {e.printStackTrace();}
	    
	    // Any failure leaves the map empty; on success it holds exactly the three balance keys.
	    return respuestas;
		
	}
}
