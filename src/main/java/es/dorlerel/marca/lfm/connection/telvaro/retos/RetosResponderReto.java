package es.dorlerel.marca.lfm.connection.telvaro.retos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

/**
 * Responde a un reto de otro equipo.
 */
public class RetosResponderReto extends Conexion {
	
	/**
	 * Constructor principal. En este caso, las URL son las mismas que las del
	 * padre, pero se les concatena "/mobile/Retos". En este caso, el metodo se
	 * llamara "responderReto".
	 */
	public RetosResponderReto() {
		URL_LFM += "/mobile/Retos";
		NAMESPACE = "http://retos.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = NAMESPACE + "responderReto/";
		METHOD_NAME = "responderReto";
	}

	/*
	 * La respuesta no se procesa mas alla de lo que hace enviarPeticionLFM.
	 * 
	 * @see
	 * es.dorlerel.marca.lfm.connection.Conexion#ejecutaAccionBackground(android
	 * .content.Context, java.util.Hashtable)
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context contexto,
			Hashtable<String, Object> valores) {
		Hashtable<String, Object> valoresRespuesta = new Hashtable<String, Object>();

		String IDSession = ServicioUsuario.getIDSession(contexto);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// RECUPERAMOS EL RETO QUE DEBEMOS ENVIAR
		Reto reto = (Reto) valores.get(Constantes.EXTRA_RETO_LANZAMIENTO);

		SoapObject reu = new SoapObject();
		reu.addProperty(Constantes.NAME_PROP_IDSESSION, IDSession);
		reu.addProperty(Constantes.NAME_PROP_MENSAJE, null);
		reu.addProperty(Constantes.NAME_PROP_MENSAJE_TIPO, null);
		// The reto must carry an equipoRetado with an Equipo, and its estado is sent as the chosen
		// action.
		reu.addProperty("codReto", reto.getCodigo());
		reu.addProperty("nieRetado", reto.getEquipoRetado().getEquipo()
				.getNie());
		reu.addProperty("accion", reto.getEstado());

		request.addProperty("requestResponderReto", reu);

		try {
			// The response is handled only by enviarPeticionLFM; exceptions are printed and the
			// partially filled table is still returned.
			enviarPeticionLFM(contexto, request, valoresRespuesta);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return valoresRespuesta;
	}
}
