/*
 * Shows the standings of one matchday chosen in a spinner of past matchdays, and refreshes the
 * stored standings from the server while the page is visible. onCreateView fills the spinner and
 * wires its selection to cargarJornada. onResume picks a starting matchday and launches a
 * background task that checks versions, downloads changed matchday standings and reloads the
 * chosen matchday on the UI thread. onPause cancels that task. ultimaJornada is shared by all
 * these paths and decides whether a selection loads data or is only remembered.
 */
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
import es.dorlerel.marca.lfm.adapters.JornadaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesJornada;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.TareaComunicacionFragment;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;
import java.util.Hashtable;

public class VistaClasificacionJornada extends VistaClasificacion {

    private ServicioDatosLFM datosLFM = null;
    private View rootView;
    private ActualizacionesLFMClasificacionesJornada clasificacionesJornada;
    private TareaComunicacionFragment tareaComunicacionJornadas;
    /**
     * Index of the last spinner choice, -1 until one is made. It lives on the fragment, so it
     * survives view recreation.
     */
    private int posicionComboJornada = -1;
    private Spinner mSpinner;
    /**
     * The matchday whose standings are shown. It is null until onResume or a selection sets it.
     */
    private Jornada ultimaJornada =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.datosLFM = new ServicioDatosLFM(getActivity());
        this.clasificacionesJornada = new ActualizacionesLFMClasificacionesJornada();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        this.mSpinner = (Spinner) this.rootView.findViewById(R.id.clasif_combo_selector);
        this.mSpinner.setVisibility(View.VISIBLE);
        ArrayList<Jornada> jornadasActualizadas = datosLFM.obtenerJornadasAnteriores();
        JornadaAdapter mOpcionesAdapter = new JornadaAdapter(getActivity(), jornadasActualizadas);
        this.mSpinner.setAdapter(mOpcionesAdapter);
        // Restoring the earlier choice makes a rebuilt view show the same matchday as before.
        if (posicionComboJornada != -1) {
            this.mSpinner.setSelection(posicionComboJornada);
        }
        this.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Jornada JornadaSeleccionada = (Jornada) parent.getItemAtPosition(position);
                posicionComboJornada = position;
                cargarJornada(JornadaSeleccionada);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume picks a starting matchday: the last processed one, or the current
        // one if none is stored. Later resumes keep whatever was last shown or selected.
        if(ultimaJornada == null){
            ultimaJornada= this.datosLFM.obtenerJornadaUltimaProcesada();
            if(ultimaJornada == null){
                ultimaJornada = this.datosLFM.obtenerJornadaActual();
            }
        }
        // Unlike on the general page, actualizarClasificacion here starts the download task
        // instead of reading local data directly.
        actualizarClasificacion();
    }

    @Override
    public void onPause() {
        this.tareaComunicacionJornadas.cancel(true);
        this.tareaComunicacionJornadas = null;
        super.onPause();
    }

    @Override
    public void actualizarClasificacion() {

        this.tareaComunicacionJornadas = new TareaComunicacionFragment(getActivity(),this.rootView) {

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

                // resultado is 0 when the update succeeds or nothing needs updating, and -1 when
                // the version list or the matchday standings cannot be fetched.
                int resultado = 0;

                Hashtable<String, Object> resVersiones = versionesLFMJSON.ejecutaAccionBackground(VistaClasificacionJornada.this.getActivity(), null);
                if (!resVersiones.containsKey("versiones")) {

                    resultado = -1;
                    mostrarMensajeAviso("No se han podido obtener las versiones de la aplicacion", R.color.rojo_marca);
                } else {

                    ArrayList<Version> versiones = (ArrayList<Version>) resVersiones.get("versiones");
                    ArrayList<Version> vUpdates = datosLFM.comprobarVersiones(versiones);

                    // Only a non-null, non-empty list from comprobarVersiones triggers a download.
                    // Otherwise this task reloads nothing.
                    if (vUpdates != null && vUpdates.size() > 0) {
                        mostrarMensajeAviso("Actualizando las Clasificaciones de las Jornadas...", R.color.blanco);
                        Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                        parametros.put("versionesUpdate", vUpdates);
                        if (!clasificacionesJornada.ejecutaAccionBackground(VistaClasificacionJornada.this.getActivity(), parametros).containsKey("versionesUpdate")) {
                            resultado = -1;
                            mostrarMensajeAviso("No se han podido obtener las Clasificaciones de las Jornadas de la LFM. Vuelve a intentarlo más tarde.", R.color.rojo_marca);
                        } else {

                            // getActivity can be null if the fragment was detached during the
                            // download, and the reload is then skipped. Otherwise the reload runs
                            // on the UI thread because it rewrites the ListView's adapter.
                            Activity activity = VistaClasificacionJornada.this.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VistaClasificacionJornada.this.cargarJornada(ultimaJornada);
                                    }
                                });
                            }
                        }
                    }
                }

                return new Integer(resultado);
            }

        };
        this.tareaComunicacionJornadas.execute();
    }

    protected void cargarJornada(Jornada jornadaSeleccionada) {

        // A selection that arrives while ultimaJornada is still null is only remembered and loads
        // nothing. Once ultimaJornada is set, each call switches to the new matchday and loads its
        // standings by code. For example, with ultimaJornada null, selecting matchday A just
        // stores A, and a later selection of B loads B's standings.
        if (ultimaJornada != null) {
            ultimaJornada = jornadaSeleccionada;

            this.setClasificaciones(this.datosLFM.obtenerClasificacionesJornada(ultimaJornada.getCodigo()));

            ListView listaClasificaciones = (ListView) rootView.findViewById(R.id.listaclasificacion);
            ClasificacionAdapter clasificacionAdapter = (ClasificacionAdapter) listaClasificaciones.getAdapter();

            // An empty result shows one placeholder row naming the matchday. Otherwise the adapter
            // is cleared and refilled, so the previous matchday's rows are replaced.
            if (getClasificaciones().size() == 0) {
                Clasificacion clasificacionVacia = new Clasificacion();
                clasificacionVacia.setPosicion("-");
                clasificacionVacia.setPuntos("-");
                clasificacionVacia.setEquipo("No hay datos de la jornada " + ultimaJornada.getDescripcion());
                clasificacionAdapter.clear();
                clasificacionAdapter.add(clasificacionVacia);

            } else {
                clasificacionAdapter.clear();
                clasificacionAdapter.addAll(getClasificaciones());
            }
        } else {
            ultimaJornada = jornadaSeleccionada;
        }
    }
}
