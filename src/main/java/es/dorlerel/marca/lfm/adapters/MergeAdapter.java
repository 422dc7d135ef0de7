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
	 * Para una vista suelta devuelve la propia vista; para un adaptador, su elemento.
	 */
	@Override
	public Object getItem(int position) {
		for (Pieza pieza : piezas) {
			int size = pieza.getCount();
			if (position < size) {
				return (pieza.vista != null) ? pieza.vista : pieza.adaptador.getItem(position);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		int global = position;
		for (Pieza pieza : piezas) {
			int size = pieza.getCount();
			if (position < size) {
				return (pieza.vista != null) ? global : pieza.adaptador.getItemId(position);
			}
			position -= size;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Pieza pieza : piezas) {
			int size = pieza.getCount();
			if (position < size) {
				// A fixed view ignores convertView: it is always the same object.
				if (pieza.vista != null) {
					return pieza.vista;
				}
				return pieza.adaptador.getView(position, convertView, parent);
			}
			position -= size;
		}
		return null;
	}

	/**
	 * Los tipos de cada adaptador se desplazan por los de los adaptadores anteriores, para que la
	 * lista no recicle una fila de un adaptador en otro. Las vistas sueltas usan
	 * ITEM_VIEW_TYPE_IGNORE: la lista nunca las recicla.
	 */
	@Override
	public int getItemViewType(int position) {
		int desplazamiento = 0;
		for (Pieza pieza : piezas) {
			int size = pieza.getCount();
			if (position < size) {
				if (pieza.vista != null) {
					return AdapterView.ITEM_VIEW_TYPE_IGNORE;
				}
				int tipo = pieza.adaptador.getItemViewType(position);
				return (tipo < 0) ? tipo : desplazamiento + tipo;
			}
			desplazamiento += pieza.getViewTypeCount();
			position -= size;
		}
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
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
		for (Pieza pieza : piezas) {
			int size = pieza.getCount();
			if (position < size) {
				return (pieza.vista == null) && pieza.adaptador.isEnabled(position);
			}
			position -= size;
		}
		return false;
	}
}
