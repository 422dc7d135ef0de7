package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;

import java.util.LinkedList;
import java.util.List;

/**
 * El adaptador que muestra una lista de textos en formato spinner, con la misma fila que el
 * selector de jornadas. El primer texto suele ser el título del combo ("PRECIOS", "Por Nº de
 * miembros"...) y los que usan el adaptador solo miran la posición elegida.
 */
public class StringLFMStandardAdapter extends BaseAdapter implements SpinnerAdapter {

	/** La lista de datos. */
	private List<String> data = new LinkedList<String>();

	/** La activity. */
	private Activity activity;

	/**
	 * Constructor por defecto de la clase.
	 * 
	 * @param activity
	 *            actividad que invoca el adaptador
	 * @param list_bsl
	 *            Lista de textos para mostrar.
	 */
	public StringLFMStandardAdapter(Activity activity, List<String> list_bsl) {
		// The list is kept by reference. A null list gives a count of zero.
		super();
		this.activity = activity;
		data = list_bsl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reutilizamos la fila si ya viene creada
		View rowTexto = convertView;
		if (rowTexto == null) {
			rowTexto = activity.getLayoutInflater().inflate(
					R.layout.item_jornada_selector, parent, false);
		}

		TextView descripcion = (TextView) rowTexto
				.findViewById(R.id.descripcion_jornada);

		// The text is shown as given, with no prefix (unlike JornadaAdapter's "Jornada ").
		descripcion.setText(data.get(position));

		return rowTexto;
	}

	@Override
	/** 
	 * Indica el numero de items de la lista.
	 */
	public int getCount() {
		return (data != null ? data.size() : 0);
	}

	@Override
	/** 
	 * Indica el item de la lista dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	/** 
	 * Devuelve el id del item dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public long getItemId(int position) {
		// Los textos no tienen codigo, usamos la posicion
		return position;
	}

}
