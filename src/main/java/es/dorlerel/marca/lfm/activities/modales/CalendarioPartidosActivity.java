/*
 * Shows the matches of the current matchday in a modal list, first from data already stored in
 * datosLFM and then from refreshed calendar data. onCreate fills the adapter and header texts,
 * then starts the background task. The task asks the server for versions and lets datosLFM pick
 * the ones that need updating. It runs the calendar update only for those, and on success reloads
 * the matchday's matches into the same adapter.
 */
package es.dorlerel.marca.lfm.activities.modales;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.adapters.PartidoCalendarioAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMCalendario;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

public class CalendarioPartidosActivity extends LFMActivityModal implements Constantes {
	
	private ListView itemListViewPartidos;
	/**
	 * Filled in onCreate and refilled in place by the task, so the ListView keeps this one adapter
	 * instance.
	 */
	private PartidoCalendarioAdapter partidosCalendarioAdapter;
	private VersionesLFMJSON	versionesLFMJSON;
	private ActualizacionesLFMCalendario actualizacionesLFMCalendario;

	@Override
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_calendario_partidos);
		
		versionesLFMJSON = new VersionesLFMJSON();
		actualizacionesLFMCalendario = new ActualizacionesLFMCalendario();
		
		
		Jornada jornadaActual = datosLFM.obtenerJornadaActual();
		// Matches are looked up by the current matchday's code, which is also the number shown in
		// the header.
		ArrayList<Partido> partidos = datosLFM.obtenerPartidos(jornadaActual.getCodigo());
		
		partidosCalendarioAdapter = new PartidoCalendarioAdapter(this, R.layout.partidoitem, partidos);

		itemListViewPartidos = (ListView) findViewById(R.id.listaPartidosCalendario);
		itemListViewPartidos.setAdapter(partidosCalendarioAdapter);
		
		TextView infoCalendario = (TextView) findViewById(R.id.infoCalendario);
		infoCalendario.setText("Jornada "+jornadaActual.getCodigo());
		
		TextView infoFecha = (TextView) findViewById(R.id.infoFecha);
		if(jornadaActual.getFecha()!=null){
			// Only the text before the first space is shown; a value with no space is shown whole.
			infoFecha.setText(jornadaActual.getFecha().split(" ")[0]);
		}else{
			infoFecha.setText("Fecha no disp.");
		}
		
		ImageView butCerrar = (ImageView) findViewById(R.id.CalendarioButCerrar); 
	  butCerrar.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	finish();
	    }
	  });
		
		actualizacionesLFMCalendario =   new ActualizacionesLFMCalendario();
		// Started last, after the list is filled from stored data, so the modal already shows
		// matches while the update runs.
		lanzarTareaComunicacion();
	}
  
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;
				
				Hashtable<String, Object> resVersiones =  versionesLFMJSON.ejecutaAccionBackground(actividad, null);
				// A response without the versiones key counts as a failure: the task returns -1
				// and no calendar update is tried.
				if (!resVersiones.containsKey("versiones")) {
					resultado = -1;
					mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion", R.color.rojo_marca);					
				}else{
					ArrayList<Version> versiones = (ArrayList<Version>) resVersiones.get("versiones");
					ArrayList<Version> vUpdates = datosLFM.comprobarVersiones(versiones);
					// A null or empty list from comprobarVersiones means nothing to update, so the
					// task ends with 0 and the list stays as filled in onCreate.
					if(vUpdates != null && vUpdates.size() > 0){
						mostrarMensajeAviso("Actualizando calendario...", R.color.blanco);
						Hashtable<String, Object> parametros = new Hashtable<String, Object>();
			      parametros.put("versionesUpdate", vUpdates);
			      if (!actualizacionesLFMCalendario.ejecutaAccionBackground(actividad, parametros).containsKey("versionesUpdate")) {
			      	resultado = -1;
			      	mostrarMensajeAviso("No se han podido obtener el calendario de la Liga", R.color.rojo_marca);
			      }else{
			      	// The adapter is changed only on the UI thread; the current matchday is read
			      	// again because the update may have changed it.
			      	runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Jornada jornadaActual = datosLFM.obtenerJornadaActual();
					      	ArrayList<Partido> partidos = datosLFM.obtenerPartidos(jornadaActual.getCodigo());
					      	// Replace the old matches instead of appending to them
					      	partidosCalendarioAdapter.clear();
					      	partidosCalendarioAdapter.addAll(partidos);
					      	partidosCalendarioAdapter.notifyDataSetChanged();
								}
							});
			      }
					}
				}
				// 0 means success or nothing to update; -1 means a failure already shown to the
				// user.
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
