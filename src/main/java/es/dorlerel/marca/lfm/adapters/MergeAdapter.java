package es.dorlerel.marca.lfm.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador que une en una sola lista, en el orden en que se añaden, vistas sueltas (las
 * cabeceras de cada demarcación) y las filas de otros adaptadores.
 */
public class MergeAdapter extends BaseAdapter {

	/**
	 * Cada pieza es una vista suelta (una fila) o un adaptador (todas sus filas).
	 */
	private static class Pieza {
		final View vista;
		final ListAdapter adaptador;

		Pieza(View vista, ListAdapter adaptador) {
			this.vista = vista;
			this.adaptador = adaptador;
		}

		int getCount() {
			return (vista != null) ? 1 : adaptador.getCount();
		}

		/** Fixed views are never recycled, so they add no view type of their own. */
		int getViewTypeCount() {
			return (vista != null) ? 0 : adaptador.getViewTypeCount();
		}
	}

	private final List<Pieza> piezas = new ArrayList<Pieza>();

	/**
	 * Un cambio en cualquier adaptador añadido se repite como cambio de la lista completa.
	 */
	private final DataSetObserver observador = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeAdapter() {
		super();
	}

	/**
	 * Añade una vista suelta (por ejemplo una cabecera) como una fila no seleccionable.
	 *
	 * @param vista la vista a mostrar tal cual
	 */
	public void addView(View vista) {
		piezas.add(new Pieza(vista, null));
		notifyDataSetChanged();
	}

	/**
	 * Añade todas las filas de un adaptador detrás de lo añadido hasta ahora.
	 *
	 * @param adaptador el adaptador cuyas filas se muestran
	 */
	public void addAdapter(ListAdapter adaptador) {
		piezas.add(new Pieza(null, adaptador));
		adaptador.registerDataSetObserver(observador);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Pieza pieza : piezas) {
			total += pieza.getCount();
		}
		return total;
	}

	/**
	 * La pieza en la que cae una posición de la lista y la posición dentro de ella, o null más
	 * allá del final.
	 */
	private int[] localizar(int position) {
		for (int i = 0; i < piezas.size(); i++) {
			int size = piezas.get(i).getCount();
			if (position < size) {
				return new int[] { i, position };
			}
			position -= size;
		}
		return null;
	}

	/**
	 * Para una vista suelta devuelve la propia vista; para un adaptador, su elemento.
	 */
	@Override
	public Object getItem(int position) {
		int[] donde = localizar(position);
		if (donde == null) {
			return null;
		}
		Pieza pieza = piezas.get(donde[0]);
		return (pieza.vista != null) ? pieza.vista : pieza.adaptador.getItem(donde[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] donde = localizar(position);
		if (donde == null) {
			return -1;
		}
		Pieza pieza = piezas.get(donde[0]);
		return (pieza.vista != null) ? position : pieza.adaptador.getItemId(donde[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] donde = localizar(position);
		if (donde == null) {
			return null;
		}
		Pieza pieza = piezas.get(donde[0]);
		// A fixed view ignores convertView: it is always the same object.
		return (pieza.vista != null) ? pieza.vista : pieza.adaptador.getView(donde[1], convertView, parent);
	}

	/**
	 * Los tipos de cada adaptador se desplazan por los de los adaptadores anteriores, para que la
	 * lista no recicle una fila de un adaptador en otro. Las vistas sueltas usan
	 * ITEM_VIEW_TYPE_IGNORE: la lista nunca las recicla.
	 */
	@Override
	public int getItemViewType(int position) {
		int[] donde = localizar(position);
		if (donde == null || piezas.get(donde[0]).vista != null) {
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}
		int tipo = piezas.get(donde[0]).adaptador.getItemViewType(donde[1]);
		if (tipo < 0) {
			return tipo;
		}
		for (int i = 0; i < donde[0]; i++) {
			tipo += piezas.get(i).getViewTypeCount();
		}
		return tipo;
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (Pieza pieza : piezas) {
			total += pieza.getViewTypeCount();
		}
		// ListView needs at least one type.
		return Math.max(total, 1);
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (Pieza pieza : piezas) {
			if (pieza.vista != null || !pieza.adaptador.areAllItemsEnabled()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Las vistas sueltas no se pueden pulsar; las filas de los adaptadores, según su adaptador.
	 */
	@Override
	public boolean isEnabled(int position) {
		int[] donde = localizar(position);
		return donde != null && piezas.get(donde[0]).vista == null
				&& piezas.get(donde[0]).adaptador.isEnabled(donde[1]);
	}
}
