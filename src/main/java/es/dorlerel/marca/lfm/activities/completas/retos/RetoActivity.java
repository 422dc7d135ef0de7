/*
 * Shows one challenge (Reto), received in the "reto_info" extra, and lets the user answer it when
 * it awaits their reply. configurarVistaReto works out which side belongs to the current nick. It
 * puts the answer or information layout into reto_capa and fills the labels by state: "P", "A" or
 * "R". In the answer case, lanzarTareaComunicacion loads the user's teams into the spinner.
 * irResponderReto asks for confirmation, writes the answer into reto and calls
 * lanzarTareaResponderReto. That task redraws the screen on acceptance, closes it on rejection, or
 * puts the saved fields back on failure.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.EquipoSelectorAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosResponderReto;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * configurarVistaReto inflates its content views with a null parent before adding them to
 * reto_capa, so this lint warning is suppressed.
 */
@SuppressLint("InflateParams")
public class RetoActivity extends LFMRetosAbtractActivity {
	/* control interfaz */
	private TextView equipoContrarioReto;
	private TextView publicoReto;
	private TextView enfrentamientoReto;
	private TextView posicionEquipoContrarioReto;
	private TextView puntosEquipoContrarioReto;
	private TextView equipoMiEquipoReto;
	private TextView posicionMiEquipoReto;
	private TextView jornadaReto;
	private TextView precioReto;
	private TextView puntosMiEquipoReto;
	private Spinner seleccionEquipo;
	private Button btn_ver_resultados;
	private LinearLayout reto_capa;

	/* servicios */
	private TareaComunicacion tareaResponderReto;
	private RetosResponderReto retosResponderReto;
	private EquiposUsuarioLFM equiposUsuarioLFM;

	/* adaptadores */
	private EquipoSelectorAdapter adapter;

	/* modelos */
	private Reto reto;
	/**
	 * Set only by the spinner's selection listener. It stays null until the teams load and one is
	 * selected, and irResponderReto will not answer while it is null.
	 */
	private Equipo equipoRetadorSeleccionado;
	/**
	 * These three are saved just before the answer is applied, so a failed send can restore reto
	 * to how it was.
	 */
	private RetoEquipo retoEquipoAnterior;
	private String estadoRetoAnterior;
	private String ptosJornadaAnterior;

	/* array listas */
	private ArrayList<Equipo> equipos;

