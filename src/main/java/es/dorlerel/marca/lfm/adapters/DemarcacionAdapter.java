package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Demarcacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * La clase que se encarga de rellenar el spinner de las demarcaciones.
 */
public class DemarcacionAdapter extends BaseAdapter implements SpinnerAdapter {

	/** La lista de datos. */
	private List<Demarcacion> data = new LinkedList<Demarcacion>();

	/** La activity. */
	private Activity activity;

	/**
	 * Constructor por defecto de la clase.
	 * 
	 * @param activity
	 *            actividad que invoca el adaptador
	 * @param list_bsl
	 *            Lista de demarcaciones para mostrar.
	 */
	public DemarcacionAdapter(Activity activity, List<Demarcacion> list_bsl) {
		// The list is kept by reference, not copied. Changes made by the caller show up after
		// notifyDataSetChanged.
		super();
		this.activity = activity;
		data = list_bsl;
	}

	@Override
	/** 
	 * Devuelve la vista para el item de la lista dada una posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public View getView(int position, View arg1,
			ViewGroup arg2) {
		// Pre-creacion de elementos
		View rowDemarcacion = activity.getLayoutInflater().inflate(
				R.layout.demarcacionselectoritem, null);
		TextView descripcionDemarcacion = (TextView) rowDemarcacion
				.findViewById(R.id.descripcionDemarcacion);
		// Obtenemos la demarcacion pertinente
		Demarcacion demarcacion = data.get(position);
		// The tag holds the whole list, not the single item.
		rowDemarcacion.setTag(data);

		// If the shortened form of the position is non-empty, it is shown in parentheses after the
		// full name. Otherwise only the full name is shown.
		if (!Util.acotarPosicion(demarcacion.getDemarcacion()).equals("")) {
			descripcionDemarcacion.setText(demarcacion.getDemarcacion() + "("
					+ Util.acotarPosicion(demarcacion.getDemarcacion()) + ")");
		} else {
			descripcionDemarcacion.setText(demarcacion.getDemarcacion());
		}
		return rowDemarcacion;
	}

	@Override
	/** 
	 * Indica el numero de items de la lista.
	 */
	public int getCount() {
		// A null list is treated as empty, but getView and getItem still assume it is non-null.
		return (data != null ? data.size() : 0);
	}

	@Override
	/** 
	 * Indica el item de la lista dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	/** 
	 * Devuelve el id del item dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public long getItemId(int position) {
		// Utilizamos como id el codigo de cada demarcacion
		String codigoDemarcacion = data.get(position).getCodigo();
		// The code must be a numeric string. A non-numeric or empty code throws
		// NumberFormatException.
		return Long.parseLong(codigoDemarcacion);
	}

	/**
	 * Devuelve la posicion en el spinner correspondiente a una demarcacion.
	 * 
	 * @param posicion
	 *            Posicion.
	 * @return int
	 */
	public int transformarPosicionEnSpinner(String posicion) {
		// Case-insensitive match. Positions 1 to 4 assume the list has one leading entry at index
		// 0, and any unknown name returns 0.
		if (posicion.equalsIgnoreCase("portero")) {
			return 1;
		} else if (posicion.equalsIgnoreCase("defensa")) {
			return 2;
		} else if (posicion.equalsIgnoreCase("medio")) {
			return 3;
		} else if (posicion.equalsIgnoreCase("delantero")) {
			return 4;
		}
		return 0;

	}
}
