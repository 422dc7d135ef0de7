package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.penias.MensajesAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasEnviarMensaje;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasObtenerInfoMensajesPenia;
import es.dorlerel.marca.lfm.models.Mensaje;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Screen with one peña's message wall: its header data, a paged list of messages that grows at the
 * end, and a text field to post a new message. The page being asked for, the total and the page
 * size are kept as strings and parsed on each use.
 */
public class PeniasDetalleMensajesActivity extends LFMActivity implements MensajesAdapter.OnListListener, SwipeRefreshLayout.OnRefreshListener{

	/* Referencias rápidas a los elementos de la activity */
	private TextView nombre_detalle_penia = null,
	capitan_provincia_detalle_penia = null,
	numero_equipos_detalle_penia = null;
	private EditText textoMensajePenia = null;
	private Penia penia;
	private String rol;
	private PeniasObtenerInfoMensajesPenia peniasObtenerMensajesConnection;
	private PeniasEnviarMensaje peniasEnviarMensaje;
	private TareaComunicacion tareaEnviarMensaje;
	/* Listado de mensajes de la penia */
	private ListView listadoMensajes;
	/* Adapter para los mensajes de la penia */
	private MensajesAdapter adapterMensajes;
	/* Swipe Refresh */
	private SwipeRefreshLayout swipeRefreshMenajes;
	/* Numero de pagina para sacar el resto de mensajes */
	private String pagina = "0", totalMensajes = "0", mensajes_pagina="10";
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState, R.layout.penias_detalle_mensajes_activity);
		// Habilito el uso del action bar
		mActionBar.setDisplayHomeAsUpEnabled(true);
		peniasObtenerMensajesConnection = new PeniasObtenerInfoMensajesPenia();
		peniasEnviarMensaje = new PeniasEnviarMensaje();
		/* Obtengo las referencias de los elementos */
		nombre_detalle_penia = (TextView) findViewById(R.id.nombre_detalle_penia);
		capitan_provincia_detalle_penia = (TextView) findViewById(R.id.capitan_provincia_detalle_penia);
		numero_equipos_detalle_penia = (TextView) findViewById(R.id.numero_equipos_detalle_penia);
		textoMensajePenia  = (EditText) findViewById(R.id.textoMensajePenia);
		/* Listado de mensajes de la penia */
		listadoMensajes = (ListView) findViewById(R.id.listadoMensajes);
		/* Swipe Refresh */
		swipeRefreshMenajes = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshMenajes);
		/* Instancio el adapter para traer por pagina */
		adapterMensajes = new MensajesAdapter(this, R.layout.penias_mensaje_item);
		listadoMensajes.setAdapter(adapterMensajes);
		/* Swipe Refresh Listener */
		swipeRefreshMenajes.setOnRefreshListener(this);
		swipeRefreshMenajes.setColorSchemeResources(R.color.blanco,
				R.color.rojo_marca,
				R.color.blanco,
				R.color.rojo_oscuro);
		/* Obtengo los parametro enviados desde la activity de la que proviene */
		rol = getIntent().getExtras().getString("rol");
		// Both extras are required: a missing "rol" or "penia_extra" makes actualizarPenia throw.
		penia = getIntent().getExtras().getParcelable("penia_extra");
		actualizarPenia();
		// Hago la primera llamada para obtener los mensajes de la penia
		onPaginaSiguienteClicked();
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		switch(item.getItemId()){
		/* Boton de 'Arriba' pulsado */
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		/* Cargo las preferencias de usuario */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		/* Pongo el menu en su sitio */
		settings.edit().putInt("menuPosition", 5).commit();
	}

	@Override
	protected void onPause(){
		super.onPause();
		/* Cargo las preferencias de usuario */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		/* Quito el menú */
		settings.edit().putInt("menuPosition", -1).commit();
	}
	
	public void actualizarPenia(){
		// Role "D" shows the captain title with just the province; role "M" removes that title
		// from its parent layout and shows "De <NICK>, <province>". Any other role changes
		// neither.
		if (rol.equals("D")) {
			((TextView) findViewById(R.id.titulo_capitan_detalle_penia)).setVisibility(View.VISIBLE);
			capitan_provincia_detalle_penia.setText(penia.getProvincia().getDescripcion());
		} else if (rol.equals("M")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			if (titulo_capitan_detalle_penia != null) {
				((LinearLayout)titulo_capitan_detalle_penia.getParent()).removeView(titulo_capitan_detalle_penia);
			}
			
			capitan_provincia_detalle_penia.setText("De " 
					+ penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		}
		nombre_detalle_penia.setText(penia.getNombrePena());
		// The team count goes to setText as it is returned by getNumeroEquipos.
		numero_equipos_detalle_penia.setText(penia.getNumeroEquipos());
	}
	
	public void agregarMensajesPaginados(ArrayList<Mensaje> mensajes_nuevos){
		// Paso del total a Integer
		int total = Integer.parseInt(totalMensajes);
		// The page size is fixed here at 10 and is never sent to the server, so it must match what
		// the server returns per page or the counts go wrong.
		int mensajes_pagina_entero = Integer.parseInt(mensajes_pagina);
		// Holds the page number the server returned. A server value of "-1" is taken as "no more
		// pages" by the check below.
		int pagina_en_uso = Integer.parseInt(pagina);
		// La division en enteros me dará el índice de la última página que tengo en total
		int paginasEnTotal = (total - 1)/mensajes_pagina_entero;
		// Creo un nuevo mensaje para el botón de página siguiente 
		// si es que todavía quedan paginas en total
		Mensaje mensajePag = new Mensaje();
		// A code of "-1" marks the item as the "next page" row rather than a real message; irPenia
		// looks for this code.
		mensajePag.setCodigo("-1");
		// Label for the "next page" item. With 10 per page, page 1 and 35 in total it reads "20 de
		// 35 en total."
		mensajePag.setMensaje("" + (mensajes_pagina_entero*(pagina_en_uso+1)) + " de " + total + " en total.");
		// Lo quito en cualquier caso
		adapterMensajes.remove(mensajePag);
		// Lo añado al final de la lista si quedan más paginas que cargar en total 
		if (paginasEnTotal > pagina_en_uso) {
			// Menos en el caso de que ya haya acabado
			if (!pagina.equals("-1")) {
				// Lo añado al final solo si hay más paginas pendientes en total
				mensajes_nuevos.add(mensajePag);
			}
		}
		// On page "0" (first load, pull-to-refresh, or refresh after sending) the list is rebuilt
		// from scratch; any other page is appended after what is already shown.
		if (pagina.equals("0")) {
			adapterMensajes.clear();
			adapterMensajes.notifyDataSetChanged();
			// Si es la primera se resetea la lista
			adapterMensajes.addAll(mensajes_nuevos);
			adapterMensajes.notifyDataSetChanged();
		} else {
			// Si es otra página se añade a la lista ya existente
			adapterMensajes.addAll(mensajes_nuevos);
			adapterMensajes.notifyDataSetChanged();
		}
		// Si todavía quedan más mensajes que cargar
		if (paginasEnTotal > pagina_en_uso) {
			//Le digo que obtenga la página de mensajes siguiente
			pagina = ""+(pagina_en_uso + 1);
		}
	}
	
	/**
	 * Método llamado al tocar en un item de la lista de mensajes
	 * 
	 * @param vista
	 */
	public void irPenia(View vista){
		// The tag is set by the adapter on each row; a missing tag would throw here.
		Mensaje mensaje = (Mensaje) vista.getTag();
		// Si es el item de la página quiero obtener la siguiente. Si no no hago nada
		if (mensaje.getCodigo().equals("-1")) {
			onPaginaSiguienteClicked();
		}
	}
	
	/**
	 * Método llamado al tocar sobre el botón de enviar mensajes
	 * Envío el mensaje y analizo que tal fue
	 * 
	 * @param vista
	 */
	public void enviarMensaje(View vista){
		
		// Only an exactly empty field is refused; text made only of spaces is still sent.
		if (textoMensajePenia.getText().toString().equals("")) {
		    Toast toast = Toast.makeText(this, "Debes de escribir algo para mandarlo al muro de mensajes de la peña", Toast.LENGTH_SHORT);
		    toast.show();
		} else {
			lanzarTareaEnvioMensaje();
		}	
	}


	@Override
	public void onPaginaSiguienteClicked() {
		lanzarTareaComunicacion();
	}

	@Override
	public void onRefresh(){
		/* Hago llamada a pedir mensajes al servicio */
		pagina = "0";
		lanzarTareaComunicacion();
	}

	@Override
	public void onListUpdated(ArrayList<Mensaje> data) {
		Toast toast = Toast.makeText(getApplicationContext(),
				"La lista fue actualizada",
				Toast.LENGTH_SHORT);
		toast.show();		
	}
	
	public void lanzarTareaEnvioMensaje(){
		tareaEnviarMensaje = new TareaComunicacion(actividad){
			@Override
			protected void onPostExecute(Integer result){
				super.onPostExecute(result);
				// On success the field is cleared and the list is reloaded from page 0.
				if (result == 0) {
					/* Reseteo el campo de texto */
					textoMensajePenia.setText("");
					/* Restauro el listado de mensajes */
					pagina = "0";
					lanzarTareaComunicacion();
				}
			}

			@Override
			protected Integer doInBackground(Object... params){
				// Accedo al layout para obtener el mensaje.
				String mensajePenia = textoMensajePenia.getText().toString();
				// Returns 0 only when the server answers with mensajeTipo "1"; any other type
				// gives -1, so the field keeps its text.
				int resultado = 0;
				/* Creo la tabla de valores que contendrá los datos a enviar */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				/* Nip de la peña */
				parametros.put("penia_codigo", penia.getNip());
				/* Mensaje que se envía a la peña */
				parametros.put("penia_respuesta", mensajePenia);
				/* Lanzo la llamada al servidor */
				Hashtable<String, Object> respuesta = peniasEnviarMensaje.ejecutaAccionBackground(actividad, parametros);
				/* Obtengo el mensaje de la respuesta */
				String mensaje = (String)respuesta.get("mensaje");
				// Shown on both success and failure, and from the background thread.
				mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				/* Compruebo si el tipo es 1 */
				if (!respuesta.get("mensajeTipo").equals("1")) {
					/* Si no lo es, el envío ha fallado */
					resultado = -1;
				}
				return resultado;
			}
		};
		tareaEnviarMensaje.execute();
	}

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			private ArrayList<Mensaje> mensajes;
			private final String paginaPedida = pagina;
			private String paginaObtenida, totalObtenido;
			
			@Override
			protected void onPostExecute(Integer result){
				super.onPostExecute(result);
				if (result == 0 && paginaPedida.equals(pagina)) {
					pagina = paginaObtenida;
					totalMensajes = totalObtenido;
					// totalMensajes has just been updated from the response, so
					// "0" means the server reports no messages.
					if (totalMensajes.equals("0")) {						
						Toast toast = Toast.makeText(actividad, 
								"Todavía no se ha enviado ningun mensaje. ¡Puedes ser el primero en hacerlo!", 
								Toast.LENGTH_LONG);
						toast.show();
					}
					agregarMensajesPaginados(mensajes);			
				}
				/* Dejo de mostrar el efecto de carga del SwipeRefresh. También por error */
				swipeRefreshMenajes.setRefreshing(false);
			}
			
			@Override
			protected Integer doInBackground(Object... params) {
				/* Creo la tabla de valores que contendrá los datos a enviar */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				/* Código de la peña que me interesa */
				parametros.put("penia_codigo", penia.getNip());
				/* Página que pido */
				parametros.put("pagina", paginaPedida);
				/* Ejecuta acción en segundo plano de peticion para obtener los mensajes de la penia*/
				Hashtable<String, Object> respuesta = 
						peniasObtenerMensajesConnection.ejecutaAccionBackground(actividad, parametros);
				/* Compruebo si la respuesta contiene mensajes de la penia */
				if (respuesta.containsKey("mensajes")) {
					/* Obtengo el numero de pagina obtenida y la guardo */
					paginaObtenida = (String)respuesta.get("pagina");
					/* Obtengo el total de mensajes y lo guardo */
					totalObtenido = (String)respuesta.get("totalMensajes");
					/* Obtengo la respuesta en si: el array de mensajes de la penia */
					mensajes = (ArrayList<Mensaje>)respuesta.get("mensajes");
					// pagina and totalMensajes are copied from these values in onPostExecute.
					return 0;
				} else {
					// On failure the stored page and total are left as they were, so a retry asks
					// for the same page.
					return -1;
				}
			}
        };
        /* Ejecuto en si el proceso asíncrono definido */
        tareaComunicacionActivity.execute();
	}
}
