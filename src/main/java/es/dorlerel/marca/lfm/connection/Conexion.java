package es.dorlerel.marca.lfm.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Clase abstracta que define los métodos y atributos de todas las otras clases que son necesarias para realizar llamadas
 * a los servicios web de UE
 *
 */
public abstract class Conexion {

	/**
	 * Método abstracto, en cada clase hija, en este método se ejecutara cada de las llamadas construidas
	 * @param con contesto en el que se ejecuta la llamada
	 * @param parametros Hashtable con los valores necesarios para ejecutar la llamada
	 * @return resultados Hashtable clave-valor con los resultados de la llamada
	 */
	public abstract Hashtable<String, Object> ejecutaAccionBackground(Context con, Hashtable<String, Object> parametros);

	public String NAMESPACE = "";
	// The servers' address comes from the setting lfm.servidor (a system property).
	public String URL_ESTATICOS = System.getProperty("lfm.servidor", "https://ligafantastica.marca.es");
	public static String URL_PAGINAS_ESTATICAS = System.getProperty("lfm.servidor", "https://ligafantastica.marca.es");
	/**
	 * Base endpoint for the season. Subclasses append their service path to it in their
	 * constructors, so each instance ends up with its own full URL.
	 */
	public String URL_LFM = System.getProperty("lfm.servidor", "https://ligafantastica.marca.es") + "/2014-15";
	public String SOAP_ACTION = "";
	public String METHOD_NAME = "";
	public boolean pantallaBloqueada = true;

	public String mensaje;
	public String mensajeTipo;

	/**
	 * These are static, so every subclass and every call shares them. The first call that gets
	 * here fixes the session service.
	 */
	protected static ServicioUsuario usuarioSession = null;
	protected static ServicioDatosLFM datosLFM = null;
	protected static TextView informacionCarga=null;

