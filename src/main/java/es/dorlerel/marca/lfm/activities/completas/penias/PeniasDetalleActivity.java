package es.dorlerel.marca.lfm.activities.completas.penias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.EquipoSelectorAdapter;
import es.dorlerel.marca.lfm.adapters.penias.EquipoPeniaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasAbandonarPenia;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasObtenerInfoPenia;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasUnirPenia;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressLint("InflateParams")
public class PeniasDetalleActivity extends LFMPeniasAbstractActivity {

	public static int CODE_REQUEST = 1026;

	private String codigoPenia;
	private Penia penia;
	private Equipo equipoPenistaSeleccionado;
	private ArrayList<Equipo> equiposUsuario;
	private EquipoPeniaAdapter equipoPeniaAdapter;
	private EquipoSelectorAdapter adapterSelectorEquipo;
	private String rol;
	private String totalMensajesPena = "0";
	private TareaComunicacion tareaObtenerEquiposUsuario;
	private TareaComunicacion tareaUnirsePenia;
	private TareaComunicacion tareaAbandonarPenia;
	private EquiposUsuarioLFM equiposUsuarioLFM;
	private PeniasObtenerInfoPenia peniasObtenerInfoPenia;
	private PeniasUnirPenia peniasUnirPenia;
	private PeniasAbandonarPenia peniasAbandonarPenia;
	private TextView nombre_detalle_penia = null;
	private TextView capitan_provincia_detalle_penia = null;
	private TextView numero_equipos_detalle_penia = null;
	private LinearLayout capa_footer_detalle_penia = null;
	private LinearLayout penias_listado_misequipos = null;
	private ListView lista_mis_equipos_penia;
	private Spinner seleccionEquipo;
	private int estadoRespuestaRecarga = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate takes the layout id, so the findViewById calls below resolve
		// against penias_detalle_activity.
		super.onCreate(savedInstanceState, R.layout.penias_detalle_activity);

		/* Barra de acción */
		mActionBar.setDisplayHomeAsUpEnabled(true);

		/* Inicializar controles y variables para la información de la aplicación */
		equiposUsuarioLFM = new EquiposUsuarioLFM();
		peniasObtenerInfoPenia = new PeniasObtenerInfoPenia();
		peniasUnirPenia = new PeniasUnirPenia();
		peniasAbandonarPenia = new PeniasAbandonarPenia();
		nombre_detalle_penia = (TextView) findViewById(R.id.nombre_detalle_penia);
		capitan_provincia_detalle_penia = (TextView) findViewById(R.id.capitan_provincia_detalle_penia);
		numero_equipos_detalle_penia = (TextView) findViewById(R.id.numero_equipos_detalle_penia);
		capa_footer_detalle_penia = (LinearLayout) findViewById(R.id.capa_footer_detalle_penia);
		penias_listado_misequipos = (LinearLayout) findViewById(R.id.penias_listado_misequipos);

