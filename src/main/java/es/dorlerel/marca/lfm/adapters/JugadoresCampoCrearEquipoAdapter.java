/*
 * Renders the players placed on the pitch while a team is being built: team shield, name, price
 * and status icon, with each row tagged by its player. A single borrarjugadores flag, changed
 * through setBorrarjugadores, switches all rows between delete mode, where a shaking delete
 * control carries the player as its tag, and normal mode, where a change control may be shown
 * instead. getView reads the flag on each call, so existing rows change mode only when they are
 * rendered again.
 */
package es.dorlerel.marca.lfm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.Util;

import java.util.List;

public class JugadoresCampoCrearEquipoAdapter extends ArrayAdapter<Jugador> {

	private int layoutResourceId;
	private Context context;
	/**
	 * Delete mode flag read by getView; false until setBorrarjugadores changes it.
	 */
	private boolean borrarjugadores = false;

	public JugadoresCampoCrearEquipoAdapter(Context context,
			int resource, List<Jugador> objects) {
		super(context, resource, objects);
		layoutResourceId = resource;
		this.context = context;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Jugador jugador = getItem(position);
		// The adapter's context must be an Activity, since it is cast to one to get its inflater.
		LayoutInflater inflater = ((Activity) getContext())
				.getLayoutInflater();
		// Inflates with parent for layout params only, without attaching, so the new row is returned.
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
		// A player whose name is exactly "Jugador" hides the price layer; any other name shows the
		// price, e.g. "12 Mill".
		if(jugador.getNombre().equals("Jugador")){
			row.findViewById(R.id.capaPuntosJugadorCampo).setVisibility(View.GONE);
		}else{
			puntosJugadorCampo.setText(jugador.getPrecio()
					+ " Mill");
			row.findViewById(R.id.capaPuntosJugadorCampo).setVisibility(View.VISIBLE);
		}
		final ImageView estadoJugadorCampo = (ImageView) row
				.findViewById(R.id.estadoJugadorCampo);
		// A null status makes the icon INVISIBLE, keeping its space in the layout, before any
		// letter comparison could run.
		if(jugador.getEstadoDelJugador()==null){
			 estadoJugadorCampo.setVisibility(View.INVISIBLE);
		}else{
			// In this adapter status "S" maps to the blocked icon.
			if (jugador.getEstadoDelJugador().compareTo("S") == 0) {
				estadoJugadorCampo
						.setImageResource(R.drawable.estado_bloqueado);
			} else if ((jugador.getEstadoDelJugador().compareTo("O")) == 0) {
				estadoJugadorCampo.setImageResource(R.drawable.estadook);
			} else if ((jugador.getEstadoDelJugador().compareTo("L")) == 0) {
				estadoJugadorCampo.setImageResource(R.drawable.estadolesion);
			} else if (jugador.getEstadoDelJugador().compareTo("E") == 0) {
				estadoJugadorCampo
						.setImageResource(R.drawable.estado_sancionado);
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
		}
		if (borrarjugadores) {
			row.findViewById(R.id.cambioJugadorCampo).setVisibility(View.GONE);
			row.findViewById(R.id.borrarJugadorCampo).setVisibility(View.VISIBLE);
			// The player is stored as the delete control's tag so code handling that view can read
			// which player it belongs to.
			row.findViewById(R.id.borrarJugadorCampo).setTag(jugador);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.temblor_jugador);
			// Fill after keeps the row at the animation's final transform once it ends.
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			row.setAnimation(animation);
		}else{
			row.findViewById(R.id.borrarJugadorCampo).setVisibility(View.GONE);
			// When the shield resolves to cam_new or the player is blocked, the change control
			// keeps the visibility the layout gives it; otherwise it is made visible.
			if(Util.obtenerEscudoEquipo(jugador.getNombreEquipoReal())==(R.drawable.cam_new)|| (jugador.getBloqueado().equals("S"))){
				
			}else{
				row.findViewById(R.id.cambioJugadorCampo).setVisibility(View.VISIBLE);
			}
			if(row.getAnimation()!=null){
				row.getAnimation().cancel();
			}
		}
		row.setTag(jugador);
		return row;
	}

	public boolean isBorrarjugadores() {
		return borrarjugadores;
	}

	/**
	 * Only affects rows rendered after the call, because getView reads the flag when building each
	 * row.
	 */
	public void setBorrarjugadores(boolean borrarjugadores) {
		this.borrarjugadores = borrarjugadores;
	}


}
