/*
 * Renders Penia items as list rows. A nip of "-1" marks a load-more row whose status text is the
 * peña name. Any other peña uses the constructor's layout, which shows its name, a public or
 * private badge taken from getPublica, and a captain marker and status icon driven by getEstado.
 * Each row is tagged with its Penia, and addAll adds items one at a time.
 */
package es.dorlerel.marca.lfm.adapters.penias;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Penia;

import java.util.Collection;
import java.util.List;

public class PeniaAdapter extends ArrayAdapter<Penia> {

	private int layoutResourceId;

	public PeniaAdapter(Context context, int textViewResourceId,
			List<Penia> objects) {
		super(context, textViewResourceId, objects);
		layoutResourceId = textViewResourceId;

	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// getContext must return an Activity for this cast to succeed.
		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();

		Penia penia =  getItem(position); 

		View row;

		// "-1": fila para cargar más peñas
		if (penia.getNip().equals("-1")) {
			row = inflater.inflate(R.layout.cargar_mas_layout, parent, false);

			TextView tituloCargarMas = (TextView)row.findViewById(R.id.tituloCargarMas);
			TextView estadoCargarMas = (TextView)row.findViewById(R.id.estadoCargarMas);

			tituloCargarMas.setText("Cargar mas pe\u00f1as...");
			estadoCargarMas.setText(penia.getNombrePena());
		} else {

			row = inflater.inflate(layoutResourceId, parent, false);

			ImageView imagenEstado = (ImageView)row.findViewById(R.id.estadoPeniaItem);
			TextView nombrePenia = (TextView)row.findViewById(R.id.nombrePeniaItem);
			TextView marcadorCapitanItem = (TextView)row.findViewById(R.id.marcadorCapitanItem);
			TextView marcadorPublicaItem = (TextView)row.findViewById(R.id.marcadorPublicaItem);

			nombrePenia.setText(penia.getNombrePena());

			// Only "S" and "N" set the badge, and only "S" also sets white text. Any other value
			// leaves the badge exactly as the layout inflates it.
			if (penia.getPublica().equals("S")) {
				marcadorPublicaItem.setText("Pública");
				marcadorPublicaItem.setTextColor(Color.WHITE);
				marcadorPublicaItem.setBackgroundResource(R.drawable.background_redondeado_semi_transparente);
			} else if (penia.getPublica().equals("N")) {
				marcadorPublicaItem.setText("Privada");
				marcadorPublicaItem.setBackgroundResource(R.drawable.background_redondeado_borde);
			}

			// "D" shows the captain marker and "I" leaves it to the next block. Any other state
			// hides it, so an estado of "X" gives a hidden marker and an invisible icon.
			if (penia.getEstado().equals("D")) {
				marcadorCapitanItem.setVisibility(android.view.View.VISIBLE);
			} else if (!penia.getEstado().equals("I")) {
				marcadorCapitanItem.setVisibility(android.view.View.GONE);
			}

			// An "I" state turns the marker into invitation text with the captain's nick in upper
			// case. For example, the nick "pepe" gives "PEPE, te ha invitado" on a transparent
			// background with 5 pixels of bottom padding.
			if (penia.getEstado().equals("I")) {
				imagenEstado.setVisibility(android.view.View.VISIBLE);
				marcadorCapitanItem.setVisibility(android.view.View.VISIBLE);
				marcadorCapitanItem.setBackgroundResource(R.color.transparent);
				marcadorCapitanItem.setText(penia.getNickCapitan().toUpperCase()+", te ha invitado");
				marcadorCapitanItem.setPadding(0, 0, 0, 5);

			} else {
				// INVISIBLE keeps the icon's space in the layout, whereas GONE would remove it.
				imagenEstado.setVisibility(android.view.View.INVISIBLE);
			}
		}
		row.setTag(penia);
		return row;
	}

	@Override
	public void addAll(Collection<? extends Penia> collection) {
		// A null collection throws a NullPointerException here, and the elements are added in
		// iteration order.
		for (Penia penia : collection) 
			add(penia);
	}
}
