/*
 * Shows the full statistics of a player in a modal. onCreate takes the player from the Intent
 * under "Jugador" and starts a background request keyed by that player's code. When the response
 * holds a complete Jugador, escribirEstadisticas fills the text views on the UI thread. Name and
 * position come from the Intent's player and every other figure from the fetched one, so mJugador
 * must be set before the task starts.
 */
package es.dorlerel.marca.lfm.activities.modales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.JugadorDetallesXML;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.Hashtable;

public class EstadisticasJugadorDialogoActivity extends LFMActivityModal {

	private JugadorDetallesXML jugadorDetallesXML;
	/**
	 * Player from the Intent; the task reads its code, and escribirEstadisticas reads its name and
	 * position.
	 */
	private Jugador mJugador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_estadisticas_jugador);

		Intent intent = getIntent();
		mJugador = intent.getParcelableExtra("Jugador");

		jugadorDetallesXML = new JugadorDetallesXML();

		lanzarTareaComunicacion();

		ImageView butCerrar = (ImageView) findViewById(R.id.EstadisticasButCerrar);
		butCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;

				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				// The request needs only the player's code, sent as codJugador.
				parametros.put("codJugador", mJugador.getCodigo());

				Hashtable<String, Object> respuesta = jugadorDetallesXML.ejecutaAccionBackground(actividad,	parametros);
				// Without the jugadorCompleto key the task returns -1 and shows a warning; the
				// statistic fields then keep whatever the layout gives them.
				if (respuesta.containsKey("jugadorCompleto")) {
					final Jugador jugadorCompleto = (Jugador) respuesta	.get("jugadorCompleto");
					// The fetched player is final so the Runnable can capture it, and the views
					// are written only on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							escribirEstadisticas(jugadorCompleto);
						}
					});
				} else {
					resultado = -1;
					mostrarMensajeAviso("No se ha podido obtener el detalle del jugador", R.color.rojo_marca);
				}

				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}

	private void escribirEstadisticas(Jugador jugadorCompleto) {
		TextView nombre = (TextView) findViewById(R.id.NombreJugadorEstadisticas);
		nombre.setText(mJugador.getNombre());

		TextView posicion = (TextView) findViewById(R.id.posicionEstadisticas);
		// Shows the shortened form that Util.acotarPosicion returns for the expanded position.
		posicion.setText(Util.acotarPosicion(mJugador.getPosicionExpandida()));

		TextView partidos = (TextView) findViewById(R.id.EstadisticasPartidosJugados);
		// Counts go through Integer.toString, so a zero shows as "0" rather than a blank field.
		partidos.setText(Integer.toString(jugadorCompleto.getPartidosjugados()));

		TextView minutosJugados = (TextView) findViewById(R.id.EstadisticasMinutosJugados);
		minutosJugados.setText(Integer.toString(jugadorCompleto.getMinutosJugados()));

		TextView goles = (TextView) findViewById(R.id.EstadisticasGoles);
		goles.setText(Integer.toString(jugadorCompleto.getGoles()));

		TextView remates = (TextView) findViewById(R.id.EstadisticasRemates);
		remates.setText(Integer.toString(jugadorCompleto.getRemates()));

		TextView asistencias = (TextView) findViewById(R.id.EstadisticasAsistencias);
		asistencias.setText(Integer.toString(jugadorCompleto.getAsistencias()));

		TextView Balonesrec = (TextView) findViewById(R.id.EstadisticasBalonesRec);
		Balonesrec.setText(Integer.toString(jugadorCompleto.getBalonesRec()));

		TextView Balonesperd = (TextView) findViewById(R.id.EstadisticasBalonesPerd);
		Balonesperd.setText(Integer.toString(jugadorCompleto.getBalonesPerd()));

		TextView faltascomet = (TextView) findViewById(R.id.EstadisticasFaltasCometidas);
		faltascomet.setText(Integer.toString(jugadorCompleto.getFaltasCometidas()));

		TextView tarjetasam = (TextView) findViewById(R.id.EstadisticasTarjetasAmarillas);
		tarjetasam.setText(Integer.toString(jugadorCompleto.getTarjetasAmarillas()));

		TextView expul = (TextView) findViewById(R.id.EstadisticasExpulsiones);
		expul.setText(Integer.toString(jugadorCompleto.getExpulsiones()));

		TextView mejorPunt = (TextView) findViewById(R.id.EstadisticasMejorPunt);
		// Scores are doubles, so Double.toString shows 7 as "7.0" and 6.5 as "6.5".
		mejorPunt.setText(Double.toString(jugadorCompleto.getMejorPuntuacion()));

		TextView peorPunt = (TextView) findViewById(R.id.EstadisticasPeorPunt);
		peorPunt.setText(Double.toString(jugadorCompleto.getPeorPuntuacion()));

		TextView rankpos = (TextView) findViewById(R.id.EstadisticasRankPos);
		rankpos.setText(Integer.toString(jugadorCompleto.getRankingEnSuPosicion()));

		TextView rankclub = (TextView) findViewById(R.id.EstadisticasRankclub);
		rankclub.setText(Integer.toString(jugadorCompleto.getRankingEnSuClub()));
	}
}
