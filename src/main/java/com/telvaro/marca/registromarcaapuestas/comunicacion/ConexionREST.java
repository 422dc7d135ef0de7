package com.telvaro.marca.registromarcaapuestas.comunicacion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.registromarcaapuestas.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Clase encargada de conectarse con los servicios REST suministrados para realizar el registro
 */

public abstract class ConexionREST extends Activity{
	
	// URL de peticion al servicio REST para el registro (setting lfm.servidor, a system property)
	public String URL_API_REGISTRO_MT = System.getProperty("lfm.servidor", "https://api.example");
	
	public String mensajeActividadCarga = "Obteniendo datos...";
	public String mensaje;
	public String mensajeTipo;
	/**
	 * Label of this loading activity.
	 */
	protected TextView informacionCarga = null;
	
	// Bloqueo por defecto de la pantalla para que no se pueda interactuar con ella
	public boolean pantallaBloqueada = true;

	
    /**
     * Crea el activity vacío y lanza la tarea en segundo plano
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Controlamos que la pantalla no se apague
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The keep-screen-on flag is added before super.onCreate, and it stays on while this
		// activity is shown.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carga);
		
		// Texto informativo sobre el proceso de carga
		informacionCarga = (TextView)findViewById(R.id.info_cargando);
		
		// Si hay texto incial informativo lo mostramos
		if (informacionCarga != null){
			informacionCarga.setText(mensajeActividadCarga);
		}
		
		// El Layout ocupa toda la pantalla
		Window ventana = getWindow();
        ventana.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        
        // Ejecutamos el proceso de conexion con el servidor
        // ejecutaAccion runs off the UI thread, so subclasses must update the screen through
        // cambiarMensajeInformativo or sacarMensajeInformativo.
        new Connection().execute();
	}

	
	/**
	 * Realiza una llamada REST genérica al host
	 * @param context 
	 * @param urlPath 
	 * @param tipo 
	 * @param parametros 
	 * @return JSONObject
	 */
	public JSONObject llamadaREST(Context context, String urlPath, String tipo, List<NameValuePair> parametros){
        
        // Starts empty so that no network, an HTTP failure or unparsable JSON all return an empty
        // object instead of null.
        JSONObject respuestaJson  = new JSONObject();
	    String responseREST;
        
		// Si el dispositivo se encuentra conectado a la red
	    if(existeRedDisponible(context)){
			
			HttpURLConnection urlConnection = null;
			
			try{  
			   URL url = new URL(urlPath);
			   
			   // Abrimos la conexion con el servidor
			   urlConnection = (HttpURLConnection) url.openConnection();
			   urlConnection.setRequestMethod(tipo);
			   urlConnection.setDoInput(true);

				// Parametros de la Cabecera de la peticion al servidor
			   urlConnection.setRequestProperty ("Accept-Language",  Locale.getDefault().getDisplayLanguage());
				
				// Si la llamada tiene parametros de entrada que enviar al servidor
				if(parametros!=null && parametros.size()>0){
	
					// Si la peticion es POST se envian los parametros como formulario
					if(tipo.equals("POST")){
	
				   		// Definimos parametros de cabecera de peticion al servidor
				   		urlConnection.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					}
					
					// Damos permisos al connector para enviar datos al servidor REST
					urlConnection.setDoOutput(true);
            		OutputStream os = urlConnection.getOutputStream();
            		// The body is written for any method once parameters exist; only POST gets the
            		// form Content-Type.
            		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            		writer.write(getQuery(parametros));
            		writer.flush();
            		writer.close();
            		os.close();
				}
				
        		// Capturamos el flujo devuelto en la respuesta
	            InputStream is = urlConnection.getInputStream();
	            
	            // Montamos el String con la respuesta
	    		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	    		StringBuffer response = new StringBuffer();
	    		String line;
	    		while ((line = rd.readLine()) != null) {
	    			// Lines are joined without separators, which is enough for JSON because
	    			// newlines between tokens are not significant.
	    			response.append(line);
	    		}
	    		rd.close();
	    		responseREST = new String(response.toString());  
	            
	            // Generamos el JSON con la respuesta del servidor
	            respuestaJson = new JSONObject(responseREST);
	 
			}catch(Exception e){
				// Ante un error se devuelve el JSON vacio
			}finally{
				// Cerramos la conexion al servidor
				if(urlConnection != null){
					urlConnection.disconnect();
				}
			}  
		}

	    // Retornamos el JSONObject con los datos parseados
        return respuestaJson;
	}	

	
	/**
	 * Crea un String con todos los parametros que enviaremos al servidor REST
	 * @param parametros
	 * @return resultado
	 * @throws UnsupportedEncodingException
	 */
	private String getQuery(List<NameValuePair> parametros) throws UnsupportedEncodingException {
		
	    StringBuilder resultado = new StringBuilder();
	    boolean first = true;

	    // Pairs are joined with "&" in list order; an empty list gives an empty string.
	    for (NameValuePair pair : parametros){
	        if (first)
	            first = false;
	        else
	        	resultado.append("&");

	        // Names and values are form-encoded in UTF-8, so for example "a b"="x&y" becomes
	        // a+b=x%26y; a null name or value makes encode throw.
	        resultado.append(URLEncoder.encode(pair.getName(), "UTF-8"));
	        resultado.append("=");
	        resultado.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
	    }

	    return resultado.toString();
    }
	
	
    /**
    * Genérica que proporciona información acerca de la conexión disponible para el dispositivo
    *
    * @param con
    * @return existeConn
    */
    public boolean existeRedDisponible(Context con){
        // With a null context, or if the network state cannot be read, the network is treated as
        // available.
        boolean existeConn = true;
   
        if (con != null){
	        try {
	            ConnectivityManager connec = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo redInfo = connec.getActiveNetworkInfo();
	            if (redInfo == null || !redInfo.isConnected()) {
	            	existeConn = false;
	            }
	        } catch (Exception e) {
	        	// Si no se puede consultar el estado de la red se considera disponible
	        }
        }

        return existeConn;
    }
	
    
    /**
     * Cambia el mensaje que aparece en la barra de progreso a medida que se va cargando datos
     * @param mensaje
     */
    public synchronized void cambiarMensajeInformativo (final String mensaje) {

        runOnUiThread(new Runnable(){
            @Override
            public void run(){
            	// Fails if the layout has no info_cargando view, because informacionCarga is then
            	// null.
            	informacionCarga.setText(mensaje);
            }
        });
    }
  
    
    /**
     * Saca un Toast por pantalla con información rápida al usuario acerca de lo que está ocurriendo
     * @param contexto
     * @param mensaje
     */
    public synchronized void sacarMensajeInformativo (final Context contexto, final String mensaje){
        
    	runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Toast toast = Toast.makeText(contexto, mensaje, Toast.LENGTH_LONG);
        		toast.show();
            }
        });
    }

    
    /**
     * Tarea que ejecuta en segundo plano la acción de la actividad
     */
    private class Connection extends AsyncTask<Object, String, Object>{
    		
        @Override
        protected Object doInBackground(Object... vals) {

        	// The message fields are reset before each action so that results from a previous run
        	// do not leak into this one.
        	mensaje = "";
        	mensajeTipo = "";
        	ejecutaAccion();

        	return null;
        }
    }

    
    public String obtenerStringJSON (InputStream is) {
        
    	String json = "";
        
    	try {
            // Uses a buffer of only 8 characters; every line, including the last, gets a trailing
            // newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuffer sb = new StringBuffer();
            String line = null;
            
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            
            // Re-encodes with the platform default charset, which can change non-ASCII text if
            // that charset is not UTF-8.
            json = new String(sb.toString().getBytes());
            
        } catch (Exception e) {
            // On a read error the text read so far is lost and an empty string is returned.
            e.printStackTrace();
        }
    	
        return json;
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
    	
    	boolean resultado = false;
    	
		// Si la pantalla no está bloqueada y se pulsa el boton de back, es que pretende salir del menu de navegacion
    	if(pantallaBloqueada){
			sacarMensajeInformativo(getApplicationContext(), "Espera por favor, la aplicación está trabajando.");
    	}else{
			if(keyCode == KeyEvent.KEYCODE_BACK){
				
				// Volvemos a la activity anterior y no lanzamos nada
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				
				// Finalizamos la actividad actual
				finish();
			}		
			
			// Propagamos hacia arriba la recepcion del evento
			resultado = super.onKeyDown(keyCode, event);
    	}
		
		return resultado;
    }
    
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are swallowed while the screen is locked.
		return pantallaBloqueada ?false:super.onTouchEvent(event);
	}
    
    
	/**
	 * Ejecuta la acción de la actividad en segundo plano
	 */
	public abstract void ejecutaAccion();

}
