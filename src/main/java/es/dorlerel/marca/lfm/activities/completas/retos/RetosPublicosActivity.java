package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.retos.RetoMuroAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosPublicos;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Shows the public challenge wall, loaded page by page with a trailing "load more" row.
 */
public class RetosPublicosActivity extends LFMRetosAbtractActivity {

	private RetoMuroAdapter retoAdapter;
	private RetosPublicos retosPublicos;
	/**
	 * pagina counts from "0". Unlike the other list, this one is overwritten by the server
	 * response on every fetch.
	 */
	private String pagina = "0", retos_pagina = "15", total_retos_abiertos = "0";
	private ArrayList<Reto> retos;
	private ListView listaRetosMuro ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_retos_publicos);

		//Inicializamos el actionbar
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		retosPublicos = new RetosPublicos();
		retos = new ArrayList<Reto>();
		listaRetosMuro = (ListView) findViewById(R.id.listaRetosMuro);

		retoAdapter = new RetoMuroAdapter(this,
				R.layout.retomuroitem, retos);
		listaRetosMuro.setAdapter(retoAdapter);
		paginaSiguiente();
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
		editor.putInt("menuPosition", 4);
		editor.commit();
		actualizarPestaniasRetos();
		marcaPestaniaRetos();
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
		pestanaMisRetos.setBackgroundResource(R.color.transparent);
		pestanaRetosPublicos.setBackgroundResource(R.color.rojo_marca);
		pestanaInfo.setBackgroundResource(R.color.transparent);
		TextView numeroPendientes = ((TextView)findViewById(R.id.numRetosPendientesUsuario));
		numeroPendientes.setBackgroundResource(R.drawable.reto_circulo_pestania_desactivado);
	}
	
	/**
	 * Método ejecutado al pulsar el los "mis retos de la pestaña"
	 * @param vista vista pulsada
	 */
	public void irRetosMisRetos (View vista)
	{
		Intent intent = new Intent (this, RetosMisRetosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	

	
	
	/**
	 * Método ejecutado al pulsar el los "retos públicos de la pestaña"
	 * @param vista vista pulsada
	 */
	public void irRetosPublicos (View vista)
	{
		//Clase actual.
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
	
	/**
	 * Método ejecutado al pulsar el botón de lanzar reto.
	 * @param vista vista pulsada
	 */
	public void irLanzarReto (View vista)
	{
		Intent intentFicha = new Intent(this, RetosLanzar1Tipo.class);
		intentFicha.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intentFicha);
	}
	
	/**
	 * Método ejecutado al pulsar el botón de un reto.
	 * @param vista vista pulsada
	 */
	public void irReto (View vista)
	{
		Reto reto = (Reto)vista.getTag(); 
		if (reto.getCodigo().equals("-1"))
		{
			paginaSiguiente();
		}
		else
		{
			// Marks the reto with type "A" before opening it. No result is awaited, so the wall is
			// not reloaded afterwards.
			reto.setTipo("A");
			Intent intentFicha = new Intent (this, RetoActivity.class);
			intentFicha.putExtra("reto_info", reto);
			intentFicha.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentFicha);
		}

	}
	
	/**
	 * Lanza la lista con más retos.
	 */
	public void paginaSiguiente()
	{
		lanzarTareaComunicacion();
	}
	
	
	/**
	 * Lanza la tarea de comunicación que recupera los retos del muro.
	 */
	@Override
	public void lanzarTareaComunicacion() {

		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			private ArrayList<Reto> retosPublic;
			
			@Override
			protected void onPostExecute(Integer arr) {
				super.onPostExecute(arr);
				if (arr == 0)
				{					
					int reto_total = Integer.parseInt(total_retos_abiertos);
					int reto_num_pagina = Integer.parseInt(retos_pagina);
					int pagina_cual = Integer.parseInt(pagina);
					// Integer division on the index of the last reto. For example, 40 open retos at
					// 15 per page gives 2 as the last page index.
					int total_paginas = (reto_total - 1)/ reto_num_pagina;
					
					if (!total_retos_abiertos.equals("0"))
					{

						Reto retoFantasma = new Reto();
						retoFantasma.setCodigo("-1");
						// The label counts the retos loaded so far, for example "15 de 40 en
						// total." after page 0.
						retoFantasma.setEstado(((pagina_cual + 1) * reto_num_pagina) + " de " + reto_total + " en total.");
						//Se borra el fantasma para que al actualizar no se acumulen.
						retos.remove(retoFantasma);
						if (total_paginas > pagina_cual)
						{
							//Si hay más páginas por mostrar.
							retosPublic.add(retoFantasma);
						}
						// Page "0" replaces the list, and any later page appends to it.
						if (pagina.equals("0"))
						{
							//Se deja vacía la lista y se añaden solo los retos recibidos.
							retos.clear();
							retos.addAll(retosPublic);
							retoAdapter.notifyDataSetChanged();
						}
						else
						{
							retos.addAll(retosPublic);
							retoAdapter.notifyDataSetChanged();
						}
						marcaPestaniaRetos();
						// Advances the counter only while pages remain. On the last page the ghost
						// row is missing, so no further fetch happens.
						if (total_paginas > pagina_cual)
						{
							//Si hay más páginas por mostrar.
							pagina = (pagina_cual + 1) + "";
						}
					}
					else 
					{
						Toast.makeText(
								actividad,
								"Actualmente no hay retos abiertos en el muro",
								Toast.LENGTH_SHORT).show();
					}
				}
				else 
				{
					Toast.makeText(
							actividad,
							"No se han podido recuperar los retos del muro",
							Toast.LENGTH_SHORT).show();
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
				Hashtable<String, Object> mapa = retosPublicos
						.ejecutaAccionBackground(actividad, parametros);

				// Comprobamos si ciertas claves contiene datos
				if (mapa.containsKey("retos")) {
					// The server's page value overwrites the local counter before onPostExecute
					// computes the next page from it.
					pagina = (String)mapa.get("pagina");
					retos_pagina = (String) mapa.get("retos_pagina");
					total_retos_abiertos = (String) mapa.get("total_retos_abiertos");
					retosPublic = (ArrayList<Reto>) mapa.get("retos");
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
