package es.dorlerel.marca.lfm.util;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adaptador de listas con almacenamiento al estilo de ArrayAdapter y un filtro propio. Las
 * subclases pintan cada fila en getView y deciden qué elementos pasan el filtro: prepareFilter
 * traduce el texto buscado una sola vez (a minúsculas, por ejemplo) y passesFilter se aplica a
 * cada elemento de la lista original.
 *
 * @param <T> tipo de los elementos de la lista
 * @param <C> forma preparada del texto del filtro
 */
public abstract class FilterableAdapter<T, C> extends BaseAdapter implements Filterable {

	/**
	 * Protege las dos listas, porque el filtro trabaja en un hilo de fondo.
	 */
	private final Object mLock = new Object();

	private final Context mContext;

	/**
	 * Los elementos que se muestran. Sin filtrar es la lista recibida en el constructor (por
	 * referencia, como en ArrayAdapter).
	 */
	private List<T> mObjects;

	/**
	 * Todos los elementos, una vez que se ha filtrado alguna vez; null hasta entonces.
	 */
	private List<T> mOriginalValues;

	/**
	 * El filtro vigente ya preparado, y si hay alguno: los elementos añadidos con un filtro
	 * activo solo se muestran si lo pasan.
	 */
	private C mFiltroActual;
	private boolean mFiltrado = false;

	private Filter mFilter;

	/**
	 * Constructor.
	 *
	 * @param context
	 *            contexto desde el que se inflan las filas
	 * @param resource
	 *            layout de las filas; las subclases inflan el suyo propio en getView, así que
	 *            aquí no se guarda
	 * @param objects
	 *            lista de elementos; se muestra tal cual nada más construir el adaptador
	 */
	public FilterableAdapter(Context context, int resource, List<T> objects) {
		super();
		mContext = context;
		// A null list is shown as empty instead of failing in getCount.
		mObjects = (objects != null) ? objects : new ArrayList<T>();
	}

	/**
	 * El contexto con el que se creó el adaptador.
	 */
	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	/**
	 * Como en ArrayAdapter, el id es la posición en la lista mostrada.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Añade un elemento al final de la lista y repinta.
	 */
	public void add(T object) {
		synchronized (mLock) {
			anadirSinNotificar(object);
		}
		notifyDataSetChanged();
	}

	/**
	 * Añade varios elementos al final de la lista y repinta una sola vez.
	 */
	public void addAll(Collection<? extends T> collection) {
		synchronized (mLock) {
			for (T object : collection) {
				anadirSinNotificar(object);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Once a filter has run, the element always goes into the full list and it is shown only if it
	 * passes the filter in force. Must be called holding mLock.
	 */
	private void anadirSinNotificar(T object) {
		if (mOriginalValues != null) {
			mOriginalValues.add(object);
			if (!mFiltrado || passesFilter(object, mFiltroActual)) {
				mObjects.add(object);
			}
		} else {
			mObjects.add(object);
		}
	}

	/**
	 * Traduce el texto del filtro a la forma que usa passesFilter. Se llama una vez por filtrado.
	 *
	 * @param constraint texto del filtro, nunca vacío
	 * @return el filtro preparado
	 */
	protected abstract C prepareFilter(CharSequence constraint);

	/**
	 * Indica si un elemento pasa el filtro preparado.
	 *
	 * @param object el elemento
	 * @param constraint el filtro devuelto por prepareFilter
	 * @return true si el elemento se muestra
	 */
	protected abstract boolean passesFilter(T object, C constraint);

	/**
	 * Filtro que conserva los elementos de la lista original que pasan passesFilter. Un texto
	 * vacío o null vuelve a mostrar todos.
	 */
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new FiltroAdapter();
		}
		return mFilter;
	}

	/**
	 * The filtered list and the prepared constraint travel together from the background thread to
	 * publishResults.
	 */
	private class ResultadoFiltro {
		final List<T> valores;
		final C filtro;
		final boolean filtrado;

		ResultadoFiltro(List<T> valores, C filtro, boolean filtrado) {
			this.valores = valores;
			this.filtro = filtro;
			this.filtrado = filtrado;
		}
	}

	private class FiltroAdapter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Se trabaja sobre una copia para no bloquear la lista mientras se filtra.
			ArrayList<T> copia;
			synchronized (mLock) {
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<T>(mObjects);
				}
				copia = new ArrayList<T>(mOriginalValues);
			}

			ResultadoFiltro resultado;
			if (constraint == null || constraint.length() == 0) {
				resultado = new ResultadoFiltro(copia, null, false);
			} else {
				C filtro = prepareFilter(constraint);
				ArrayList<T> filtrados = new ArrayList<T>();
				for (T object : copia) {
					if (passesFilter(object, filtro)) {
						filtrados.add(object);
					}
				}
				resultado = new ResultadoFiltro(filtrados, filtro, true);
			}

			FilterResults results = new FilterResults();
			results.values = resultado;
			results.count = resultado.valores.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			ResultadoFiltro resultado = (ResultadoFiltro) results.values;
			synchronized (mLock) {
				mObjects = resultado.valores;
				mFiltroActual = resultado.filtro;
				mFiltrado = resultado.filtrado;
			}
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
