/*
 * Downloads a JSON document of file versions with an HTTP GET and turns each key/value pair into a
 * Version, collected under the "versiones" key of the result table. The download is tried only
 * when the device reports an active, connected network. Otherwise a message for the user is stored
 * under "mensaje". Any failure while downloading or parsing is printed, and the table comes back
 * without either key, because "versiones" is only put after the whole list is built.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class VersionesLFMJSON extends Conexion {
	
	/** Constructor. Asigna la URL específica */
    public VersionesLFMJSON() {
    	// The relative path of the versions file is appended to the base address held in the
    	// inherited URL_ESTATICOS field, which is then opened as is.
    	URL_ESTATICOS += "/participa/lfm/2014-2015/datos/versiones.json";
    }

	/**
	 * Obtiene las versiones de los ficheros JSON de la liga.
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, so both checks are
			// needed before connecting.
			if (networkInfo != null && networkInfo.isConnected()) {				
				URL url = new URL(URL_ESTATICOS);
				
				HttpURLConnection conn  = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				
				//Obtención del String del JSON
				String jsonString = UtilActualizaciones.obtenerStringJSON(conn.getInputStream());
				// The whole reply has been read, so the connection and its stream are released.
				conn.disconnect();
		
				//Obtención del objeto JSON
		    	JSONObject jsonVersionesObjeto = new JSONObject(jsonString);
		    	
		    	ArrayList<Version> versiones = new ArrayList<Version>();
		    	// Each top-level key is taken as a file name and its value as that file's version
		    	// string.
		    	Iterator<String> keys = jsonVersionesObjeto.keys();
				while(keys.hasNext()) {
					String ficheroJSON = keys.next();
					String versionfichero = jsonVersionesObjeto.getString(ficheroJSON);
					
					// A "clas_general.json" key yields two entries, with the territorial one added
					// first. For example, {"clas_general.json":"7"} gives
					// clas_general_territorial.json with version 7 and then clas_general.json with
					// version 7.
					if(ficheroJSON.equals("clas_general.json")) {
						//clas_general_territorial.json usa la misma versión que clas_general.json
						Version version = new Version();
						version.setValor("clas_general_territorial.json");
						version.setVersion(versionfichero);
						versiones.add(version);
					}
					
					Version version = new Version();
					version.setValor(ficheroJSON);
					version.setVersion(versionfichero);
					versiones.add(version);
				}
		    	resultados.put("versiones", versiones);
				
			} else {
				resultados.put("mensaje", "No se han podido recuperar las versiones de la Liga Fantástica.");
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		// The table may be empty when an exception was caught, so callers must check for each key.
		return resultados;
	}
}
