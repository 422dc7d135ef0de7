package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.ProvinciaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesTerritorial;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacionFragment;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Shows the classification of one province. A spinner picks the province and the list below shows
 * that province's stored classifications. On every resume a background task checks versions and
 * refreshes the territorial data when needed.
 */
public class VistaClasificacionProvincia extends VistaClasificacion {

	private View rootView;
	private ServicioDatosLFM datosLFM = null; 
	private Spinner mSpinner;
	/**
	 * -1 means no spinner choice has been made yet. Any other value is the last chosen position,
	 * restored when the view is built again.
	 */
	private int posicionComboProvincia = -1;
	private TareaComunicacionFragment tareaComunicacionProvincias;				
	private Provincia provincia = null;
	private ActualizacionesLFMClasificacionesTerritorial clasificacionesTerritorial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		datosLFM = new ServicioDatosLFM(getActivity());
		ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();

		// Nos quedamos con la primera de la lista de provincias
		provincia = provincias.isEmpty() ? null : provincias.iterator().next();
		ArrayList<Clasificacion> clasificacionesProvincia = new ArrayList<Clasificacion>();

		// Only query classifications when a province was obtained; otherwise the view starts with
		// an empty list.
		if (provincia!=null) {
			clasificacionesProvincia = datosLFM.obtenerClasificacionesProvincia(provincia.getCodigo());
		}

		setClasificaciones(clasificacionesProvincia);
		clasificacionesTerritorial = new ActualizacionesLFMClasificacionesTerritorial();
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		mSpinner = (Spinner) rootView.findViewById(R.id.clasif_combo_selector); 
		mSpinner.setVisibility(android.view.View.VISIBLE);

		ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();
		ProvinciaAdapter mOpcionesAdapter = new ProvinciaAdapter(getActivity(), provincias);
		mSpinner.setAdapter(mOpcionesAdapter);
		// The saved position is applied before the listener is attached below.
		if (posicionComboProvincia!=-1) {
			mSpinner.setSelection(posicionComboProvincia);
		}

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Provincia provinciaSeleccionada = (Provincia)parent.getItemAtPosition(position);
				// Remembered so a rebuilt view can restore the same province in the spinner.
				posicionComboProvincia = position;
				cargarProvincia(provinciaSeleccionada);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		}); 		 

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only pick the first province when none is set, so a province chosen earlier survives
		// pause and resume.
		if (provincia==null) {

			ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();

			// Nos quedamos con la primera de la lista de provincias
			provincia = provincias.iterator().next();
		}

		actualizarClasificacion();
	}

	/**
	 * Forzamos a no ejecutar la tarea mientras estamos en background.
	 */
	@Override
	public void onPause()
	{
		// Passing true allows the running thread to be interrupted. The field is cleared because
		// actualizarClasificacion builds a fresh task on every resume.
		tareaComunicacionProvincias.cancel(true);
		tareaComunicacionProvincias = null;
		super.onPause();
	}


	@Override
	public void actualizarClasificacion() {

		// Creamos la tarea para actualizar las clasificaciones territoriales correspondientes a las provincias
		tareaComunicacionProvincias = new TareaComunicacionFragment(getActivity(), rootView) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Integer res) {
				super.onPostExecute(res);
			}

			/**
			 * Tenemos que hacer lo primero de todo:
			 * 1. comprobar la última versión de las clasificaciones territoriales
			 * 2. En caso de que la versión del sistema ha cambiado, ejecutamos el proceso de actualización de las clasificaciones territoriales
			 */
			@Override  
			protected Integer doInBackground(Object... params) {

				// 0 means success or nothing to update; -1 means versions or classifications could
				// not be fetched.
				int resultado=0;
				
				Hashtable<String, Object> resVersiones = versionesLFMJSON.ejecutaAccionBackground(getActivity(), null);

				if (!resVersiones.containsKey("versiones")) {
					resultado= -1;
					mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion", R.color.rojo_marca);
				} else {
					ArrayList<Version> versiones = (ArrayList<Version>)resVersiones.get("versiones");
					ArrayList<Version> vUpdates = datosLFM.comprobarVersiones(versiones);

					// Classifications are downloaded only when comprobarVersiones reports versions
					// to update. A null or empty result leaves the stored data as it is and
					// returns 0.
					if (vUpdates!=null && vUpdates.size()>0) {
						mostrarMensajeAviso("Actualizando las Clasificaciones Territoriales...", R.color.blanco);
						// Seguimos el flujo del programa y obtenemos las clasificaciones de las provincias.
						Hashtable<String, Object> parametros = new Hashtable<String, Object>();
						parametros.put("versionesUpdate", vUpdates);
						Hashtable<String, Object> resClasificaciones = clasificacionesTerritorial.ejecutaAccionBackground(getActivity(), parametros);
						// The presence of the "versionesUpdate" key in the result is what marks a
						// successful download.
						if (!resClasificaciones.containsKey("versionesUpdate")) {							
							resultado = -1;
							mostrarMensajeAviso("No se han podido obtener las Clasificaciones Territoriales de la LFM. Vuelve a intentarlo más tarde.", R.color.rojo_marca);				
						} else {
							
							// The fragment may be detached while the task runs. In that case
							// getActivity() is null and the list is not reloaded.
							Activity activity = getActivity();
							if (activity!=null) {
								// cargarProvincia changes the list adapter, so it must run on the
								// UI thread, not in doInBackground.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Ya hemos actualizado las clasificaciones de las provincias, ahora lo que hacemos es mostrar las 
										// clasificaciones de la última provincia seleccionada
										cargarProvincia(provincia);
									}
								});
							}
						}
					}

				}

				return resultado;
			}

		};
		tareaComunicacionProvincias.execute();

	}

	/**
	 * Muestra las clasificaciones de la provincia seleccionada si es distinta de la actual, o de nuevo si es la misma instancia.
	 */
	protected void cargarProvincia(Provincia provinciaSeleccionada) {
		// With no current province the selection is only stored and the list is left untouched.
		// Otherwise the list is reloaded when the province code differs from the current one, or
		// when the current province instance itself is passed again.
		if (provincia!=null) {
			if (provinciaSeleccionada == provincia || !provinciaSeleccionada.getCodigo().equals(provincia.getCodigo())) {
				provincia = provinciaSeleccionada;
				setClasificaciones(datosLFM.obtenerClasificacionesProvincia(provincia.getCodigo()));
				ListView listaClasificaciones = (ListView) rootView.findViewById(R.id.listaclasificacion);
				ClasificacionAdapter clasificacionAdapter = (ClasificacionAdapter)listaClasificaciones.getAdapter();
				// An empty result is shown as a single placeholder row with "-" in position and
				// points, so the list never appears blank.
				if (getClasificaciones().size()==0) {
					Clasificacion clasificacionVacia = new Clasificacion();
					clasificacionVacia.setPosicion("-");
					clasificacionVacia.setPuntos("-");
					clasificacionVacia.setEquipo("No hay datos de "+provincia.getDescripcion());
					clasificacionAdapter.clear();
					clasificacionAdapter.add(clasificacionVacia);
				} else {
					clasificacionAdapter.clear();
					clasificacionAdapter.addAll(getClasificaciones());
				}
			}
		} else {
			provincia = provinciaSeleccionada;
		}
	}
}
