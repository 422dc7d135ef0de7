package es.dorlerel.marca.lfm.activities.completas.retos;

import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

/**
 * Base for the retos screens; each subclass supplies its own network load.
 */
public abstract class LFMRetosAbtractActivity extends LFMActivity {

	@Override
	public abstract void lanzarTareaComunicacion();

	/**
	 * Método para actualizar la pestaña de retos, al cargar
	 * cualquier pestaña que extienda de LFMRetos
	 */
	public void actualizarPestaniasRetos() {
		// Número de retos
		TextView numRetosPendientesUsuario = (TextView) findViewById(R.id.numRetosPendientesUsuario);
		// The count arrives as a string; only the exact text "0" hides the badge, which stays
		// invisible but keeps its space in the layout.
		String numeroRetosPendientes = ServicioUsuario.getRetosPendientesUsuario(LFMRetosAbtractActivity.this);
		if (!numeroRetosPendientes.equals("0")) {
			numRetosPendientesUsuario.setText(numeroRetosPendientes);
		} else {
			numRetosPendientesUsuario.setVisibility(TextView.INVISIBLE);
		}
	}
}
