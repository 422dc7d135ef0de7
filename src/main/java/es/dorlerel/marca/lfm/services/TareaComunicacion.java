package es.dorlerel.marca.lfm.services;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;

/**
 * Las tareas que implementen esta clase asincrona, tendrán la responsabilidad de hacer visible/invisible una capa de espera perteneciente al
 * layout de la actividad desde el que se lance (el parámetro de entrada sera la Activity).
 */

public abstract class TareaComunicacion extends AsyncTask<Object, Integer, Integer> {

    /**
     * The activity is kept so later messages can be posted to its UI thread and its resources
     * read.
     */
    private Activity actividad;
    private LinearLayout capaEspera;
    private ProgressBar progresoComunicacion;
    private TextView mensajeDeAviso;

    public TareaComunicacion(final Activity actividad) {
        super();
        this.actividad = actividad;
        // Each view may be absent from the layout; every later use checks for null, so a layout
        // without the wait layer still works.
        capaEspera = (LinearLayout) actividad.findViewById(R.id.capaEspera);
        mensajeDeAviso = (TextView) actividad.findViewById(R.id.mensajeDeAviso);
        progresoComunicacion = (ProgressBar) actividad.findViewById(R.id.progresoComunicacion);
        if (progresoComunicacion != null) {
            // The animation starts at construction, not in onPreExecute, so it runs on the
            // constructing thread even while the bar is hidden.
            Animation dance = AnimationUtils.loadAnimation(this.actividad, R.anim.animacion_wait);
            progresoComunicacion.startAnimation(dance);
        }
    }

    /**
     * Hacemos visible la capa que contiene la barra de progreso, el mensaje de aviso y el progreso
     */
    @Override
    protected void onPreExecute() {
        if (capaEspera != null) capaEspera.setVisibility(View.VISIBLE);
        if (mensajeDeAviso != null) {
            mensajeDeAviso.setVisibility(View.VISIBLE);
            mensajeDeAviso.setText("Obteniendo datos...");
        }
        if (progresoComunicacion != null) progresoComunicacion.setVisibility(View.VISIBLE);
    }

    /**
     * Hacemos invisible la barra de progreso y la capa que contiene el mensaje de aviso.
     * En caso de que el parametro de entrada sea 0, hacemos también invisible el mensaje. 
     */
    @Override
    protected void onPostExecute(final Integer result) {
        if (capaEspera != null) capaEspera.setVisibility(View.GONE);
        if (progresoComunicacion != null) progresoComunicacion.setVisibility(View.GONE);
        // Unboxing: a null result throws here. Any non-zero result leaves the warning text
        // visible, so a message set by mostrarMensajeAviso stays on screen.
        if (result == 0) {
            if (mensajeDeAviso != null) mensajeDeAviso.setVisibility(View.GONE);
        }
    }

    /**
     * Muestra un mensaje por un TextView de la actividad
     * 
     * @param mensaje
     *            Mensaje que aparece
     */
    public void mostrarMensajeAviso(final String mensaje, final int resourceColor) {
        // Posted to the UI thread so doInBackground can call this directly; the TextView must not
        // be touched from the worker thread.
        actividad.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mensajeDeAviso != null) {
                    mensajeDeAviso.setText(mensaje);
                    // resourceColor must be a color resource id, not a color value.
                    mensajeDeAviso.setTextColor(actividad.getResources().getColor(resourceColor));
                }
            }
        });
    }

    @Override
    protected abstract Integer doInBackground(Object... params);

}
