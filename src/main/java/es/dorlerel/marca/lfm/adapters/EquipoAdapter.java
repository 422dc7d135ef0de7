package es.dorlerel.marca.lfm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * El adaptador que lleva el control de equipos en la liga en formato listview.
 */
@SuppressLint("ViewHolder")
public class EquipoAdapter extends ArrayAdapter<Equipo> {

	/** El layout id. */
	int layoutResourceId;

	/**
	 * El interfaz OnListListener que gestiona los eventos a nivel de actividad
	 * propios del listview.
	 */
	public interface OnListListener {

		/** El metodo lanza el evento HacerCambios. */
		public void onHacerCambiosClicked(Equipo team);

		/** El metodo lanza el nombre. */
		public void onNameClicked(Equipo team);

		/** El metodo lanza el evento NuevoEquipo. */
		public void onNuevoEquipoClicked();

		/** El metodo actualiza la lista en la actividad. */
		public void onListUpdated(ArrayList<Equipo> myTeams);

	}

	/**
	 * Instantiates a new equipo adapter.
	 * 
	 * @param aContext
	 *            the a context
	 * @param textViewResourceId
	 *            the text view resource id
	 */
	public EquipoAdapter(Context aContext, int textViewResourceId) {
		// The same resource id is used both by the superclass and for inflating each row.
		super(aContext, textViewResourceId);
		layoutResourceId = textViewResourceId;
		// The context must be an Activity implementing OnListListener. getView casts it to
		// Activity, and every click handler casts it to OnListListener.
		context = aContext;
	}

	Context context;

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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so no view recycling takes
		// place.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);

		ImageView camiseta = (ImageView) row.findViewById(R.id.camiseta);
		TextView nombreEquipo = (TextView) row.findViewById(R.id.nombreEquipo);
		LinearLayout butHacerCambios = (LinearLayout) row
				.findViewById(R.id.buthacercambios);
		TextView Puntosgeneral = (TextView) row.findViewById(R.id.PuntosGeneral);
		TextView Puestogeneral = (TextView) row.findViewById(R.id.PuestoGeneral);
		TextView Puntosjornada = (TextView) row.findViewById(R.id.PuntosJornada);
		TextView Puestojornada = (TextView) row.findViewById(R.id.PuestoJornada);

		LinearLayout LayPuntosGeneral = (LinearLayout) row
				.findViewById(R.id.LayoutPuntosGeneral);
		LinearLayout LayPuntosjornada = (LinearLayout) row
				.findViewById(R.id.LayoutPuntosJornada);

		final Equipo equipo = getItem(position);

		camiseta.setImageResource(Util.obtenerCamiseta(equipo
				.getCodEquipacion()));
		nombreEquipo.setText(equipo.getNombre());
		// The points and rank fields must be non-null strings because trim() is called on them
		// directly.
		Puntosgeneral.setText(equipo.getPtosGeneral().trim());
		// A degree sign is appended to the rank. For example, "3 " is shown as "3 º".
		Puestogeneral.setText(equipo.getPuestoGeneral().trim() + " º");
		Puntosjornada.setText(equipo.getPtosJornada().trim());
		Puestojornada.setText(equipo.getPuestoJornada().trim() + " º");

		butHacerCambios.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is looked up at click time from the context, not stored with the
				// row.
				OnListListener escuchante = (OnListListener) context;
				escuchante.onHacerCambiosClicked(equipo);

			}
		});
		// Tapping the shirt, the name, or either points block all trigger the same onNameClicked
		// action.
		camiseta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnListListener escuchante = (OnListListener) context;
				escuchante.onNameClicked(equipo);
			}
		});
		nombreEquipo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnListListener escuchante = (OnListListener) context;
				escuchante.onNameClicked(equipo);
			}
		});
		LayPuntosGeneral.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnListListener escuchante = (OnListListener) context;
				escuchante.onNameClicked(equipo);
			}
		});
		LayPuntosjornada.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnListListener escuchante = (OnListListener) context;
				escuchante.onNameClicked(equipo);
			}
		});
		return row;

	}

	/**
	 * Adds the all.
	 * 
	 * @param equipos
	 *            the equipos
	 */
	@Override
	public void addAll(Collection<? extends Equipo> equipos) {
		// Items are added one by one through add(), so notifications follow add()'s behaviour for
		// every item.
		for (Equipo equipo : equipos) {
			this.add(equipo);
		}

	}

}
