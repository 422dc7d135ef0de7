package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jornada;

import java.util.LinkedList;
import java.util.List;

/**
 * El adaptador que lleva las jornadas de la liga en formato spinner.
 */
public class JornadaAdapter extends BaseAdapter implements SpinnerAdapter {

	/** La lista de datos. */
	private List<Jornada> data = new LinkedList<Jornada>();

	/** La activity. */
	private Activity activity;

	/**
	 * Constructor por defecto de la clase.
	 * 
	 * @param activity
	 *            actividad que invoca el adaptador
	 * @param list_bsl
	 *            Lista de jornadas para mostrar.
	 */
	public JornadaAdapter(Activity activity, List<Jornada> list_bsl) {
		// The list is kept by reference. A null list gives a count of zero.
		super();
		this.activity = activity;
		data = list_bsl;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		// Pre-creacion de elementos
		View rowJornada = activity.getLayoutInflater().inflate(
				R.layout.item_jornada_selector, null);

		TextView descripcionJornada = (TextView) rowJornada
				.findViewById(R.id.descripcion_jornada);

		// Obtenemos la jornada pertinente
		Jornada jornada = data.get(position);

		// The tag holds the whole list, not the single matchday.
		rowJornada.setTag(data);

		// The description is shown after the word "Jornada", for example "5" becomes "Jornada 5".
		descripcionJornada.setText("Jornada " + jornada.getDescripcion());

		return rowJornada;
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
		// Utilizamos como id el codigo de cada jornada
		String codigoJornada = data.get(position).getCodigo();
		// The matchday code must be numeric or Long.parseLong throws NumberFormatException.
		return Long.parseLong(codigoJornada);
	}

}