		/* Parámetros de la llamada de la pantalla */
		if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("penia_codigo"))) {
			/* Si se lanza desde el listado, el parámetro devuelto se llama penia_codigo y es el código interno de la
			 * peña */
			codigoPenia = getIntent().getExtras().getString("penia_codigo");
		} else if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("penia_extra"))) {
			/* Si se lanza a través del resultado de la búsqueda, nos llega un objeto directamente */
			rol = "I";
			penia = getIntent().getExtras().getParcelable("penia_extra");
			codigoPenia = penia.getNip();
			actualizarPenia();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// The list is reloaded only when the add-teams screen returns RESULT_OK.
		// estadoRespuestaRecarga is raised and set as the result at once, so this screen's own
		// caller also reloads.
		if ((PeniasDetalleAgregarEquiposActivity.CODE_REQUEST == requestCode) && (resultCode == Activity.RESULT_OK)) {
			estadoRespuestaRecarga = Activity.RESULT_OK;
			setResult(estadoRespuestaRecarga);

			/* Si se han agregado equipos correctamente a la penia, hay que relanzar */
			lanzarTareaComunicacion();
		}
	}

	/* Carga el layout correspondiente para los equipos de la penia y actualiza los datos del layout */
	@SuppressWarnings("deprecation")
	public void actualizarPenia() {
		View vistaListadoEquipos;
		View vistaFooter = null;

		// rol must already be set here. It is "I" when the screen opens from a search result, or
		// whatever the server returned after lanzarTareaComunicacion. A null rol fails on this
		// line.
		if (rol.equals("I")) {
			/* Primero cargar el layout del listado de equipos y, después, en función del tipo de rol, el footer */
			vistaListadoEquipos = getLayoutInflater().inflate(R.layout.penias_detalle_spinner, null);

			/* Si ya serás penista, quitar la marca de capitán */
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			((LinearLayout) titulo_capitan_detalle_penia.getParent()).removeView(titulo_capitan_detalle_penia);
		} else {
			vistaListadoEquipos = getLayoutInflater().inflate(R.layout.penias_detalle_listado, null);
		}
		penias_listado_misequipos.removeAllViews();
		penias_listado_misequipos.addView(vistaListadoEquipos);

		if (rol.equals("D")) {
			vistaFooter = getLayoutInflater().inflate(R.layout.penias_footer_capitan, null);
			// lista_mis_equipos_penia is looked up only after the listing layout has been added to
			// penias_listado_misequipos. For rol "I" it is never assigned.
			lista_mis_equipos_penia = (ListView) findViewById(R.id.lista_mis_equipos_penia);

			/* Asegurarse de que sea visible La marca de capitán */
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			if (titulo_capitan_detalle_penia != null) {
				titulo_capitan_detalle_penia.setVisibility(View.VISIBLE);
			}

			capitan_provincia_detalle_penia.setText(penia.getProvincia().getDescripcion());
		} else if (rol.equals("M")) {
			vistaFooter = getLayoutInflater().inflate(R.layout.penias_footer_abandonar, null);
			lista_mis_equipos_penia = (ListView) findViewById(R.id.lista_mis_equipos_penia);

			/* Quitar del layout la marca de capitán de forma definitiva */
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			if (titulo_capitan_detalle_penia != null) {
				((LinearLayout) titulo_capitan_detalle_penia.getParent()).removeView(titulo_capitan_detalle_penia);
			}

			capitan_provincia_detalle_penia.setText("De " + penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		} else if (rol.equals("I")) {
			if (penia.getEstado().equals("I")) {
				/* Si ya ha recibido una invitación (está en estado "I"), tiene que poder aceptarla o rechazarla */
				vistaFooter = getLayoutInflater().inflate(R.layout.penias_footer_responder, null);
			} else {
				/* Primero actualizar el footer y cargar sus bindings */
				vistaFooter = getLayoutInflater().inflate(R.layout.penias_footer_unirse_publico, null);
			}
			// The spinner lives in penias_detalle_spinner, which the first block inflated and
			// attached. This lookup therefore has to follow the addView above.
			seleccionEquipo = (Spinner) findViewById(R.id.seleccionEquipoPenia);
			capitan_provincia_detalle_penia.setText("De " + penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		}
		capa_footer_detalle_penia.removeAllViews();
		// If rol matches none of "D", "M" or "I", vistaFooter is still null when it gets here.
		capa_footer_detalle_penia.addView(vistaFooter);
		capa_footer_detalle_penia.setVisibility(View.VISIBLE);

		/* Actualizar datos */
		nombre_detalle_penia.setText(penia.getNombrePena());
		// setText gets the value as returned by getNumeroEquipos. An int would be taken as a
		// string resource id, not as text.
		numero_equipos_detalle_penia.setText(penia.getNumeroEquipos());
	}

	/* Interacción sobre la barra de acción */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean devuelve = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				devuelve = true;
			break;
			default: {
				devuelve = super.onOptionsItemSelected(item);
			}
		}

		return devuelve;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// menuPosition is 5 while this screen is in front and goes back to -1 in onPause.
		preferencias.edit().putInt("menuPosition", 5).commit();

		// A null rol means the peña came in as a bare code and still has to be loaded.
		if ((rol == null) || (!rol.equals("I"))) {
			/* Si no es un usuario no integrante de la peña (que no tiene código de equipo), cargar la tabla del listado
			 * de equipos con sus datos */
			lanzarTareaComunicacion();
		} else {
			/* Si es un usuario no integrante de la peña, lo único que hay que hacer es cargar la tarea que carga los
			 * equipos del usuario en el spinner para ver si lo puede unir con alguno de ellos */
			lanzarTareaEquiposUsuario();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		preferencias.edit().putInt("menuPosition", -1).commit();
		// The result is set on every pause. It is 0 unless a reload, join, rejection or failed
		// load raised it to RESULT_OK.
		setResult(estadoRespuestaRecarga);
	}

	/* ------------------------------------------------------------------------------- */
	/* ------------------------ MÉTODOS PARA LA INTERACCIÓN ------------------------ */
	/* ------------------------------------------------------------------------------- */

	/* Cuando se pulsa uno de los botones para aceptar o rechazar la unión a la peña, pedir confirmación y lanzar la
	 * petición correspondiente */
	public void unirsePenia(View vista) {
		// The button tag holds the answer: "S" accepts. Any other value goes down the rejection
		// path in this dialog, while lanzarUnirsePenia sends an empty team only for "R".
		String respuesta = (String) vista.getTag();

		/* Sólo dejar que se continúe con la acción si se ha seleccionado un equipo */
		if (equipoPenistaSeleccionado != null) {
			/* Si el usuario lo ha que ha pulsado es un botón de aceptación, mandar una notificación de aceptación.
			 * Si no, mandar una notificación de rechazo. Ambas conllevan una confirmación previa */
			String pregunta;
			String accion;
			if (respuesta.equals("S")) {
				pregunta = "Vas a unirte a la peña '" + penia.getNombrePena() + "' con tu equipo '"
						+ equipoPenistaSeleccionado.getNombre() + "', ¿Continuar?";
				accion = "Unirse";
			} else {
				pregunta = "¿Quieres rechazar la invitación para unirte a '" + penia.getNombrePena() + "'?";
				accion = "Rechazar";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Unirse a la peña");
			builder.setMessage(pregunta);
			builder.setPositiveButton(accion, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					lanzarUnirsePenia(respuesta);
				}
			});
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			Toast.makeText(this, "Por favor, selecciona un equipo para unirte a la peña", Toast.LENGTH_SHORT).show();
		}
	}

	/* Al hacer clic en la clasificación de la peña, lanzar la pantalla de la clasificación de la peña */
	public void irClasificacionPenia(View vista) {
		Intent intent = new Intent(getApplicationContext(), PeniasDetalleClasificacionActivity.class);

		/* Copiar el objeto Penia que ya teníamos, no hacer una nueva llamada */
		intent.putExtra("penia_extra", penia);
		intent.putExtra("rol", rol);

		startActivity(intent);
	}

	/* El buzón de mensajes de la peña lanza una pantalla con los mensajes de la peña */
	public void irMensajesPenia(View vista) {
		/* Lanzar la actividad correspondiente a los mensajes de la peña */
		Intent intent = new Intent(getApplicationContext(), PeniasDetalleMensajesActivity.class);
		intent.putExtra("penia_extra", penia);
		intent.putExtra("rol", rol);
		startActivity(intent);
	}

	/* Cuando el usuario invita a un amigo a la peña, lanza la pantalla para enviar ese mensaje */
	public void irInvitarPenia(View vista) {
		/* Lanzar la actividad correspondiente a la invitación a la peña */
		Intent intent = new Intent(getApplicationContext(), PeniasDetalleInvitarActivity.class);
		intent.putExtra("penia_extra", penia);
		intent.putExtra("rol", rol);
		startActivity(intent);
	}

	public void irAgregarEquipoPenia(View vista) {
		/* Lanzar la actividad que te permite buscar y agregar equipos para invitarlos a la peña */
		Intent intent = new Intent(getApplicationContext(), PeniasDetalleAgregarEquiposActivity.class);
		intent.putExtra("penia_extra", penia);
		intent.putExtra("rol", rol);
		startActivityForResult(intent, PeniasDetalleAgregarEquiposActivity.CODE_REQUEST);
	}

	/* Para abandonar la peña, tomar los equipos del usuario marcados como seleccionados y permitir que abandonen
	 * la peña. Si no se ha seleccionado ninguno, no dejar que continúe */
	public void irAbandonarPenia(View vista) {
		final ArrayList<Equipo> niesAbandono = new ArrayList<Equipo>();

		/* Primero, buscar todos los equipos que han sido marcados como seleccionados */
		for (Equipo equipo : equiposUsuario) {
			if (equipo.getSeleccionado().equals("S")) {
				niesAbandono.add(equipo);
			}
		}

		/* Mostrar una notificación de cuántos equipos quieres quitar y dejar que se pueda cancelar la acción */
		if (niesAbandono.size() == 0) {
			Toast.makeText(this, "Marca los equipos que quieras que abandonen esta peña", Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Abandonar la peña");
			// Example of the message: with 2 teams marked it reads "¿Quieres que 2 equipos
			// abandonen esta peña?".
			builder.setMessage("¿Quieres que " + niesAbandono.size() + " equipos abandonen esta peña?");
			builder.setPositiveButton("Abandonar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					lanzarAbandonarPenia(niesAbandono);
				}
			});
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/*
	 * ----------------------------------------------------------------------------------------
	 * ------------------------ MÉTODOS DE INTERACCIÓN CON EL USUARIO ------------------------
	 * ----------------------------------------------------------------------------------------
	 */

	/* Cuando se pulsa en uno de los equipos del usuario, marcar ese equipo como seleccionado para que salga marcado en
	 * el listado */
	public void seleccionarEquipo(View vista) {
		// The row tag is the Equipo object itself, so flipping it between "S" and "N" changes the
		// adapter's own list before the redraw.
		Equipo equipoSeleccionado = (Equipo) vista.getTag();

		if (equipoSeleccionado.getSeleccionado().equals("S")) {
			equipoSeleccionado.setSeleccionado("N");
		} else {
			equipoSeleccionado.setSeleccionado("S");
		}

		equipoPeniaAdapter.notifyDataSetChanged();
	}

	/*
	 * --------------------------------------------------------------------------------------------
	 * ------------------------ MÉTODOS PARA LA COMUNICACIÓN CON EL SERVIDOR ------------------------
	 * --------------------------------------------------------------------------------------------
	 */

	/* Intentar abandonar la peña con los equipos indicados. Si lo consigues, recargar la tabla con los equipos. */
	public void lanzarAbandonarPenia(final ArrayList<Equipo> niesAbandono) {
		tareaAbandonarPenia = new TareaComunicacion(actividad) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					lanzarTareaComunicacion();
				}
			}

			@Override
			protected Integer doInBackground(Object... datos) {
				int resultado = 0;

				/* Preparar todos los parámetros necesarios para la consulta al servidor y realizarla */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_codigo", penia.getNip());
				parametros.put("penia_equipo", niesAbandono);

				/* Mostrar mensaje y, según su tipo, devolver éxito o error */
				Hashtable<String, Object> respuesta = peniasAbandonarPenia.ejecutaAccionBackground(actividad,
						parametros);
				String mensaje = (String) respuesta.get("mensaje");
				// The server's message is shown for success and for failure alike. Only
				// mensajeTipo "1" counts as success and triggers a reload.
				mostrarMensajeAviso(mensaje, R.color.rojo_marca);

				if (respuesta.get("mensajeTipo").equals("1")) {
					resultado = 0;
				} else {
					resultado = -1;
				}

				return resultado;
			}
		};
		tareaAbandonarPenia.execute();
	}

	/* Intentar unirse a la peña o rechazar la invitación. Si se une, recargar la tabla con los equipos. Si la
	 * rechaza, volver a la pantalla anterior. */
	public void lanzarUnirsePenia(final String respuestaUnion) {
		tareaUnirsePenia = new TareaComunicacion(actividad) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					estadoRespuestaRecarga = Activity.RESULT_OK;

					if (respuestaUnion.equals("S")) {
						lanzarTareaComunicacion();
					} else {
						/* Si se ha rechazado la invitación a la peña, volver a la lista de peñas indicándole al
						 * llamador que todo ha ido bien */
						setResult(estadoRespuestaRecarga);
						// After a rejection the screen closes with RESULT_OK, so the peña list
						// refreshes.
						finish();
					}
				}
			};

			@Override
			protected Integer doInBackground(Object... datos) {
				int resultado = 0;

				/* Preparar todos los parámetros necesarios para la consulta al servidor y realizarla */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_codigo", penia.getNip());
				parametros.put("penia_respuesta", respuestaUnion);
				if (respuestaUnion.equals("R")) {
					// A rejection sends an empty team, so a selected team is only needed when the
					// answer is not "R".
					parametros.put("penia_equipo", "");
				} else {
					parametros.put("penia_equipo", equipoPenistaSeleccionado.getNie());
				}

				/* Mostrar mensaje y, según la respuesta, devolver éxito o error */
				Hashtable<String, Object> respuesta = peniasUnirPenia.ejecutaAccionBackground(actividad, parametros);
				String mensaje = (String) respuesta.get("mensaje");
				mostrarMensajeAviso(mensaje, R.color.rojo_marca);

				// Success depends only on whether the key "penia_respuesta" is present in the
				// response, whatever its value.
				if (!respuesta.containsKey("penia_respuesta")) {
					resultado = -1;
				}

				return resultado;
			}
		};
		tareaUnirsePenia.execute();
	}

	/* Obtener los equipos del usuario para poder elegir con cuál se unirá a la peña */
	public void lanzarTareaEquiposUsuario() {
		tareaObtenerEquiposUsuario = new TareaComunicacion(actividad) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					/* Recuperar todos los equipos y cargarlos en el spinner */
					adapterSelectorEquipo = new EquipoSelectorAdapter(actividad, equiposUsuario);
					seleccionEquipo.setAdapter(adapterSelectorEquipo);
					seleccionEquipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@SuppressWarnings("rawtypes")
						public void onItemSelected(AdapterView<?> adapter, View arg1, int indiceSeleccionado, long id) {
							equipoPenistaSeleccionado = (Equipo) adapter.getItemAtPosition(indiceSeleccionado);
						}

						public void onNothingSelected(AdapterView<?> arg0) {
							// No hacer nada
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), "No se han podido recuperar tus equipos", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			protected Integer doInBackground(Object... datos) {
				int resultado = 0;

				/* Preparar todos los parámetros necesarios para la consulta al servidor */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();

				/* Devolver éxito si se han recibido los equipos o error si no */
				Hashtable<String, Object> respuesta = equiposUsuarioLFM.ejecutaAccionBackground(actividad, parametros);
				// On success the user's teams replace equiposUsuario. The spinner listener then
				// keeps equipoPenistaSeleccionado in step with the item shown.
				if (respuesta.containsKey("equipos")) {
					equiposUsuario = (ArrayList) respuesta.get("equipos");
				} else {
					resultado = -1;
				}

				return resultado;
			}
		};
		tareaObtenerEquiposUsuario.execute();
	}

	@Override
	public void lanzarTareaComunicacion() {
		// Reloads the peña with codigoPenia and rebuilds the screen. It replaces penia,
		// equiposUsuario, rol and totalMensajesPena on each run. It is started from onResume for
		// every rol except "I", after teams are added, and after a successful join or leave.
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					/* Una vez recuperada toda la información de la peña, añadir el equipo fantasma con el total de
					 * mensajes de la peña */
					Equipo equipoFantasmaOpciones = new Equipo();
					// The extra entry with nie "-2" is not a real team. It carries the peña's
					// message total in valorequipo. It is always appended last, after the server
					// list, so a reload has to replace equiposUsuario rather than reuse it, or a
					// second extra entry would pile up.
					equipoFantasmaOpciones.setNie("-2");
					equipoFantasmaOpciones.setValorequipo(totalMensajesPena);
					equiposUsuario.add(equipoFantasmaOpciones);

					/* Si la peña se ha recuperado correctamente, cargar la información correspondiente */
					actualizarPenia();

					/* Cargar la tabla del detalle de los equipos con su correspondiente adaptador */
					if (rol.equals("I")) {
						lanzarTareaEquiposUsuario();
					} else {
						equipoPeniaAdapter = new EquipoPeniaAdapter(actividad, R.layout.penias_item_equipo, equiposUsuario);
						lista_mis_equipos_penia.setAdapter(equipoPeniaAdapter);
					}
				} else {
					/* Si no se ha podido recuperar la peña, volver a la pantalla anterior */
					estadoRespuestaRecarga = Activity.RESULT_OK;
					setResult(estadoRespuestaRecarga);
					finish();
				}
			}

			@Override
			protected Integer doInBackground(Object... datos) {
				int resultado = 0;

				/* Preparar todos los parámetros necesarios para la consulta al servidor y realizarla */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_codigo", codigoPenia);
				Hashtable<String, Object> respuesta = peniasObtenerInfoPenia.ejecutaAccionBackground(actividad,
						parametros);

				// Only the presence of "penia" decides success. equiposUsuario, rol and
				// totalMensajesPena are then read unchecked, and onPostExecute calls add on
				// equiposUsuario, so it must not be null.
				if (respuesta.containsKey("penia")) {
					penia = (Penia) respuesta.get("penia");
					equiposUsuario = (ArrayList<Equipo>) respuesta.get("equiposUsuario");
					rol = (String) respuesta.get("rol");
					totalMensajesPena = (String) respuesta.get("totalMensajesPena");
				} else {
					resultado = -1;
				}

				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