	public static int CODE_REQUEST = 6930;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_reto);

		mActionBar.setDisplayHomeAsUpEnabled(true);

		// Gestores de información
		equiposUsuarioLFM = new EquiposUsuarioLFM();
		retosResponderReto = new RetosResponderReto();

		// Requires the launching Intent to carry extras holding a Parcelable Reto under
		// "reto_info".
		reto = getIntent().getExtras().getParcelable("reto_info");

		configurarVistaReto();
	}

	public void configurarVistaReto() {
		RetoEquipo equipoPropio = null;
		RetoEquipo equipoContrario = null;

		String tipoRetoDescripcion = "";
		String textoEnfrentamiento = "";
		// For example, a formatted amount of "100" gives "100 €". An accepted challenge with
		// points later prefixes "+" or "-".
		String textoCosteReto = reto.getMoneyFormateado() + " €";

		// Determino cuál de los dos equipos del reto es el mío

		if (reto.getEquipoRetado() != null && reto.getEquipoRetado().getNickPropietario().equals(ServicioUsuario.getNickUsuario(RetoActivity.this))) {
			equipoPropio = reto.getEquipoRetado();
			equipoContrario = reto.getEquipoRetador();
		} else if (reto.getEquipoRetador() != null && reto.getEquipoRetador().getNickPropietario().equals(ServicioUsuario.getNickUsuario(RetoActivity.this))) {
			equipoPropio = reto.getEquipoRetador();
			equipoContrario = reto.getEquipoRetado();
		}

		// Recuperamos las pantallas de contenido para cambiar el formato de
		// pantalla
		// si es aceptar o rechazar reto, o informacion de reto

		reto_capa = (LinearLayout) findViewById(R.id.reto_capa);
		LayoutInflater inflater = getLayoutInflater();

		// The answer layout is used only for a pending challenge whose challenger is someone else.
		// removeAllViews lets a second call, after acceptance, replace the content instead of
		// stacking it.
		if (reto.getEstado().equals("P") && reto.getEquipoRetador() != null
				&& !reto.getEquipoRetador().getNickPropietario().equals(ServicioUsuario.getNickUsuario(actividad))) {
			// Reto pendiente de mi respuesta...
			View vistaCapaReto = inflater.inflate(R.layout.retolayoutrespuesta, null);
			reto_capa.removeAllViews();
			reto_capa.addView(vistaCapaReto);
		} else {
			// Muestro resultados del reto
			View vistaCapaReto = inflater.inflate(R.layout.retolayoutinformacion, null);
			reto_capa.removeAllViews();
			reto_capa.addView(vistaCapaReto);
		}

		// si el reto es de tipo "A" quito el botón de rechazar el reto
		if (reto.getTipo().equals("A")) {
			Button boton_rechazar = (Button) findViewById(R.id.btn_rechazar);
			// findViewById returns null when the current content has no such button, so the
			// removal is skipped.
			if (boton_rechazar != null) {
				((LinearLayout) boton_rechazar.getParent()).removeView(boton_rechazar);
			}
		}

		// Cargo objetos que voy a aplicar info dependiendo del estado del
		// reto
		precioReto = (TextView) findViewById(R.id.precioReto);
		enfrentamientoReto = (TextView) findViewById(R.id.enfrentamientoReto);
		publicoReto = (TextView) findViewById(R.id.publicoReto);
		jornadaReto = (TextView) findViewById(R.id.jornadaReto);
		equipoContrarioReto = (TextView) findViewById(R.id.equipoContrarioReto);
		posicionEquipoContrarioReto = (TextView) findViewById(R.id.posicionEquipoContrarioReto);
		puntosEquipoContrarioReto = (TextView) findViewById(R.id.puntosEquipoContrarioReto);
		equipoMiEquipoReto = (TextView) findViewById(R.id.equipoMiEquipoReto);
		posicionMiEquipoReto = (TextView) findViewById(R.id.posicionMiEquipoReto);
		puntosMiEquipoReto = (TextView) findViewById(R.id.puntosMiEquipoReto);
		btn_ver_resultados = (Button) findViewById(R.id.btn_ver_resultados);

		// Only the answer branch assigns the spinner, right before lanzarTareaComunicacion uses
		// it.
		seleccionEquipo = null;

		// Informamos los campos generales

		jornadaReto.setText("Jornada " + reto.getJornada());

		// Maps the public code to a word: "V", "N" or "S". Any other code leaves the label as
		// "Reto ".
		if (reto.getPublico().equals("V")) {
			tipoRetoDescripcion += "valiente";
		} else if (reto.getPublico().equals("N")) {
			tipoRetoDescripcion += "ciego";
		} else if (reto.getPublico().equals("S")) {
			tipoRetoDescripcion += "visible";
		}

		if (reto.getEstado().equals("P")) {
			// Same test as the layout choice above, so this branch always runs with the answer
			// layout shown.
			if (reto.getEquipoRetador() != null && !reto.getEquipoRetador().getNickPropietario().equals(ServicioUsuario.getNickUsuario(actividad))) {
				// Reto pendiente de mi respuesta...

				// Informamos el enfrentamiento
				if (reto.getEquipoRetado() == null) {
					textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() + " lanzó un reto";
				} else {
					textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() + " te ha retado";
				}

				// Preparamos los datos para informar el equipo contrario

				String textoEquipoContrarioNombre = reto.getEquipoRetador().getEquipo().getNombre();
				String textoEquipoContrarioPosicion = "Pos. " + reto.getEquipoRetador().getEquipo().getPuestoGeneral();

				equipoContrarioReto.setText(textoEquipoContrarioNombre);
				posicionEquipoContrarioReto.setText(textoEquipoContrarioPosicion);

				seleccionEquipo = (Spinner) findViewById(R.id.seleccionEquipo);
				lanzarTareaComunicacion();
			} else {
				// Reto pendiente de respuesta del contrario...
				if (reto.getTipo().equals("A")) {
					textoEnfrentamiento = "Lanzaste un reto en el muro";
				} else {
					textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() + " vs " + reto.getEquipoRetado().getNickPropietario();
				}

				equipoMiEquipoReto.setText(equipoPropio.getEquipo().getNombre());
				posicionMiEquipoReto.setText("Pos. " + equipoPropio.getEquipo().getPuestoGeneral());
				puntosMiEquipoReto.setText(equipoPropio.getEquipo().getPtosJornada());
				equipoContrarioReto.setText("");
				posicionEquipoContrarioReto.setText("Esperando respuesta...");
				puntosEquipoContrarioReto.setText("");
			}
		} else if (reto.getEstado().equals("A")) {
			// Está aceptado
			textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() + " vs " + reto.getEquipoRetado().getNickPropietario();

			equipoMiEquipoReto.setText(equipoPropio.getEquipo().getNombre());
			posicionMiEquipoReto.setText("Pos. " + equipoPropio.getEquipo().getPuestoGeneral());
			puntosMiEquipoReto.setText(equipoPropio.getEquipo().getPtosJornada());
			equipoContrarioReto.setText(equipoContrario.getEquipo().getNombre());
			posicionEquipoContrarioReto.setText("Pos. " + equipoContrario.getEquipo().getPuestoGeneral());
			puntosEquipoContrarioReto.setText(equipoContrario.getEquipo().getPtosJornada());

			// "-" means a team has no points for the matchday. In that case only a "V" challenge
			// gets the results button.
			if (equipoPropio.getEquipo().getPtosJornada().equals("-") || equipoContrario.getEquipo().getPtosJornada().equals("-")) {
				// Alguno de los dos equipos no tiene puntos en la jornada
				if (btn_ver_resultados != null && reto.getPublico().equals("V")) {
					btn_ver_resultados.setEnabled(true);
					btn_ver_resultados.setBackgroundResource(R.drawable.boton_estandar);
					btn_ver_resultados.setTextColor(Color.WHITE);
					btn_ver_resultados.setVisibility(Button.VISIBLE);
				}
			} else {
				// Reto válido
				boolean retoVisibleCiego = !reto.getPublico().equals("N");

				if (btn_ver_resultados != null && retoVisibleCiego) {
					btn_ver_resultados.setEnabled(true);
					btn_ver_resultados.setBackgroundResource(R.drawable.boton_estandar);
					btn_ver_resultados.setTextColor(Color.WHITE);
					btn_ver_resultados.setVisibility(Button.VISIBLE);
				}

				// Points use a decimal comma. For example, "12,5" becomes 12.5; against 10 the
				// user wins, shows green and gets "+100 €". Equal points change neither colour nor
				// sign.
				double misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
				double susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));
				LinearLayout capa_precioRetos = (LinearLayout) findViewById(R.id.capa_precioRetos);

				if (misPuntos > susPuntos) {
					// GANO
					puntosMiEquipoReto.setTextColor(getResources().getColor(R.color.verde_ok));
					textoCosteReto = "+" + textoCosteReto;
					capa_precioRetos.setBackgroundResource(R.drawable.reto_circulo_apuesta_verde);
				} else if (misPuntos < susPuntos) {
					// PIERDO
					puntosMiEquipoReto.setTextColor(getResources().getColor(R.color.rojo_marca));
					textoCosteReto = "-" + textoCosteReto;
					capa_precioRetos.setBackgroundResource(R.drawable.reto_circulo_apuesta_rojo);
				}
			}
		} else if (reto.getEstado().equals("R")) {
			// Está rechazado
			textoEnfrentamiento = reto.getEquipoRetador().getNickPropietario() + " vs " + reto.getEquipoRetado().getNickPropietario();

			// In a rejected challenge the challenger never rejects. If the user is the challenger,
			// the opponent rejected; otherwise the user did.
			if (equipoPropio.getNickPropietario().equals(reto.getEquipoRetador().getNickPropietario())) {
				equipoMiEquipoReto.setText(equipoPropio.getEquipo().getNombre());
				posicionMiEquipoReto.setText("Pos. " + equipoPropio.getEquipo().getPuestoGeneral());
				puntosMiEquipoReto.setText(equipoPropio.getEquipo().getPtosJornada());
				equipoContrarioReto.setText("");
				posicionEquipoContrarioReto.setText("Rechazó el reto...");
				puntosEquipoContrarioReto.setText("");
			} else {
				equipoMiEquipoReto.setText("");
				posicionMiEquipoReto.setText("Rechazaste el reto");
				puntosMiEquipoReto.setText("");
				equipoContrarioReto.setText(equipoContrario.getEquipo().getNombre());
				posicionEquipoContrarioReto.setText("Pos. " + equipoContrario.getEquipo().getPuestoGeneral());
				puntosEquipoContrarioReto.setText(equipoContrario.getEquipo().getPtosJornada());
			}
		}

		// Establezco los valores iniciales a los campos
		precioReto.setText(textoCosteReto);
		publicoReto.setText("Reto " + tipoRetoDescripcion);
		enfrentamientoReto.setText(textoEnfrentamiento);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retornoSuper;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up just closes this screen, returning to whichever screen opened it.
			finish();
			retornoSuper = true;
			break;
		default:
			retornoSuper = super.onOptionsItemSelected(item);
			break;
		}
		return retornoSuper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// Menu position 4 while this screen is in the foreground, -1 after onPause.
		preferencias.edit().putInt("menuPosition", 4).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		preferencias.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * Pantalla de mis retos
	 * 
	 * @param vista
	 */
	public void irRetosMisRetos(View vista) {
		Intent misRetos = new Intent(RetoActivity.this, RetosMisRetosActivity.class);
		// CLEAR_TOP brings back an existing instance above which this stack is cleared. finish
		// also removes this screen.
		misRetos.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(misRetos);
		finish();
	}

	/**
	 * Pantalla de retos públicos
	 * 
	 * @param vista
	 */
	public void irRetosPublicos(View vista) {
		Intent retosPublicos = new Intent(RetoActivity.this, RetosPublicosActivity.class);
		retosPublicos.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(retosPublicos);
		finish();
	}

	/**
	 * Pantalla de info de retos
	 * 
	 * @param vista
	 */
	public void irRetosInfo(View vista) {
		Intent retosInfo = new Intent(RetoActivity.this, RetosActivity.class);
		retosInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(retosInfo);
		finish();
	}

	public void irResponderReto(View vista) {
		// The button's tag is the answer code. "R" is a rejection and any other value is treated
		// as acceptance.
		final String respuesta = (String) vista.getTag();
		// With no team selected, the user gets a hint and no dialog opens.
		if (equipoRetadorSeleccionado == null) {
			Toast.makeText(actividad, "Selecciona uno de tus equipos", Toast.LENGTH_SHORT).show();
			return;
		}

		final RetoEquipo retoEquipo = new RetoEquipo();
		retoEquipo.setNickPropietario(ServicioUsuario.getNickUsuario(RetoActivity.this));
		// Both answers send the team picked in the spinner, so none is sent before the teams load.
		retoEquipo.setEquipo(equipoRetadorSeleccionado);

		String miTitulo;
		String miPregunta;

		if (respuesta.equals("R")) {
			miTitulo = "Rechazar reto";
			miPregunta = "¿Estás seguro de rechazar el reto de @" + reto.getEquipoRetador().getNickPropietario() + "?";
		} else {
			miTitulo = "Aceptar reto";
			miPregunta = "@" + reto.getEquipoRetador().getNickPropietario() + " te apuesta ";
			// This uses the raw amount, unlike the formatted one in the price label.
			miPregunta += reto.getMoney() + " € ¿los ves?";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(RetoActivity.this);
		builder.setTitle(miTitulo);
		builder.setMessage(miPregunta);
		builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// reto changes only if the user confirms. The earlier challenged side, state and
				// the team's points are saved first, so onPostExecute can undo them.
				retoEquipoAnterior = reto.getEquipoRetado();
				estadoRetoAnterior = reto.getEstado();
				ptosJornadaAnterior = retoEquipo.getEquipo().getPtosJornada();
				// reseteamos puntos jornada
				retoEquipo.getEquipo().setPtosJornada("-");
				reto.setEquipoRetado(retoEquipo);
				// The state becomes the tag value, for example "A" or "R". The task's
				// onPostExecute branches on it.
				reto.setEstado(respuesta);
				lanzarTareaResponderReto();
			}
		});

		builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	public void irResultadosReto(View vista) {
		Intent resultado_reto = new Intent(RetoActivity.this, RetoResultadosActivity.class);
		resultado_reto.putExtra("reto_info", reto);
		resultado_reto.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(resultado_reto);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes and still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void lanzarTareaResponderReto() {
		tareaResponderReto = new TareaComunicacion(actividad) {
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 0) {
					// After acceptance the view is rebuilt. The user now owns the challenged side,
					// whose points are "-", so the results button shows only for "V".
					if (reto.getEstado().equals("A")) {
						configurarVistaReto();
						setResult(Activity.RESULT_OK);
					} else {
						Toast.makeText(actividad, "Has rechazado el reto con @" + reto.getEquipoRetador().getNickPropietario(), Toast.LENGTH_LONG).show();
						setResult(Activity.RESULT_OK);
						finish();
					}
				} else {
					// La respuesta no se ha guardado: el reto queda como estaba
					reto.getEquipoRetado().getEquipo().setPtosJornada(ptosJornadaAnterior);
					reto.setEquipoRetado(retoEquipoAnterior);
					reto.setEstado(estadoRetoAnterior);
				}
			};

			protected Integer doInBackground(Object... params) {
				Hashtable<String, Object> parametros;
				Hashtable<String, Object> respuesta;
				String mensaje;
				int resultado = 0;
				parametros = new Hashtable<String, Object>();
				// The whole challenge is sent, with the new state and the challenged side already
				// applied.
				parametros.put("reto_para_lanzar", reto);
				respuesta = retosResponderReto.ejecutaAccionBackground(actividad, parametros);
				mensaje = (String) respuesta.get("mensaje");
				// Success requires "mensajeTipo" to equal "1". Any other value returns -1 and
				// shows the server's message as a warning.
				if (!respuesta.get("mensajeTipo").equals("1")) {
					resultado = -1;
					mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				}
				return resultado;
			}
		};
		tareaResponderReto.execute();
	}

	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 0) {
					// A new adapter is built on each successful load from the equipos list filled
					// in doInBackground.
					adapter = new EquipoSelectorAdapter(actividad, equipos);
					seleccionEquipo.setAdapter(adapter);
					seleccionEquipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
							// Keeps the chosen Equipo object for irResponderReto.
							equipoRetadorSeleccionado = (Equipo) parent.getItemAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							// Nothing to do!
						}
					});
				} else {
					// On failure the spinner gets no adapter, so nothing can be selected and
					// answering stays blocked.
					Toast.makeText(getApplicationContext(), "No se han podido recuperar tus equipos", Toast.LENGTH_SHORT).show();
				}
			};

			protected Integer doInBackground(Object... params) {
				Hashtable<String, Object> respuesta;
				int resultado = 0;
				respuesta = equiposUsuarioLFM.ejecutaAccionBackground(actividad, new Hashtable<String, Object>());
				// Only the presence of the "equipos" key counts as success.
				if (respuesta.containsKey("equipos")) {
					equipos = (ArrayList<Equipo>) respuesta.get("equipos");
				} else {
					resultado = -1;
				}
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}
}