	/**
	 * Método que construye el objeto SOAP y realiza la invocación para recuperar los datos de LFM.
	 * @param con contexto desde el que se realiza la llamada
	 * @param request Objeto SOAP que representa la petición a LFM
	 * @param respuesta Objeto HashTable de resultados de la invocación a LFM
	 * @return result Objeto SOAP que recibimos
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public SoapObject enviarPeticionLFM(Context con, SoapObject request, Hashtable<String, Object> respuesta) throws IOException, XmlPullParserException {

		SoapObject result = null;

		// The context is cast to Activity, so the first caller must pass an Activity.
		if(usuarioSession==null){
			usuarioSession = new ServicioUsuario((Activity) con);
		}

		try {
			if(existeRedDisponible(con)) {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_LFM);

				// Any failure on the first call is retried exactly once. If the second call
				// throws, the exception goes to the outer catch, which builds the generic error
				// result.
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
				} catch (final Exception ex) {
					androidHttpTransport.call(SOAP_ACTION, envelope);
				}

				// If bodyIn is not a SoapObject or has no "return" property, the resulting
				// exception is caught below and turned into the connection-error result.
				result = (SoapObject)((SoapObject)envelope.bodyIn).getProperty("return");

				// When the response has no IDSession, the stored session is cleared to "". Only a
				// response that carries an ID renews the session time.
				if( result.hasProperty("IDSession")) {
					String IDSession = result.getPrimitivePropertyAsString("IDSession");
					ServicioUsuario.setIDSession(IDSession, con);
					usuarioSession.actualizaTiempoSesion(con);
				}else{
					ServicioUsuario.setIDSession("", con);
				}

				if( result.hasProperty("numRetosSinContestar")) {
					String numRetosPendientes = result.getPrimitivePropertyAsString("numRetosSinContestar");
					ServicioUsuario.setRetosPendientesUsuario(numRetosPendientes, con);
				}
				if( result.hasProperty("numRetosMuroSinContestar")) {
					String numRetosPendientes = result.getPrimitivePropertyAsString("numRetosMuroSinContestar");
					ServicioUsuario.setRetosMuroPendientesUsuario(numRetosPendientes, con);
				}
				if( result.hasProperty("numPenasInvitado")) {
					String numPeniasPendientes = result.getPrimitivePropertyAsString("numPenasInvitado");
					ServicioUsuario.setPeniasPendientesUsuario(numPeniasPendientes, con);
				}
				if( result.hasProperty("numPenasPublicas")) {
					String numPeniasMuro = result.getPrimitivePropertyAsString("numPenasPublicas");
					ServicioUsuario.setPeniasPublicasMuro(numPeniasMuro, con);
				}

				// mensaje and mensajeTipo are stored on this instance, so subclasses can read them
				// after the call returns.
				mensaje = result.getPrimitivePropertyAsString("mensaje");
				mensajeTipo= result.getPrimitivePropertyAsString("mensajeTipo");

				//Con el tipo de mensaje -1 volvemos a la pantalla de bienvenida
				if(mensajeTipo.equals("-1")){
					Intent intentSalida = new Intent(con, HomeActivity.class);
					// CLEAR_TASK only takes effect together with NEW_TASK, so both are set.
					intentSalida.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					con.startActivity(intentSalida);

				} else if(mensajeTipo.equals("-3") && !con.getClass().equals(HomeActivity.class)){
					//Con el tipo de mensaje -3 volvemos a la pantalla de bienvenida si no estamos ya en ella
					Intent intentSalida = new Intent(con, HomeActivity.class);
					intentSalida.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					con.startActivity(intentSalida);
				}

			} else {
				// With no network the server is never contacted. The caller still gets a
				// SoapObject with mensaje and mensajeTipo "0", so it can handle this like any
				// server message.
				mensaje = "No tienes conexion a Internet. Vuelve a intentarlo más tarde";
				mensajeTipo = "0";

				result = new SoapObject();
				result.addProperty("mensaje", mensaje);
				result.addProperty("mensajeTipo", mensajeTipo);
			}
		} catch(Exception e){
			e.printStackTrace();
			mensaje = "Parece que hay problemas en la conexión con nuestros servidores, vuelve a intentarlo más tarde.";
			mensajeTipo = "0";

			result = new SoapObject();
			result.addProperty("mensaje", mensaje);
			result.addProperty("mensajeTipo", mensajeTipo);
		}

		// respuesta may be null. When it is given, it always receives the final mensaje and
		// mensajeTipo, including the offline and error texts.
		if(respuesta!=null) {
			respuesta.put("mensaje", mensaje);
			respuesta.put("mensajeTipo", mensajeTipo);
		}

		return result;
	}

	/**
	 * Método que realiza la llamada a un servicio REST
	 * @param con contexto desde el que se realiza la llamada
	 * @param urlPath Path de la URL a utilizar
	 * @param httpMethod Método de transporte http
	 * @param params Listado de atributos a utilizar en la llamada con sus valores
	 * @return objJson Objeto json que recibimos
	 */
	public JSONObject llamadaREST(Context con, String urlPath, String httpMethod, List<NameValuePair> params) {
		// With no network or on any error the caller gets this empty object, never null.
		JSONObject objJson = new JSONObject();

		if(existeRedDisponible(con)) {
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(urlPath);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod(httpMethod);

				urlConnection.setDoInput(true);
				// This sends the language's display name in the default locale (for example
				// "español"), not an ISO code.
				urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().getDisplayLanguage());

				// The parameters are written as the request body, encoded by getQuery, for any
				// method. Only POST also sets the form content type.
				if (params!=null && params.size()>0) {
					if (httpMethod.equals("POST")) {
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					}

					urlConnection.setDoOutput(true);
					OutputStream os = urlConnection.getOutputStream();

					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

					writer.write(getQuery(params));
					writer.flush();
					writer.close();
					os.close();
				}

				InputStream is = urlConnection.getInputStream();
				// The reader uses the platform default charset. readLine drops the line breaks, so
				// the lines are joined without separators.
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));

				String line;
				StringBuffer responseREST = new StringBuffer();
				while ((line = rd.readLine()) != null) {
					responseREST.append(line);
				}
				rd.close();

				objJson = new JSONObject(responseREST.toString());

			} catch (Exception e) {
				// Ante cualquier error se devuelve el objeto json vacío
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		return objJson;
	}

	/**
	 * Método que construye un String con la lista de parámetros a enviar en una llamada rest
	 * @param params Listado de parámetros
	 * @return result String con el concatenado de los parámetros con sus valores
	 */
	private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params)
		{
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();
	}

	/**
	 * Método que comprueba si existe red disponible para realizar las llamadas.
	 * @param con contexto de la aplicación
	 * @return existeConn boolean si exite conexión a internet o no
	 */
	public boolean existeRedDisponible(Context con){
		// This defaults to true, so a null context or a failing ConnectivityManager lookup counts
		// as "connected" and the call is still attempted.
		boolean existeConn = true;
		if (con != null) {
			try {
				ConnectivityManager Conn =
						(ConnectivityManager) con.getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = Conn.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isConnected()) {
					existeConn = true;
				} else {
					existeConn = false;
				}
			} catch (Exception e) {
				existeConn = true;
			}
		}
		return existeConn;
	}

}
