package es.dorlerel.marca.lfm.util;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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
	 * Todos los elementos, una vez que se ha filtrado alguna vez; null hasta entonces. Lo que se
	 * añade después va aquí y se verá al volver a filtrar, como en ArrayAdapter.
	 */
	private List<T> mOriginalValues;

	private Filter mFilter;

	/**
	 * @param resource
	 *            layout de las filas; las subclases inflan el suyo propio en getView, así que
	 *            aquí no se guarda
	 * @param objects
	 *            lista de elementos; se muestra tal cual nada más construir el adaptador
	 */
	public FilterableAdapter(Context context, int resource, List<T> objects) {
		super();
		mContext = context;
		mObjects = (objects != null) ? objects : new ArrayList<T>();
	}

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

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(T object) {
		synchronized (mLock) {
			(mOriginalValues != null ? mOriginalValues : mObjects).add(object);
		}
		notifyDataSetChanged();
	}

	/**
	 * Las subclases lo sobrescriben añadiendo elemento a elemento con add.
	 */
	public void addAll(Collection<? extends T> collection) {
		for (T object : collection) {
			add(object);
		}
	}

	/**
	 * Prepara el texto del filtro una vez por búsqueda.
	 */
	protected abstract C prepareFilter(CharSequence constraint);

	/**
	 * Indica si un elemento pasa el filtro ya preparado.
	 */
	protected abstract boolean passesFilter(T object, C constraint);

	/**
	 * Filtro que deja los elementos de la lista original que pasan passesFilter; un texto vacío
	 * vuelve a mostrarlos todos.
	 */
	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					ArrayList<T> valores;
					synchronized (mLock) {
						if (mOriginalValues == null) {
							mOriginalValues = new ArrayList<T>(mObjects);
						}
						valores = new ArrayList<T>(mOriginalValues);
					}
					if (constraint != null && constraint.length() > 0) {
						C filtro = prepareFilter(constraint);
						for (Iterator<T> it = valores.iterator(); it.hasNext();) {
							if (!passesFilter(it.next(), filtro)) {
								it.remove();
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = valores;
					results.count = valores.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					synchronized (mLock) {
						mObjects = (List<T>) results.values;
					}
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return mFilter;
	}
}
