package es.dorlerel.marca.lfm.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.DatosJugadorDialogoActivity;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.FilterableAdapter;
import es.dorlerel.marca.lfm.util.Util;

import java.util.Collection;
import java.util.List;

/**
 * El adaptador que lleva los jugadores en formato listview de la liga.
 */
public class JugadorConDatosAdapter extends FilterableAdapter<Jugador, String> {
	


	/**
	 * The Interface OnHacerCambioListener.
	 */
	public interface OnHacerCambioListener {

		/**
		 * On hacer cambio.
		 *
		 * @param jugador the jugador
		 */
		public void onHacerCambio(Jugador jugador);

	}


	/**
	 * Instantiates a new JugadorConDatos adapter.
	 *
	 * @param context
	 *            the context
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param lista
	 *            the lista
	 */
	public JugadorConDatosAdapter(Context context, int textViewResourceId, List<Jugador> lista) {
		// Filtering is handled by FilterableAdapter through prepareFilter and passesFilter.
		super(context, textViewResourceId, lista);
		}
	


	/**
	 * Gets the view.
	 *
	 * @param position
	 *            the position
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(
				R.layout.item_jugador_con_datos, parent,
				false);
		TextView nombre = (TextView) row.findViewById(R.id.nombreJugador);
		TextView posicion = (TextView) row.findViewById(R.id.posicionJugador);
		TextView precio = (TextView) row.findViewById(R.id.Valor_en_el_Juego);
		TextView puntos = (TextView) row.findViewById(R.id.PtosGeneralJugador);
		TextView equipo = (TextView) row.findViewById(R.id.nombreEquipoReal);
		ImageView infoExtendida = (ImageView) row.findViewById(R.id.estadisticasJugador);

		
		
		final Jugador jugador = getItem(position);
		String nombreJug=jugador.getNombre();
		// Any type other than "N" gets an asterisk after the name. A null type leaves the name
		// unmarked.
		if(jugador.getTipoJugador()!=null && !jugador.getTipoJugador().equals("N")){
			nombreJug=nombreJug+"*";
		}
		nombre.setText(nombreJug);
		posicion.setText(Util.acotarPosicion(jugador.getPosicionExpandida()));
		precio.setText(jugador.getPrecio()+" Mill");
		puntos.setText(jugador.getPuntosTotales()+" Pts");
		equipo.setText(jugador.getNombreEquipoReal());
		
		infoExtendida.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(v.getContext(),DatosJugadorDialogoActivity.class);
				// The player goes into the Intent as an extra, so Jugador must be Serializable or
				// Parcelable.
				i.putExtra("Jugador", jugador);
				// SINGLE_TOP reuses the details screen if it is already on top instead of stacking
				// another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				v.getContext().startActivity(i);
			}
		});

		return row;
	}


	/**
	 * Prepare filter.
	 *
	 * @param seq the seq
	 * @return the string
	 */
	@Override
	protected String prepareFilter(CharSequence seq) {
		// Lower-casing here, together with lower-casing the player's text, makes the match
		// case-insensitive.
		return seq.toString().toLowerCase();
	}
	
	/**
	 * Passes filter.
	 *
	 * @param object the object
	 * @param constraint the constraint
	 * @return true, if successful
	 */
	@Override
	protected boolean passesFilter(Jugador object, String constraint) {
		// Matches against the player's toString(), so the searchable fields are whatever that
		// method includes.
		boolean Contiene=true;
		String repr = object.toString().toLowerCase();
		// "&" separates terms, and every trimmed term must appear. For example, "mad & del"
		// requires both "mad" and "del". An empty term always matches.
		String[] array = constraint.split("&");
		for(int i=0;i<array.length;i++){
			array[i]=array[i].trim();
		}
		/* PASAMOS FILTROS HASTA QUE NO SE CUMPLAN */
		for(int i=0;i<array.length && Contiene;i++){
			if(!repr.contains(array[i])){
				Contiene=false;
			}
		}
	    return Contiene;
	}

	/**
	 * Adds the all.
	 *
	 * @param jugadores
	 *            the jugadores
	 */
	@Override
	public void addAll(Collection<? extends Jugador> jugadores) {
		// Items are added one at a time through add().
		for (Jugador jugador : jugadores) {
			this.add(jugador);
		}

	}


}
