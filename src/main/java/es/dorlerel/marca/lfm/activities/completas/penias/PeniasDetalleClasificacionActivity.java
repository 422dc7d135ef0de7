package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.penias.EquipoPeniaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasObtenerInfoClasificacionPenia;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Clase que obtiene la información de un peña, ya sea teniendo el equipo del usuario en la peña y no (el usuario soy miembro o no).
 * 
 */
public class PeniasDetalleClasificacionActivity extends LFMActivity {

	private TextView nombre_detalle_penia = null;
	private TextView capitan_provincia_detalle_penia = null;
	private TextView numero_equipos_detalle_penia = null;

	private ArrayList<Equipo> equiposPenia;
	private EquipoPeniaAdapter equipoPeniaAdapter;
	private ListView lista_equipos_penia;

	private Penia penia = null;
	private String rol;

	private PeniasObtenerInfoClasificacionPenia peniasObtenerInfoClasificacionPenia;

	/**
	 * Page index kept as a string because it is sent to the server as-is and replaced by the
	 * server's own "pagina" value. Requests start at page "0".
	 */
	private String pagina = "0";
	/**
	 * Page size used only to compute the page count and the "N de total" label; it is never sent
	 * in the request.
	 */
	private String equipos_pagina = "100";

	/**
	 * Método que se ejecuta al entrar en esta activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.penias_detalle_clasificacion_activity);

		mActionBar.setDisplayHomeAsUpEnabled(true);

		peniasObtenerInfoClasificacionPenia = new PeniasObtenerInfoClasificacionPenia();

		nombre_detalle_penia = (TextView) findViewById(R.id.nombre_detalle_penia);
		capitan_provincia_detalle_penia = (TextView) findViewById(R.id.capitan_provincia_detalle_penia);

		numero_equipos_detalle_penia = (TextView) findViewById(R.id.numero_equipos_detalle_penia);

		rol = getIntent().getExtras().getString("rol");
		penia = getIntent().getExtras().getParcelable("penia_extra");

		// Created before actualizarPenia so the adapter is bound to this same list; later pages
		// are added to it in place instead of replacing it.
		equiposPenia = new ArrayList<Equipo>();

		actualizarPenia();

		// Se coge la primera página de los equipos de la peña
		paginaSiguiente();

	}

	/**
	 * Evento para obtener más equipos pulsando sobre el botón de 'Mostrar más equipos'.
	 * 
	 * @param v
	 *            Vista asociada al botón.
	 */
	public void irPenia(View v) {
		// Handler for the 'Mostrar más equipos' button; fetches the page currently held in pagina,
		// which the previous success has already advanced.
		paginaSiguiente();
	}

	/**
	 * Método que se ejecuta las opciones del menú.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			retorno = true;
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	/**
	 * Método que se ejecuta al entrar en esta activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PeniasDetalleClasificacionActivity.this);
		preferences.edit().putInt("menuPosition", 5).commit();
	}

	/**
	 * Método que se ejecuta al salir de esta activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PeniasDetalleClasificacionActivity.this);
		preferences.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * Método que pinta los datos de la peña seleccionada.
	 */
	public void actualizarPenia() {

		if (rol.equals("D")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			titulo_capitan_detalle_penia.setVisibility(View.VISIBLE);
			capitan_provincia_detalle_penia.setText(penia.getProvincia().getDescripcion());
		} else if (rol.equals("M")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			if (titulo_capitan_detalle_penia != null) {
				LinearLayout padre = (LinearLayout) titulo_capitan_detalle_penia.getParent();
				padre.removeView(titulo_capitan_detalle_penia);
			}
			capitan_provincia_detalle_penia.setText("De " + penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		}

		// The adapter is recreated here on every call, so the list shown always reflects
		// equiposPenia as the data source.
		lista_equipos_penia = (ListView) findViewById(R.id.lista_equipos_penia);

		equipoPeniaAdapter = new EquipoPeniaAdapter(this, R.layout.penias_item_equipo_clasificacion, equiposPenia);
		lista_equipos_penia.setAdapter(equipoPeniaAdapter);

		nombre_detalle_penia.setText(penia.getNombrePena());
		numero_equipos_detalle_penia.setText(penia.getNumeroEquipos());
	}

	/**
	 * Método que inicia la petición para obtener los equipos de la siguiente página.
	 */
	public void paginaSiguiente() {
		lanzarTareaComunicacion();
	}

	/**
	 * Método que recupera la información de los equipos de la peña.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {

			ArrayList<Equipo> equiposPeniaPaginados;

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					String total_equipos = penia.getNumeroEquipos();

					// Throws if the team count is not a decimal integer string.
					int iTotalEquipos = Integer.parseInt(total_equipos);
					int iEquiposPagina = Integer.parseInt(equipos_pagina);
					int iPagina = Integer.parseInt(pagina);

					// Integer division of the total minus one: 250 teams at 100 per page gives 2, so the "more" row
					// appears while iPagina is 0 or 1, which covers pages 0, 1 and 2.
					int iNumeroPaginas = (iTotalEquipos - 1) / iEquiposPagina;

					// Elemento ficticio que indica al final de la lista que quedan más equipos
					Equipo equipoFantasma = new Equipo();
					equipoFantasma.setNie("-1");
					equipoFantasma.setNombre((((iPagina + 1) * iEquiposPagina)) + " de " + total_equipos + " en total.");

					// remove relies on Equipo.equals to drop the previous page's placeholder row
					// before the new page is appended.
					equiposPenia.remove(equipoFantasma);
					if (iNumeroPaginas > iPagina) {
						equiposPeniaPaginados.add(equipoFantasma);
					}

					// Page "0" replaces the list, so reloading the first page does not duplicate
					// entries; later pages are appended.
					if (pagina.equals("0")) {
						equiposPenia.clear();
						equiposPenia.addAll(equiposPeniaPaginados);
						equipoPeniaAdapter.notifyDataSetChanged();
					} else {
						equiposPenia.addAll(equiposPeniaPaginados);
						equipoPeniaAdapter.notifyDataSetChanged();
					}

					// Advances to the next page only while pages remain, so a last page can be
					// requested again but the index is never moved past it.
					if ((iNumeroPaginas > iPagina) && !pagina.equals("-1")) {
						pagina = (iPagina + 1) + "";
					}

				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int retorno = 0;

				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_codigo", penia.getNip());
				parametros.put("pagina", pagina);

				Hashtable<String, Object> respuesta = peniasObtenerInfoClasificacionPenia.ejecutaAccionBackground(
						actividad, parametros);

				if (respuesta.containsKey("equiposPenia")) {

					// The server's page value overwrites the local one from the background thread;
					// onPostExecute then parses it, so it must be an integer string.
					pagina = (String) respuesta.get("pagina");
					equiposPeniaPaginados = (ArrayList<Equipo>) respuesta.get("equiposPenia");

				} else {
					retorno = -1;

					String mensaje = (String) respuesta.get("mensaje");
					mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				}

				return retorno;
			}

		};

		tareaComunicacionActivity.execute();

	}
}
