package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.StringLFMStandardAdapter;
import es.dorlerel.marca.lfm.adapters.retos.RetoAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosMisRetos;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Actividad que muestra, paginados y filtrables, los retos del usuario.
 */

public class RetosMisRetosActivity extends LFMRetosAbtractActivity {

	/**
	 * Backs the visible list: retosFiltrados is the list the adapter shows, and retosCompletos
	 * holds every loaded reto. Both are mutated in place, so the adapter sees changes only after
	 * notifyDataSetChanged.
	 */
	private RetoAdapter retoAdapter;
	private Spinner filtroRetos;
	private RetosMisRetos retosMisRetos;
	/**
	 * Paging state is kept as strings as sent to and read from the server. pagina "-1" means every
	 * reto is requested at once, because the spinner is filtering.
	 */
	private String pagina = "0", retos_pagina = "15", 
			total_retos = "0";
	private ArrayList<Reto> retosFiltrados, retosCompletos;
	private ListView listaMisRetos;
	private int posicionFiltrado = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_retos_misretos);
		
		//Inicializamos el actionbar
		mActionBar.setDisplayHomeAsUpEnabled(true);

		retosMisRetos = new RetosMisRetos();
		retosFiltrados = new ArrayList<Reto>();
		retosCompletos = new ArrayList<Reto>();
		
		listaMisRetos = (ListView) findViewById(R.id.listaMisRetos);
		
		//Este Spinner realizará el filtrado de los retos.
		filtroRetos = (Spinner) findViewById(R.id.retos_selector_tipos);		
		ArrayList<String> tiposRetos = new ArrayList<String>(
				Arrays.asList(this.getResources().getStringArray(
						R.array.retos_filtro)));
		StringLFMStandardAdapter filtroAdapter = new StringLFMStandardAdapter(this, tiposRetos);
		filtroRetos.setAdapter(filtroAdapter);
		filtroRetos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing the position already applied does nothing. Otherwise, if everything is
				// already loaded (pagina "-1") the filter runs locally; if not, the full list is
				// fetched first and filtered when it arrives.
				if (posicionFiltrado != position)
				{
					if (pagina.equals("-1"))
					{
						//Ya tenemos todos los retos en la lista, filtramos.
						actualizarFiltrados(position);
					}
					else
					{
						// The position has to be stored before the fetch, because onPostExecute
						// filters with posicionFiltrado.
						posicionFiltrado = position;
						pagina="-1";
						paginaSiguiente();
					}
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		retoAdapter = new RetoAdapter(this,
				R.layout.retoitem, retosFiltrados);
		listaMisRetos.setAdapter(retoAdapter);
		lanzarTareaComunicacion();
	}

	/**
	 * Recarga los retos al volver de la ficha de un reto con resultado correcto.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Reloads only when the reto screen reports RESULT_OK. The reload restarts from page zero,
		// or fetches every reto while a filter is active.
		if (RetoActivity.CODE_REQUEST == arg0)
		{
			if (arg1 == RESULT_OK)
			{
				pagina = posicionFiltrado == 0 ? "0" : "-1";
				lanzarTareaComunicacion();
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;

		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}
		return returnvalue;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// Position 4 marks this section as active in the shared menu. onPause resets it to -1.
		editor.putInt("menuPosition", 4);
		editor.commit();
		actualizarPestaniasRetos();
		if (retoAdapter!=null)
		{
			retoAdapter.notifyDataSetChanged();
			marcaPestaniaRetos();			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("menuPosition", -1);
		editor.commit();
	}
	
	public void marcaPestaniaRetos()
	{
		LinearLayout pestanaMisRetos = (LinearLayout) findViewById(R.id.retosCapaMarcadoMisRetos);
		LinearLayout pestanaRetosPublicos = (LinearLayout) findViewById(R.id.retosCapaMarcadoRetosPublicos);
		LinearLayout pestanaInfo = (LinearLayout) findViewById(R.id.retosCapaMarcadoInfo);
		pestanaMisRetos.setBackgroundResource(R.color.rojo_marca);
		pestanaRetosPublicos.setBackgroundResource(R.color.transparent);
		pestanaInfo.setBackgroundResource(R.color.transparent);
		TextView numeroPendientes = ((TextView)findViewById(R.id.numRetosPendientesUsuario));
		numeroPendientes.setBackgroundResource(R.drawable.reto_circulo_pestania);

	}
	
	
	/**
	 * Actualiza los filtrados de los retos según los datos globales que tenemos.
	 * @param position Posición del spinner
	 */
	public void actualizarFiltrados(int position)
	{
		retosFiltrados.clear();
		Iterator<Reto> itRetosCompletos = retosCompletos.iterator();
		while (itRetosCompletos.hasNext())
		{
			Reto reto = itRetosCompletos.next();
			
			// The "-1" code marks the ghost "load more" row. It is always kept regardless of the
			// filter, and it is only ever appended last by onPostExecute.
			if (reto.getCodigo().equals("-1"))
			{
				//Siempre lo añadimos el último, para ello se controla que todos los demás no sean de este tipo.
				retosFiltrados.add(reto);
				continue;
			}
			
			RetoEquipo equipoPropio, equipoContrario;
			// The user's own team is whichever side the nick owns. If neither side matches, the
			// challenger is taken as the user's team.
			if (reto.getEquipoRetado().getNickPropietario().equals(ServicioUsuario.getNickUsuario(this)))
			{
				equipoPropio = reto.getEquipoRetado();
				equipoContrario = reto.getEquipoRetador();
			}
			else
			{
				equipoPropio = reto.getEquipoRetador();
				equipoContrario = reto.getEquipoRetado();
			}
			// Positions follow the order of R.array.retos_filtro. 0 is all, 1 pending, 2 active
			// with no points on either side, 3 active with points, 4 active and winning, 5 active
			// and losing. An unknown position filters everything out except the ghost row.
			switch (position) {
			case 0:
				//Añadimos todos
				retosFiltrados.add(reto);
				break;

			case 1:
				if (reto.getEstado().equals("P"))	
					//Si el reto está pendiente
					retosFiltrados.add(reto);
				break;
				
			case 2:
				if (reto.getEstado().equals("A"))	
					//Si el reto está activo
					if (equipoPropio.getEquipo().getPtosJornada().equals("-") && equipoContrario.getEquipo().getPtosJornada().equals("-"))
						//Si ninguno de los dos participantes tiene puntos
						retosFiltrados.add(reto);
				break;
				
			case 3:
				if (reto.getEstado().equals("A"))	
					//Si el reto está activo
					if (!equipoPropio.getEquipo().getPtosJornada().equals("-") || !equipoContrario.getEquipo().getPtosJornada().equals("-"))
						//Si alguno de los participantes tiene puntos
						retosFiltrados.add(reto);
				break;
				
			case 4:
				if (reto.getEstado().equals("A"))	
					//Si el reto está activo
					if (!equipoPropio.getEquipo().getPtosJornada().equals("-") && !equipoContrario.getEquipo().getPtosJornada().equals("-"))
						//Si los dos participantes tienen puntos
					{
						// Points arrive in decimal-comma form, so "12,5" becomes 12.5.
						double misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
						double susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));
						if (misPuntos>susPuntos)
							//Si mis puntos son mayores que los de mi contrario
						retosFiltrados.add(reto);
					}
				break;
				
			case 5:
				if (reto.getEstado().equals("A"))	
					//Si el reto está activo
					if (!equipoPropio.getEquipo().getPtosJornada().equals("-") && !equipoContrario.getEquipo().getPtosJornada().equals("-"))
						//Si los dos participantes tienen puntos
					{
						double misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
						double susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));
						// Ties fall into neither case 4 nor case 5.
						if (misPuntos<susPuntos)
							//Si mis puntos son menores que los de mi contrario
						retosFiltrados.add(reto);
					}
				
				break;
			}
		}
		posicionFiltrado = position;
		retoAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Método ejecutado al pulsar el los "mis retos de la pestaña"
	 * @param vista vista pulsada
	 */
	public void irRetosMisRetos (View vista)
	{
		// Restarts from page zero, or fetches every reto while a filter is active. onPostExecute
		// then replaces both lists instead of appending.
		pagina = posicionFiltrado == 0 ? "0" : "-1";
		paginaSiguiente();
	}
	
	
	/**
	 * Método ejecutado al pulsar el los "retos públicos de la pestaña"
	 * @param vista vista pulsada
	 */
	public void irRetosPublicos (View vista)
	{
		Intent intent = new Intent (this, RetosPublicosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Método ejecutado al pulsar el los "información de la pestaña"
	 * @param vista vista pulsada
	 */
	public void irRetosInfo (View vista)
	{
		Intent intent = new Intent (this, RetosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	
	
	public void irLanzarReto (View vista)
	{
		Intent intentFicha = new Intent(this, RetosLanzar1Tipo.class);
		intentFicha.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentFicha);
	}

	/**
	 * Lanza la lista con más retos.
	 */
	public void paginaSiguiente()
	{
		lanzarTareaComunicacion();
	}
	
	/**
	 * Método ejecutado al pulsar el botón de un reto.
	 * @param vista vista pulsada
	 */
	public void irReto (View vista)
	{
		Reto reto = (Reto)vista.getTag(); 
		// Tapping the ghost row loads the next page instead of opening a reto.
		if (reto.getCodigo().equals("-1"))
		{
			paginaSiguiente();
		}
		else
		{
			Intent intentFicha = new Intent (this, RetoActivity.class);
			intentFicha.putExtra("reto_info", reto);
			intentFicha.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intentFicha, RetoActivity.CODE_REQUEST);
		}

	}
	
	/**
	 * Lanza la tarea de comunicación que recupera los retos del usuario.
	 */
	@Override
	public void lanzarTareaComunicacion() {

		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			private ArrayList<Reto> retos;
			
			//Después de la ejecución se actualizan datos
			@Override
			protected void onPostExecute(Integer arr) {
				super.onPostExecute(arr);
				if (arr == 0)
				{
					int reto_total = Integer.parseInt(total_retos);
					int reto_num_pagina = Integer.parseInt(retos_pagina);
					int pagina_cual = Integer.parseInt(pagina);
					// Integer division. For example, 40 retos at 15 per page gives 2, so there are
					// pages 0 to 2, and more remain while the current page is below 2. An exact
					// multiple such as 30 gives 1, so no extra empty page is offered.
					int total_paginas = (reto_total - 1) / reto_num_pagina;
					
					if (!total_retos.equals("0"))
					{
						Reto retoFantasma = new Reto();
						retoFantasma.setCodigo("-1");
						// The label shows how many retos have been loaded so far. For example,
						// page 1 at 15 per page reads "30 de 40 en total." The value can exceed
						// the total on the last page.
						retoFantasma.setEstado(((pagina_cual + 1) * reto_num_pagina) + " de " + total_retos + " en total.");
						//Se borra el fantasma para que al actualizar no se acumulen.
						retosCompletos.remove(retoFantasma);
						if ((total_paginas > pagina_cual) && !pagina.equals("-1"))
						{
							//Si hay más páginas por mostrar y no estamos bajo la condición de coger todos los retos (porque esté el spinner filtrado).
							retos.add(retoFantasma);						
						}
						// Page "0" replaces the list, "-1" replaces everything and reapplies the
						// filter, and any other page appends and reapplies the filter.
						if (pagina.equals("0"))
						{
							//Se vacían las listas y se añaden los retos recibidos.
							retosFiltrados.clear();
							retosFiltrados.addAll(retos);
							retosCompletos.clear();
							retosCompletos.addAll(retos);
							retoAdapter.notifyDataSetChanged();
						}
						else if (pagina.equals("-1"))
						{
							retosCompletos.clear();
							retosCompletos.addAll(retos);
							actualizarFiltrados(posicionFiltrado);
						}
						else 
						{
							retosCompletos.addAll(retos);
							actualizarFiltrados(posicionFiltrado);
						}
						marcaPestaniaRetos();
						actualizarPestaniasRetos();
						// The page counter only advances when more pages exist, so the next
						// request asks for the following page.
						if ((total_paginas > pagina_cual) && !pagina.equals("-1"))
						{
							//Si quedan más items por mostrar.				
							pagina = (pagina_cual + 1) + "";
						}
					}
					else 
					{

						// When there are no retos and the screen was opened from the menu, the
						// user goes to the info tab instead.
						if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("retos_menu"))
						{
							irRetosInfo(null);
						}
					}
				}
				else 
				{
					Toast.makeText(
							actividad,
							"No se han podido recuperar tus retos",
							Toast.LENGTH_SHORT).show();
					irRetosInfo(null);
				}
			}

			@Override
			protected Integer doInBackground(Object... arg0) {
				int result = 0;

				// Se tienen que añadir todos los parámetros a enviar
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("pagina", pagina);
				// Lanzamos la acción de la clase acción y recibe los datos en
				// una hashtable
				Hashtable<String, Object> mapa = retosMisRetos
						.ejecutaAccionBackground(
								actividad, parametros);

				// Comprobamos si ciertas claves contiene datos
				if (mapa.containsKey("retos")) {
					// The page returned by the server replaces "-1" only in the fetch-all mode.
					// Normal paging keeps the local counter.
					if (pagina.equals("-1"))
						pagina = (String)mapa.get("pagina");
					retos_pagina = (String) mapa.get("retos_pagina");
					total_retos = (String) mapa.get("total_retos");
					// These fields are written on the background thread and read in onPostExecute,
					// which runs after doInBackground.
					retos = (ArrayList<Reto>) mapa.get("retos");
				} else {
					// no se encuentra la clave que compruebo quiere decir que
					// ha habido un problema
					result = -1;
				}

				return result;
			}

		};
		tareaComunicacionActivity.execute();
	}
}
