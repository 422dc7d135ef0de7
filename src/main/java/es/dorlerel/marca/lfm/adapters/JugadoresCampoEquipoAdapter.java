/*
 * Renders each player on a team's pitch view with team shield, name, total points and a status
 * icon, and tags the row with its player. Rows are inflated anew from the constructor's layout on
 * every getView call, and the adapter's context must be an Activity because it is cast to one to
 * reach the inflater.
 */
package es.dorlerel.marca.lfm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.Util;

import java.util.List;

public class JugadoresCampoEquipoAdapter extends ArrayAdapter<Jugador> {

	private int layoutResourceId;
	private boolean borrarjugadores = false;

	public JugadoresCampoEquipoAdapter(Context context, int resource,
			List<Jugador> objects) {
		super(context, resource, objects);
		layoutResourceId = resource;
	}

	/**
	 * ViewHolder lint is suppressed because convertView is never reused.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jugador jugador = getItem(position);
		LayoutInflater inflater = ((Activity) getContext())
				.getLayoutInflater();
		// The parent is passed as root without attaching, so the returned view is the inflated
		// row.
		View row = inflater.inflate(layoutResourceId, parent, false);
		final ImageView iconoJugadorCampo = (ImageView) row
				.findViewById(R.id.iconoJugadorCampo);
		iconoJugadorCampo.setImageResource(Util.obtenerEscudoEquipo(jugador
				.getNombreEquipoReal()));
		final TextView nombreJugadorCampo = (TextView) row
				.findViewById(R.id.nombreJugadorCampo);
		nombreJugadorCampo.setText(jugador.getNombre());
		final TextView puntosJugadorCampo = (TextView) row
				.findViewById(R.id.puntosJugadorCampo);
		// The points layer is made visible in both branches; only the text differs, "- Pts" for a
		// null total and e.g. "45 Pts" for a total of 45.
		if (jugador.getPuntosTotales() == null) {
			puntosJugadorCampo.setText("- Pts");
			row.findViewById(R.id.capaPuntosJugadorCampo).setVisibility(
					View.VISIBLE);
		} else {
			puntosJugadorCampo.setText(jugador.getPuntosTotales()
					+ " Pts");
			row.findViewById(R.id.capaPuntosJugadorCampo).setVisibility(
					View.VISIBLE);
		}

		final ImageView estadoJugadorCampo = (ImageView) row
				.findViewById(R.id.estadoJugadorCampo);
		// The blocked flag "S" takes priority over the status code; a code outside the listed
		// letters leaves the layout's default icon.
		if (jugador.getBloqueado().equals("S")) {
			estadoJugadorCampo.setImageResource(R.drawable.estado_bloqueado);
		} else if ((jugador.getEstadoDelJugador().compareTo("O")) == 0) {
			estadoJugadorCampo.setImageResource(R.drawable.estadook);
		} else if ((jugador.getEstadoDelJugador().compareTo("L")) == 0) {
			estadoJugadorCampo.setImageResource(R.drawable.estadolesion);
		} else if (jugador.getEstadoDelJugador().compareTo("E") == 0) {
			estadoJugadorCampo.setImageResource(R.drawable.estado_sancionado);
		} else if (jugador.getEstadoDelJugador().compareTo("D") == 0) {
			estadoJugadorCampo.setImageResource(R.drawable.estado_duda);
		} else if (jugador.getEstadoDelJugador().compareTo("T") == 0) {
			estadoJugadorCampo
					.setImageResource(R.drawable.estado_transpasado);
		} else if (jugador.getEstadoDelJugador().compareTo("S") == 0) {
			estadoJugadorCampo
					.setImageResource(R.drawable.estado_seleccionado);
		} else if (jugador.getEstadoDelJugador().compareTo("C") == 0) {
			estadoJugadorCampo.setImageResource(R.drawable.estado_baja);
		}

		
		// The row carries its player as tag so code holding the view can get the player back.
		row.setTag(jugador);
		return row;
	}

	public boolean isBorrarjugadores() {
		return borrarjugadores;
	}

	public void setBorrarjugadores(boolean borrarjugadores) {
		this.borrarjugadores = borrarjugadores;
	}

}
