/*
 * Shows the general standings and refreshes them from the server while the page is visible.
 * onCreate builds the local data service and the general-standings updater. onCreateView fills the
 * list from local data. onResume starts a background task that checks versions, downloads changed
 * standings and then reloads the list on the UI thread. onPause cancels the task that onResume
 * stored, so the two stay paired.
 */
package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesGeneral;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacionFragment;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;
import java.util.Hashtable;

public class VistaClasificacionGeneral extends VistaClasificacion {

    private ServicioDatosLFM datosLFM = null;
    private View rootView;
    private ActualizacionesLFMClasificacionesGeneral clasificacionesGeneral;
    private TareaComunicacionFragment tareaComunicacionGeneral;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.datosLFM = new ServicioDatosLFM(getActivity());
        this.clasificacionesGeneral = new ActualizacionesLFMClasificacionesGeneral();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept because both the background task and actualizarClasificacion look up
        // the list in it later.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Loads whatever is already stored locally, replacing the base-class placeholder before
        // any download finishes.
        actualizarClasificacion();

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        actualizacionClasificacionGeneral();
    }

    @Override
    public void onPause() {
        // Asks the task started in onResume to cancel and drops the reference. onResume builds a
        // new task each time.
        this.tareaComunicacionGeneral.cancel(true);
        this.tareaComunicacionGeneral = null;
        super.onPause();
    }

    public void actualizacionClasificacionGeneral(){

        this.tareaComunicacionGeneral = new TareaComunicacionFragment(getActivity(),this.rootView) {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Integer result) {

                super.onPostExecute(result);
            }

            @Override
            protected Integer doInBackground(Object... params) {

                // resultado stays 0 on success or when nothing needs updating, and becomes -1 when
                // either fetch fails. onPostExecute receives this value.
                int resultado = 0;
                Hashtable<String, Object> resVersiones = versionesLFMJSON.ejecutaAccionBackground(VistaClasificacionGeneral.this.getActivity(), null);
                if (!resVersiones.containsKey("versiones")) {

                    resultado = -1;
                    mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion", R.color.rojo_marca);
                } else {

                    ArrayList<Version> versiones = (ArrayList<Version>) resVersiones.get("versiones");
                    ArrayList<Version> vUpdates = datosLFM.comprobarVersiones(versiones);

                    // Only a non-null, non-empty list from comprobarVersiones leads to a download.
                    // Otherwise the task ends with 0 and the list is not reloaded here.
                    if (vUpdates != null && vUpdates.size() > 0) {
                        mostrarMensajeAviso("Actualizando Clasificaciones Generales...", R.color.blanco);
                        Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                        parametros.put("versionesUpdate", vUpdates);
                        // Success is judged by the response containing the versionesUpdate key.
                        // Without that key the task reports -1 and shows an error.
                        if (!clasificacionesGeneral.ejecutaAccionBackground(VistaClasificacionGeneral.this.getActivity(), parametros).containsKey("versionesUpdate")) {
                            resultado = -1;
                            mostrarMensajeAviso("No se han podido obtener la Clasificacion General de la LFM. Vuelve a intentarlo más tarde.", R.color.rojo_marca);
                        } else {

                            // The fragment may have been detached while the task ran, so
                            // getActivity can be null and the reload is then skipped. The reload
                            // is posted to the UI thread because it changes the ListView's
                            // adapter.
                            Activity actividad = VistaClasificacionGeneral.this.getActivity();
                            if (actividad != null) {
                                actividad.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VistaClasificacionGeneral.this.actualizarClasificacion();
                                    }
                                });
                            }
                        }
                    }
                }

                return new Integer(resultado);
            }

        };

        this.tareaComunicacionGeneral.execute();
    }

    @Override
    public void actualizarClasificacion(){

        // Reloads the general standings from local storage and mirrors them into the adapter found
        // on rootView, so rootView must already exist. An empty result becomes a single
        // placeholder row.
        ArrayList<Clasificacion> clasificacionesGenerales = this.datosLFM.obtenerClasificacionesGenerales();

        setClasificaciones(clasificacionesGenerales);

        ListView listaClasificaciones = (ListView) this.rootView.findViewById(R.id.listaclasificacion);
        ClasificacionAdapter clasificacionAdapter = (ClasificacionAdapter) listaClasificaciones.getAdapter();

        if (getClasificaciones().size() == 0) {
            Clasificacion clasificacionVacia = new Clasificacion();
            clasificacionVacia.setPosicion("-");
            clasificacionVacia.setPuntos("-");
            clasificacionVacia.setEquipo("No hay datos en la Clasificacion General ");
            clasificacionAdapter.clear();
            clasificacionAdapter.add(clasificacionVacia);

        } else {
            // Clearing first makes the old rows, including any placeholder, be replaced rather
            // than appended to.
            clasificacionAdapter.clear();
            clasificacionAdapter.addAll(getClasificaciones());
        }
    }



}
