package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**


Clase que contiene la llamada para actualizar los jugadores de la app de LFM

*/
public class ActualizacionesLFMJugadores extends Conexion {
	
	/**
	 * Constructor de la clase
	 */
	public ActualizacionesLFMJugadores(){
		URL_ESTATICOS+="/participa/lfm/2014-2015/datos/";
	}
	
	/**
	 * si entre las versiones a actualizar está la de jugadores, descargamos los jugadores y los guardamos
	 * en la bd
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground( Context ctx,Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		this.datosLFM= new ServicioDatosLFM(ctx);
		
		int actualizaciones = 0;
		
		ArrayList<Version> vUpdates = (ArrayList<Version>) parametros.get("versionesUpdate");
		
		if(vUpdates==null)
			vUpdates=new ArrayList<Version>();

		//recorreremos las actualizaciones comprobando que actualizaciones se han de realizar
		StringBuffer errores=new StringBuffer("");
		
		Iterator<Version> itVUpdates = vUpdates.iterator();
		while(itVUpdates.hasNext()){
			Version ver=itVUpdates.next();
						
			// Only the "jugadores.json" version is handled here; other versions in the list are
			// ignored.
			if(ver.getValor().equals("jugadores.json")){
			
				try {
					ArrayList<Jugador> jugadoresActualizados=UtilActualizaciones.obtieneJugadores(ctx, URL_ESTATICOS+"jugadores.json");
					
					this.datosLFM.actualizarJugadores(jugadoresActualizados);
					// Saving the version after the players means a failed store keeps the update
					// pending.
					this.datosLFM.actualizarVersion(ver);
					actualizaciones++;
					
				} catch (Exception e) {
					errores.append("\n"+e.getMessage());
				}
				
			}

		}

		// Any failure leaves the result table empty; callers must treat a missing
		// "actualizaciones" key as failure.
		if(errores.toString().equals("")){
			resultados.put("versionesUpdate", vUpdates);			
			resultados.put("actualizaciones", actualizaciones);
		}
		
		return resultados;
	}

}
