/*
 * Renders Mensaje items as chat-style rows. A code of "-1" marks a load-more row whose status text
 * is the message body. Any other message gets one of two layouts, depending on whether its sender
 * nick equals the current user's nick. Only messages from other users show the sender's nick.
 * Every row is tagged with its message.
 */
package es.dorlerel.marca.lfm.adapters.penias;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Mensaje;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Collection;

public class MensajesAdapter extends ArrayAdapter<Mensaje> {

	int layoutResourceId;
	Context context;

	public MensajesAdapter(Context context, int layoutResourceId) {
		// No list is passed here, so the adapter starts empty and is filled through add or addAll.
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = null;

		Mensaje mensaje = getItem(position); 
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();

		// "-1": fila para cargar más mensajes
		if (mensaje.getCodigo().equals("-1")) {
			row = inflater.inflate(R.layout.cargar_mas_layout, parent, false);

			TextView tituloCargarMas = (TextView)row.findViewById(R.id.tituloCargarMas);
			TextView estadoCargarMas = (TextView)row.findViewById(R.id.estadoCargarMas);

			tituloCargarMas.setText("Cargar mas mensajes...");
			estadoCargarMas.setText(mensaje.getMensaje());
		} else {

			// The user's own messages use penias_mensaje_item_usuario, which has no nick view
			// filled in. Messages from others use penias_mensaje_item and show the sender.
			if (mensaje.getNickRemitente().equals(ServicioUsuario.getNickUsuario(context))) {
				row = inflater.inflate(R.layout.penias_mensaje_item_usuario, parent, false);
			} else {
				row = inflater.inflate(R.layout.penias_mensaje_item, parent, false);
				TextView nickUsuarioMensaje = (TextView)row.findViewById(R.id.nickUsuarioMensaje);
				nickUsuarioMensaje.setText(mensaje.getNickRemitente());
			}

			TextView textoUsuarioMensaje = (TextView)row.findViewById(R.id.textoUsuarioMensaje);
			TextView fechaUsuarioMensaje = (TextView)row.findViewById(R.id.fechaUsuarioMensaje);

			
			textoUsuarioMensaje.setText(mensaje.getMensaje());
			fechaUsuarioMensaje.setText(mensaje.getFecha());

		} 
		// The tag is set on load-more rows as well as message rows, so a click handler can read
		// the Mensaje back from any row.
		row.setTag(mensaje);

		return row;
	}

	@Override
	public void addAll(Collection<? extends Mensaje> collection) { 
		for (Mensaje mensaje : collection) {
			add(mensaje);
		}
	}


	/**
	 * Declares two callbacks, one that receives an updated message list and one for a click that
	 * asks for the next page; this adapter itself calls neither.
	 */
	public interface OnListListener {
		public void onListUpdated(ArrayList<Mensaje> listadoMensajes);
		public void onPaginaSiguienteClicked();
	}

}
