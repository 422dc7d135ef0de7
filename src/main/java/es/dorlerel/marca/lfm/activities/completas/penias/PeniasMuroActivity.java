package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.penias.FiltroPeniasPublicasActivity;
import es.dorlerel.marca.lfm.adapters.penias.PeniaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasMuroPublico;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Activity que contiene el muro de las peñas públicas, con su filtro
 * y el acceso al detalle de cada peña
 */
public class PeniasMuroActivity extends LFMPeniasAbstractActivity {
	
	/* Referencias rapidas a los elementos del interfaz a utilizar */
	private ListView listaPeniasMuro;
	/* Adapter de peñas */
	private PeniaAdapter peniaAdapter;
	/* Lista de peñas que acabará por pintarse en el listado principal del muro */
	private ArrayList<Penia> peniasCompletas;
	/* Conexión para obtener el muro público */
	private PeniasMuroPublico peniasMuroPublico;
	/**
	 * Filter values from FiltroPeniasPublicasActivity; a null or empty value is left out of the
	 * request. penias_pagina (15) has to match the server's page size for the "x de y" label and
	 * the last-page check.
	 */
	private String nombrePena = null,
			miembros = null,
			provincia = null,
			pagina = "0",
			penias_pagina="15";
	

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState, R.layout.activity_penias_muropublico);
		// Habilito el uso del action bar
		mActionBar.setDisplayHomeAsUpEnabled(true);
		peniasMuroPublico = new PeniasMuroPublico();
		peniasCompletas = new ArrayList<Penia>();
		// Obtengo las referencias rápidas a los elementos de la interfaz
		listaPeniasMuro = (ListView)findViewById(R.id.listaPeniasMuro);
		// Marco la actual pestaña en la que estoy
		marcaPestaniaPenias(1, null, null);
		peniaAdapter = new PeniaAdapter(this, R.layout.penias_item, peniasCompletas);
		listaPeniasMuro.setAdapter(peniaAdapter);
		// Hago la primera llamada a la obtención del muro de las peñas
		paginaSiguiente();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (FiltroPeniasPublicasActivity.CODE_REQUEST == requestCode) {
			if (resultCode == RESULT_OK) {
				// A new filter starts again from page 0 so the results replace the old list
				// instead of being appended.
				pagina = "0";
				nombrePena = data.getExtras().getString("nombrePena");
				provincia = data.getExtras().getString("provincia");
				miembros = data.getExtras().getString("miembros");
				paginaSiguiente();
			}
		}
	}
	
	@Override
	public void irPenia(View vista){
		Penia penia = (Penia)vista.getTag();
		// A nip of "-1" marks the synthetic "next page" row added in onPostExecute, not a real
		// peña.
		if (penia.getNip().equals("-1")) {
			paginaSiguiente();
		} else {
			Intent intent = new Intent(getApplicationContext(), PeniasDetalleActivity.class);
			intent.putExtra("penia_extra", penia);
			/* Para que solo haya una instancia del activity que muestre el detalle */
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);	
		}
	}
	
	public void paginaSiguiente(){
		lanzarTareaComunicacion();
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		switch(item.getItemId()){
		/* Boton de 'Arriba' pulsado */
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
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
	
	public void irFiltroPenias(View vista){
		Intent intent = new Intent(getApplicationContext(), FiltroPeniasPublicasActivity.class);
		startActivityForResult(intent, FiltroPeniasPublicasActivity.CODE_REQUEST);
	}
	
	@Override
	public void lanzarTareaComunicacion() {
		
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			private ArrayList<Penia> penias;

			@Override
			protected void onPostExecute(Integer result){
				super.onPostExecute(result);
				if (result == 0) {					
					// Obtengo el numero de péñas obtenidas en el total
					String total_penias = ServicioUsuario.getPeniasPublicasMuro(actividad);
					int iTotalPenias = Integer.parseInt(total_penias);
					int iPeniasPagina = Integer.parseInt(penias_pagina);
					int iPagina = Integer.parseInt(pagina);
					// La division en enteros me dará el índice de la última página que tengo en total
					int iNumeroPaginas = (iTotalPenias - 1) / iPeniasPagina;
					// Si el numero final es 0 es que no hay peñas
					if (iTotalPenias == 0) {
						// Borro la lista
						peniasCompletas.clear();
						// Añado los nuevos items
						peniasCompletas.addAll(penias);
						// Los muestro
						peniaAdapter.notifyDataSetChanged();
					} else {
						// Si hay alguna peña
						// Creo una nueva peña para el botón de página siguiente 
						// si es que todavía quedan paginas en total
						Penia peniaFantasma = new Penia();
						peniaFantasma.setNip("-1");
						// For example, page 0 with 40 in total gives "15 de 40 en total."
						peniaFantasma.setNombrePena(""+(iPeniasPagina*(iPagina+1))+" de "+total_penias+" en total.");
						// Lo quito en cualquier caso para que el addAll me termine añadiendo el 
						// objeto sin peligro de tener uno duplicado
						peniasCompletas.remove(peniaFantasma);
						// Lo añado al final de la lista si quedan más paginas que cargar en total 
						if (iNumeroPaginas > iPagina) {
							// Menos en el caso de que ya haya acabado
							if (!pagina.equals("-1")) {
								// Lo añado al final solo si hay más paginas pendientes en total
								penias.add(peniaFantasma);
							}
						}
						// Si es la primera pagina
						if (pagina.equals("0")) {
							// Borro la lista
							peniasCompletas.clear();
							// Añado los nuevo
							peniasCompletas.addAll(penias);
							// Page 0 replaces the whole list; this covers the first load and each
							// new filter.
							peniaAdapter.notifyDataSetChanged();
						} else {
							// Añado los nuevos items
							peniasCompletas.addAll(penias);
							peniaAdapter.notifyDataSetChanged();
						}
						/* Marco no obstante la pestaña de Peñas Publicas */
						marcaPestaniaPenias(1, null, null);
						// Si todavía quedan más peñas que cargar
						if (iNumeroPaginas > iPagina) {
							// Menos en el caso de que ya haya acabado
							if (!pagina.equals("-1")) {
								//Le digo que obtenga la página siguiente
								pagina = ""+(iPagina + 1);
							}
						}	
					}
				}
			}
			
			@Override
			protected Integer doInBackground(Object... params){
				int resultado = 0;
				/* Creo la tabla de valores que contendrá los datos a enviar */
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				/* Página que pido */
				parametros.put("pagina", pagina);
				/* Nombre de la peña enviado en la solicitud de búsqueda. */
				if (nombrePena != null && !nombrePena.equals("")) {
					parametros.put("nombrePena", nombrePena);
				}
				/* Numero de miembros de la peña solicitado */
				if (miembros != null && !miembros.equals("")) {
					parametros.put("miembros", miembros);	
				}
				/* Provincia de la peña solicitada */
				if (provincia != null && !provincia.equals("")) {
					parametros.put("provincia", provincia);
				}
				/* Ejecuta acción en segundo plano de peticion para obtener un listado de peñas públicas.
				 * Se guarda en una tabla de valores */
				Hashtable<String, Object> respuesta = peniasMuroPublico.ejecutaAccionBackground(actividad, parametros);
				/* Compruebo si la respuesta contiene peñas públicas */
				if (respuesta.containsKey("peniasPublicas")) {
					/* Obtengo el numero de pagina obtenida y la guardo */
					pagina = (String)respuesta.get("pagina");
					/* Obtengo la respuesta en si: el array de peñas públicas */
					penias = (ArrayList<Penia>)respuesta.get("peniasPublicas");
					return 0;
				} else {
					resultado = -1;
					String mensaje = (String)respuesta.get("mensaje");
					mostrarMensajeAviso(mensaje, R.color.rojo_marca);
				}
				// A failed load returns -1, so onPostExecute leaves the list and the page counter
				// as they were.
				return resultado;
			}
        };
        /* Ejecuto en si el proceso asíncrono definido */
        tareaComunicacionActivity.execute();
	}
}
