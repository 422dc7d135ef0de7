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
 * Same behaviour as TareaComunicacion, but the wait views are looked up in a given view, so it
 * works with a fragment layout inside the activity.
 */
public abstract class TareaComunicacionFragment extends AsyncTask<Object, Integer, Integer> {

    private Activity actividad;
    private LinearLayout capaEspera;
    private ProgressBar progresoComunicacion;
    private TextView mensajeDeAviso;

    public TareaComunicacionFragment(final Activity actividad, final View viewLayout) {
        super();
        this.actividad = actividad;
        // viewLayout must be non-null; only the found views may be absent.
        capaEspera = (LinearLayout) viewLayout.findViewById(R.id.capaEspera);
        mensajeDeAviso = (TextView) viewLayout.findViewById(R.id.mensajeDeAviso);
        progresoComunicacion = (ProgressBar) viewLayout.findViewById(R.id.progresoComunicacion);
        if (progresoComunicacion != null) {
            // The activity is still needed as the context for loading the animation and for
            // runOnUiThread.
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
     * Hacemos invisible la barra de progreso y la capa que contiene el mensaje de aviso. En caso de que el parametro de entrada sea 0,
     * hacemos también invisible el mensaje.
     */
    @Override
    protected void onPostExecute(final Integer result) {
        if (capaEspera != null) capaEspera.setVisibility(View.GONE);
        if (progresoComunicacion != null) progresoComunicacion.setVisibility(View.GONE);
        // Unboxing: a null result throws. Non-zero keeps the warning text shown.
        if (result == 0) {
            if (mensajeDeAviso != null) mensajeDeAviso.setVisibility(View.GONE);
        }
    }

    /**
     * Muestra un mensaje por un TextView de la vista
     * 
     * @param mensaje
     *            Mensaje que aparece
     */
    public void mostrarMensajeAviso(final String mensaje, final int resourceColor) {
        // Runs on the activity's UI thread, so it is callable from doInBackground.
        actividad.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mensajeDeAviso != null) {
                    mensajeDeAviso.setText(mensaje);
                    mensajeDeAviso.setTextColor(actividad.getResources().getColor(resourceColor));
                }
            }
        });
    }

    @Override
    protected abstract Integer doInBackground(Object... params);

}
