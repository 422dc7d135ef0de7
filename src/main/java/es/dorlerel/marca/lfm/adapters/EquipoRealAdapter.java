package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.EquiposReales;

import java.util.LinkedList;
import java.util.List;

/**
 * El adaptador que lleva el control de equiposReales en la liga en formato
 * spinner.
 */
public class EquipoRealAdapter extends BaseAdapter implements SpinnerAdapter {

	/** El layout. */
	private int layout;

	/** La lista de datos. */
	private List<EquiposReales> data = new LinkedList<EquiposReales>();

	/** La activity. */
	private Activity activity;

	/**
	 * Constructor por defecto de la clase.
	 * 
	 * @param activity
	 *            actividad que invoca el adaptador
	 * @param list_bsl
	 *            Lista de equipos reales para mostrar.
	 * @param layout
	 *            plantilla que se utilizara para el setup de datos
	 */
	public EquipoRealAdapter(Activity activity, List<EquiposReales> list_bsl, int layout) {
		// The list is kept by reference, and the layout must contain both equipoRealCodigo and
		// equipoRealDescripcion.
		super();
		this.activity = activity;
		data = list_bsl;
		this.layout = layout;
	}

	@Override
	/**
	 * Devuelve la vista para el item de la lista dada una posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public View getView(int position, View convertView,
			ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

		// Pre-creacion de elementos
		View rowEquipoReal = inflater.inflate(layout, null);
		TextView eqCodigo = (TextView) rowEquipoReal.findViewById(R.id.equipoRealCodigo);
		TextView eqDescripcion = (TextView) rowEquipoReal
				.findViewById(R.id.equipoRealDescripcion);
		// Obtenemos el equipo real pertinente
		EquiposReales equipoReal = data.get(position);
		// The tag holds the whole list, not the single team.
		rowEquipoReal.setTag(data);

		// A null or empty code shows a blank field. Otherwise the code is shown in parentheses,
		// for example "ABC" becomes "(ABC)".
		if(equipoReal.getCodigo()!=null && !equipoReal.getCodigo().equals("")){
			eqCodigo.setText("(" + equipoReal.getCodigo() + ")");
		}
		else{
			eqCodigo.setText("");
		}

		eqDescripcion.setText(equipoReal.getDescripcion());

		return rowEquipoReal;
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
		// Here the position serves as the id, unlike the adapters that parse a code.
		return position;
	}
}
