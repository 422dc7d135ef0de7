/*
 * Renders Equipo items as list rows and picks one of three layouts from the item's nie value. A
 * nie of "-1" gives a load-more row, "-2" gives a row with the message count, and any other value
 * gives a team row built from the layout passed to the constructor. A team row shows the team's
 * standings and points. It ticks the checkbox when the team is selected and gets a white paper
 * background when the row's nick is the current user's. addAll appends items one at a time through
 * add.
 */
package es.dorlerel.marca.lfm.adapters.penias;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Collection;

public class EquipoPeniaAdapter extends ArrayAdapter<Equipo> {

	int layoutResourceId;
	Context context;

	public EquipoPeniaAdapter(Context context, int layoutResourceId, ArrayList<Equipo> equipos) {
		super(context, layoutResourceId, equipos); 
		this.layoutResourceId = layoutResourceId;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = null;

		// The context must be an Activity, because only an Activity is cast here to get its
		// inflater. Any other Context fails the cast with a ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		Equipo equipo = getItem(position);

		// "-1": fila para cargar más equipos; "-2": fila con el número de mensajes
		if (equipo.getNie().equals("-1")) {
			row = inflater.inflate(R.layout.cargar_mas_layout, parent, false); 

			TextView tituloCargarMas = (TextView)row.findViewById(R.id.tituloCargarMas);
			TextView estadoCargarMas = (TextView)row.findViewById(R.id.estadoCargarMas);

			tituloCargarMas.setText("Cargar mas equipos...");
			// In the load-more row, getNombre carries the status text shown under the title rather
			// than a team name.
			estadoCargarMas.setText(equipo.getNombre());
		} else if (equipo.getNie().equals("-2")) {
			row = inflater.inflate(R.layout.penias_detalle_opciones, parent, false);
			TextView numero_mensajes_penia = (TextView)row.findViewById(R.id.numero_mensajes_penia);
			// This row takes its count from getValorequipo, the same field that team rows display
			// as the nick.
			numero_mensajes_penia.setText(equipo.getValorequipo());

		} else {

			row = inflater.inflate(layoutResourceId, parent, false);

			TextView nombreEquipoPenia = (TextView)row.findViewById(R.id.nombreEquipoPenia);
			TextView puestoEquipoPenia = (TextView)row.findViewById(R.id.puestoEquipoPenia);
			TextView puntosPeniaEquipoPenia = (TextView)row.findViewById(R.id.puntosPeniaEquipoPenia);
			TextView puntosJornadaEquipoPenia = (TextView)row.findViewById(R.id.puntosJornadaEquipoPenia);
			TextView puntosTotalesEquipoPenia = (TextView)row.findViewById(R.id.puntosTotalesEquipoPenia);
			TextView nickEquipoPenia = (TextView)row.findViewById(R.id.nickEquipoPenia);
			CheckBox marcadorEquipoItem = (CheckBox)row.findViewById(R.id.marcadorEquipoItem);

			// The checkbox and the nick view are null-checked, so the layout passed in can leave
			// them out. The tag lets a checkbox handler get back to its Equipo.
			if (marcadorEquipoItem!=null) {
				marcadorEquipoItem.setTag(equipo);
				// Only "S" ticks the box. Any other value leaves the freshly inflated checkbox as
				// the layout defines it.
				if (equipo.getSeleccionado().equals("S")) {
					marcadorEquipoItem.setChecked(true);
				}
			}

			nombreEquipoPenia.setText(equipo.getNombre());
			puestoEquipoPenia.setText(equipo.getPuestoPenia());
			puntosPeniaEquipoPenia.setText(equipo.getPtosPenia());
			puntosJornadaEquipoPenia.setText(equipo.getPtosJornada());
			puntosTotalesEquipoPenia.setText(equipo.getPtosGeneral());		
			if (nickEquipoPenia!=null) { 
				nickEquipoPenia.setText(equipo.getValorequipo());
				// The nick is compared with the stored user nick, so only the current user's own
				// team gets the highlighted background.
				if (equipo.getValorequipo().equals(ServicioUsuario.getNickUsuario(context))) {
					row.setBackgroundResource(R.drawable.background_papel_blanco);
				}
			} 
		}

		return row;
	}

	@Override
	public void addAll(Collection<? extends Equipo> collection) {
		// Elements are added one by one in iteration order, and a null collection throws a
		// NullPointerException before anything is added.
		for (Equipo equipo : collection)  {
			add(equipo);
		} 
	}
}
