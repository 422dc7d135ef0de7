/*
 * Sends a new challenge to the Retos lanzarReto operation. ejecutaAccionBackground takes the Reto
 * under "reto_para_lanzar" and puts its type, money, publico flag and challenger team nie into the
 * request; for type "C" it also adds the challenged owner's nick. It then calls enviarPeticionLFM
 * and returns the result map without reading the response.
 */
package es.dorlerel.marca.lfm.connection.telvaro.retos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class RetosLanzarReto extends Conexion{
	
	public RetosLanzarReto() {
		URL_LFM			= URL_LFM + "/mobile/Retos";
		NAMESPACE		= "http://retos.control.lfm.marca.telvaro.com/";
		SOAP_ACTION 	= "http://retos.control.lfm.marca.telvaro.com/lanzarReto/";
		METHOD_NAME		= "lanzarReto";
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context,
			Hashtable<String, Object> parametros) {
		Hashtable<String,Object> resultados = new Hashtable<String, Object>();
		
		String IDSession = ServicioUsuario.getIDSession(context);
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
				
		Reto reto = (Reto) parametros.get("reto_para_lanzar");
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo",null);
		
		reu.addProperty("tipo", reto.getTipo());
		reu.addProperty("money", reto.getMoney());
		reu.addProperty("nieRetador", reto.getEquipoRetador().getEquipo().getNie());
		reu.addProperty("publico", reto.getPublico());
		
		// Only type "C" names an opponent; any other type sends nickRetado as null. getTipo and
		// the retador team must be non-null, since these reads run outside the try.
		if ( reto.getTipo().equals("C") )
			reu.addProperty("nickRetado", reto.getEquipoRetado().getNickPropietario());
		else
			reu.addProperty("nickRetado", null);
		
		rpc.addProperty("requestLanzarReto", reu);
		
		try 
		{
			enviarPeticionLFM(context, rpc, resultados);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return resultados;
	}

}
