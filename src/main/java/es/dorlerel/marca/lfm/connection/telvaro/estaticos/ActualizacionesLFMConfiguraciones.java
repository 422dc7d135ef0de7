package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**


Clase que contiene la llamada para actualizar las Configuraciones de la app de LFM

*/
public class ActualizacionesLFMConfiguraciones extends Conexion {
	
	/**
	 * Constructor de la clase
	 */
	public ActualizacionesLFMConfiguraciones(){
		// The path is appended to the inherited URL_ESTATICOS, so each instance builds its own
		// base; file names below are concatenated directly after the trailing slash.
		URL_ESTATICOS+="/participa/lfm/2014-2015/datos/";
	}
	
	/**
	 * descargamos las configuraciones indicadas en las versiones a actualizar y las guardamos
	 * 
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground( Context ctx,Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		this.datosLFM= new ServicioDatosLFM(ctx);
		
		int actualizaciones = 0;
		
		ArrayList<Version> versionesUpdate = (ArrayList<Version>) parametros.get("versionesUpdate");
		
		if(versionesUpdate==null)
			versionesUpdate=new ArrayList<Version>();
		
		//recorreremos las actualizaciones comprobando que actualizaciones se han de realizar
		StringBuffer errores=new StringBuffer("");
		
		Iterator<Version> itVUpdates = versionesUpdate.iterator();
		while(itVUpdates.hasNext()){
			Version ver=itVUpdates.next();
			
			// Versions whose value matches neither file name are skipped without counting or
			// error.
			if(ver.getValor().equals("configuracion_equipos.json")){
			
				try {
					Configuracion configuracionActualizada = UtilActualizaciones.obtieneConfiguracionEquipos(ctx, URL_ESTATICOS+"configuracion_equipos.json");
					
					datosLFM.actualizaConfiguracion(configuracionActualizada);
					// The local version is recorded only after its data was stored, so a failed
					// download leaves it pending for the next run.
					datosLFM.actualizarVersion(ver);
					actualizaciones++;
					
				} catch (Exception e) {
					// Errors are collected instead of thrown so the remaining versions are still
					// attempted.
					errores.append("\n"+e.getMessage());
				}
				
			}else if(ver.getValor().equals("configuracion.json")){
				try{
					
					//obtengo los datos de la nueva configuración
					String[] urlMediatech = UtilActualizaciones.obtieneConfiguracion(ctx, URL_ESTATICOS+"configuracion.json");
					
					//tenemos que guardar los dos datos en las preferences para acceder a ellos cuando nos haga falta
					UtilDataMTLogin.guardarURLAPILoginMT(ctx, urlMediatech[0]);
					// Assumes the array holds at least two entries; fewer throws and is collected
					// as an error after the first URL was already saved.
					UtilDataMTLogin.guardarURLCajeroMT(ctx, urlMediatech[1]);
					
					//actualizamos datos de la Version Local
					datosLFM.actualizarVersion(ver);
					actualizaciones++;
				}catch(Exception e){
					errores.append("\n"+e.getMessage());
				}
			}			
			
		}

		// Results are published only when every matching version succeeded; a single error leaves
		// the table empty even though earlier configurations and versions were already saved.
		if(errores.toString().equals("")){
			resultados.put("versionesUpdate", versionesUpdate);			
			resultados.put("actualizaciones", actualizaciones);			
		}
		
		return resultados;
	}

}
