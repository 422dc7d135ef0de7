/*
 * Builds the rows of a side menu from LateralMenuItem entries, choosing the layout by menu
 * position: -1 gives a header, 0 a button with an image, and any other value a regular option.
 * Regular options compare their position with the "menuPosition" integer in the default
 * SharedPreferences to draw either the selected image with dark text or the unselected image with
 * light text. Each row is tagged with its position, and the adapter starts empty until items are
 * added.
 */
package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.LateralMenuItem;

import java.util.Collection;

public class MenuAdapter extends ArrayAdapter<LateralMenuItem> {

	int layoutResourceId;
	Context context;

	public MenuAdapter(Context context, int layoutViewResourceId) {
		super(context, layoutViewResourceId);
		layoutResourceId = layoutViewResourceId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LateralMenuItem opcion = getItem(position);
		// The stored context must be an Activity, because it is cast to one to get the inflater.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row;
		if (opcion.getMenuPosition() == -1) {
			row = inflater.inflate(R.layout.menuitem_cabecera, parent, false);
			TextView nombreMenu = (TextView) row.findViewById(R.id.opcionMenu);
			nombreMenu.setText(opcion.getMensaje());
		} else if (opcion.getMenuPosition() == 0) {
			row = inflater.inflate(R.layout.menuitem_boton, parent, false);
			TextView nombreMenu = (TextView) row.findViewById(R.id.opcionMenu);
			nombreMenu.setText(opcion.getMensaje());
			ImageView imagen = (ImageView) row.findViewById(R.id.imagen_menu);
			imagen.setImageDrawable(context.getResources().getDrawable(
					opcion.getImagenSinSeleccionar()));
		} else {
			row = inflater.inflate(layoutResourceId, parent, false);
			TextView nombreMenu = (TextView) row.findViewById(R.id.opcionMenu);
			ImageView imagen = (ImageView) row.findViewById(R.id.imagen_menu);
			// Defaults to -1 when nothing is stored; no option in this branch can have position -1
			// or 0, so then none is highlighted. With 3 stored, the option at position 3 gets the
			// selected image and dark text, all others light text.
			int posicionActual = PreferenceManager.getDefaultSharedPreferences(context)
						.getInt("menuPosition", -1);
			if (posicionActual != opcion.getMenuPosition()) {
				imagen.setImageDrawable(context.getResources().getDrawable(
						opcion.getImagenSinSeleccionar()));
				nombreMenu.setTextColor(context.getResources().getColor(R.color.light_grey_text));
			} else {
				imagen.setImageDrawable(context.getResources().getDrawable(opcion.getImagenSeleccionado()));
				nombreMenu.setTextColor(context.getResources().getColor(R.color.dark_grey_text));
			}
			nombreMenu.setText(opcion.getMensaje());
			
		}
		// Tagging with the position lets code holding the row read back which option it shows.
		row.setTag(opcion.getMenuPosition());
		return row;
	}

	@Override
	public void addAll(Collection<? extends LateralMenuItem> collection) {
		for (LateralMenuItem item : collection) {
			add(item);
		}
	}
}
