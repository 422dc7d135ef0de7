package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * Adaptador altenativo para la vista equipo.
 */
public class EquipoSelectorAdapter extends BaseAdapter implements
		SpinnerAdapter {

	/** La lista de datos. */
	private List<Equipo> data = new LinkedList<Equipo>();

	/** La activity. */
	private Activity activity;

	/**
	 * Constructor por defecto de la clase.
	 * 
	 * @param activity
	 *            actividad que invoca el adaptador
	 * @param list_bsl
	 *            Lista de equipos para mostrar.
	 */
	public EquipoSelectorAdapter(Activity activity, List<Equipo> list_bsl) {
		super();
		this.activity = activity;
		// The list is kept by reference. A null list gives a count of zero.
		data = list_bsl;
	}

	

	
	@Override
	/** 
	 * Indica el numero de items de la lista.
	 */
    public int getCount() {
        return data != null ? data.size() : 0;
    }

	@Override
	/** 
	 * Indica el item de la lista dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public Equipo getItem(int position) {
		return data.get(position);
	}

	@Override
	/** 
	 * Devuelve el id del item dada su posicion.
	 * 
	 * @param position posicion del item de la lista
	 */
	public long getItemId(int position) {
        // Utilizamos como id el nie de cada equipo
        Equipo equipo = data.get(position);
        // The id comes from the team's nie, which must be a numeric string or Long.parseLong
        // throws NumberFormatException.
        return Long.parseLong(equipo.getNie());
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
		View row = activity.getLayoutInflater().inflate(
				R.layout.equiposelectoritem, null);
		ImageView camiseta = (ImageView) row.findViewById(R.id.camiseta);
		TextView nombreEquipo = (TextView) row.findViewById(R.id.nombreEquipo);
		// Obtenemos el equipo pertinente
		Equipo equipo = getItem(position);
		// Cargamos los resultados
		camiseta.setImageResource(Util.obtenerCamiseta(equipo
				.getCodEquipacion()));
		nombreEquipo.setText(equipo.getNombre());

		// Unlike the other spinner adapters, the tag holds the single team rather than the whole
		// list.
		row.setTag(equipo);

		return row;
	}

}
