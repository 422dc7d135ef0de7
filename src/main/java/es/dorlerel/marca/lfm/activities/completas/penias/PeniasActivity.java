package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.StringLFMStandardAdapter;
import es.dorlerel.marca.lfm.adapters.penias.PeniaAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasUsuario;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class PeniasActivity extends LFMPeniasAbstractActivity {
	
	/*
	 * Variables para paginación del scroll de peñas a las que pertenece
	 * el usuario
	 */
	private String pagina = "0";
	/**
	 * Role codes sent to the server: "A" all, "I" invitado, "D" director, "M" miembro.
	 */
	private String rolPenias = "A"; // Todos
	/**
	 * Page size. It must match what the server returns per page, because the page count and the "x
	 * de y" label are computed from it.
	 */
	private String penias_pagina = "15";
	private String total_penias = "0";
    private String totalPeniasDirector = "0";
    private String totalPeniasInvitado = "0";
    private String totalPeniasMiembro = "0";

	private PeniasUsuario peniasUsuario;
	private ListView listaMisPenas;
	private ArrayList<Penia> peniasCompletas;
	private ArrayList<Penia> peniasFiltradas;
	private PeniaAdapter peniaAdapter;
	private Spinner  filtroPenas;
	/**
	 * The spinner fires onItemSelected once with position 0 while it is being set up. Starting at
	 * 0 makes that first call skip the reload, which onCreate already triggers.
	 */
	private int posicionFiltrado = 0; //Como por defecto está marcada la posición 0, podemos inicializarla con ella para no volver a activar el filtrado nada más crear el activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState, R.layout.activity_penias_mispenias);
		peniasUsuario = new PeniasUsuario();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		//Ajuste de enlazado de componentes Java a componentes gráficos 
		peniasCompletas = new ArrayList<Penia>();
		peniasFiltradas = new ArrayList<Penia>();	
		listaMisPenas = (ListView) findViewById(R.id.listaMisPenias);
		filtroPenas = (Spinner) findViewById(R.id.penias_selector_tipos);
		ArrayList<String>  tiposPenias = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.penias_filtro)) ); 
		StringLFMStandardAdapter filtroAdapter = new StringLFMStandardAdapter(this, tiposPenias);
		filtroPenas.setAdapter(filtroAdapter);
		filtroPenas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (posicionFiltrado != position)
				{
					actualizarFiltrados(position);
					// actualizarFiltrados has already reset pagina to "0", so this call reloads
					// the first page for the new role.
					paginaSiguiente(); // Lo vuelvo a colocar porque necesito el refresco desde 0
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Tab 0 is Mis Peñas.
		marcaPestaniaPenias(0,null,null);
		
		//Creación del adapter para poner los datos en la lista dinamicamente
		peniaAdapter = new PeniaAdapter(this, R.layout.penias_item, peniasFiltradas);
		listaMisPenas.setAdapter(peniaAdapter);
		
		paginaSiguiente();
		
	}
	
	@Override
	public void irPenia(View vista) {
		
		//Los items tienen Penia como tag general
		Penia pena = (Penia) vista.getTag();
		
		// An item whose nip is "-1" is the placeholder row added at the end of the list; tapping
		// it loads the next page instead of opening a detail screen.
		if (pena.getNip().equals("-1"))
		{
			paginaSiguiente();
			
		}else if (pena.getEstado().equals("I"))
		{
			// For a peña in state "I", the whole Penia object is passed as a parcelable rather
			// than just its code, so the detail screen does not have to look it up.
			Intent intent = new Intent(getApplicationContext(), PeniasDetalleActivity.class);
			intent.putExtra("penia_extra", pena);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, PeniasDetalleActivity.CODE_REQUEST);
		}else
		{
			super.irPenia(vista);
		}
		
	}
	
	/**
	 * Carga la siguiente página de las peñas del usuario
	 */
	public void paginaSiguiente(){
		
		lanzarTareaComunicacion();
	}
	
	/**
	 * Guarda la posición del filtro seleccionado, ajusta el rol de las
	 * peñas a pedir y vuelve a la primera página
	 */
	public void actualizarFiltrados(int position){
			// Every known position also resets pagina to "0". A position outside 0..3 only stores
			// the position and leaves the role and page as they were.
			posicionFiltrado = position;
			switch (position)
			{
			case 0: //Todas
				
				rolPenias = "A"; // Todos
				pagina = "0";
				break;
			case 1: //Invitado
				rolPenias = "I";
				pagina = "0";
				break;
			case 2: //Director
				rolPenias = "D";
				pagina = "0";
				break;
			case 3: //Miembro
				rolPenias = "M";
				pagina = "0";
				break;
			}
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Si el detalle termina con resultado correcto, se recarga desde la primera página
	    if (PeniasDetalleActivity.CODE_REQUEST == requestCode &&  resultCode == RESULT_OK) {
	        // Reloading from page 0 replaces the lists, so any change made on the detail screen
	        // shows up in the list.
	        pagina = "0";
	        paginaSiguiente(); 
	    }
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case android.R.id.home:
	    	NavUtils.navigateUpFromSameTask(this);
	    return true;
	    default:
	    return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // menuPosition 5 marks this section as the current one while the screen is visible;
        // onPause sets it back to -1.
        settings.edit().putInt("menuPosition", 5).commit();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putInt("menuPosition", -1).commit();
	}
	
	
	
	@Override
	public void lanzarTareaComunicacion(){
		
		 tareaComunicacionActivity = new TareaComunicacion(actividad) {
			 
			private ArrayList<Penia> peniasDirector;
			private ArrayList<Penia> peniasInvitado;
			private ArrayList<Penia> peniasMiembro;
			 
			 @Override
			protected void onPostExecute(Integer result) {
				
				super.onPostExecute(result);

				if(result == 0){
				
					int iTotalPenias = 0;
					// Total de peñas obtenidas es variable en función del filtro.
                    if(rolPenias.equals("A")){
                           // Whichever total matches the current role filter decides how many
                           // pages there are. For example, 32 peñas with 15 per page gives (32-1)/15 =
                           // 2 in integer division.
                           iTotalPenias = Integer.parseInt(total_penias);
                    }else if (rolPenias.equals("D")){
                           iTotalPenias = Integer.parseInt(totalPeniasDirector);
                    }else if (rolPenias.equals("I")){
                           iTotalPenias = Integer.parseInt(totalPeniasInvitado);
                    }else if (rolPenias.equals("M")){
                           iTotalPenias = Integer.parseInt(totalPeniasMiembro);
                    }

                    int iPeniasPagina = Integer.parseInt(penias_pagina);
                    int iPagina = Integer.parseInt(pagina);
					int iNumeroPaginas = (iTotalPenias-1)/iPeniasPagina;
					
					 // This checks the overall total, not the filtered one. With no peñas at all,
					 // and only when the screen was opened with the "retos_menu" extra, the user
					 // is sent to the Info tab.
					 if (total_penias.equals("0")){
		   			
		   				 if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("retos_menu"))
		   					 irPeniasInfo(null);
		   			
		   			 }else{
		   				 
		   				// Placeholder "load more" row. The remove calls below depend on Penia's
		   				// equals to find the previous placeholder. The label counts the items
		   				// shown so far: on page 0 with 15 per page and 32 in total it reads "15 de
		   				// 32 en total.".
		   				Penia peniaFantasma = new Penia();
		   				peniaFantasma.setNip("-1");
		   				peniaFantasma.setNombrePena((iPagina+1)*iPeniasPagina+" de "+ iTotalPenias + " en total.");
		   				peniasFiltradas.remove(peniaFantasma);
		   				peniasCompletas.remove(peniaFantasma);
		   				
		   				if (iNumeroPaginas > iPagina &&  !pagina.equals("-1")) //Si quedan más páginas, se añade el elemento que carga la siguiente
		   				{
		   					// The placeholder is appended to the miembro list because that list is
		   					// added last, which keeps the row at the bottom.
		   					peniasMiembro.add(peniaFantasma);
		   				}
		   				// En la primera página se sustituye el contenido de las listas
		   				if (pagina.equals("0")){
                            // On the first page the lists are cleared before filling them, so a
                            // reload never leaves duplicate rows.
                            peniasFiltradas.clear();
		   					peniasFiltradas.addAll(peniasInvitado);
		   					peniasFiltradas.addAll(peniasDirector);
		   					peniasFiltradas.addAll(peniasMiembro);
                            peniasCompletas.clear();
		   					peniasCompletas.addAll(peniasInvitado);
		   					peniasCompletas.addAll(peniasDirector);
		   					peniasCompletas.addAll(peniasMiembro);
                            peniaAdapter.notifyDataSetChanged();
		   				}
		   				else 
		   				{
		   					
		   					peniasFiltradas.addAll(peniasInvitado);
		   					peniasFiltradas.addAll(peniasDirector);
		   					peniasFiltradas.addAll(peniasMiembro);
		   					peniasCompletas.addAll(peniasInvitado);
		   					peniasCompletas.addAll(peniasDirector);
		   					peniasCompletas.addAll(peniasMiembro);
		   					// This call resets pagina to "0" whenever the filter position is
		   					// between 0 and 3. The next tap on the placeholder therefore asks for
		   					// page 0 again.
		   					actualizarFiltrados(posicionFiltrado);
		   					peniaAdapter.notifyDataSetChanged();
		   				}
		   				 

		   				marcaPestaniaPenias(0, null,null);
		   				
		   				// The page only moves forward while pages remain, so once the count is
		   				// reached further requests repeat the last page.
		   				if (iNumeroPaginas > iPagina){
		   					iPagina++;
		   					pagina = iPagina + "";
		   				}
		   			 }
					
					
   			 
				}
			 
		 }

			@Override
			protected Integer doInBackground(Object... params) {

				int resultado = 0;
				Hashtable<String, Object> argumentos = new Hashtable<String, Object>();
				argumentos.put("pagina", pagina);
				argumentos.put("rol", rolPenias);

				Hashtable<String, Object> resultados = peniasUsuario.ejecutaAccionBackground(actividad, argumentos);

				/*
				 * Si la respuesta trae el total de peñas, cargamos los datos de respuesta
				 * en las variables globales del activity para posteriormente
				 * rellenar la lista de peñas del array.
				 */
				if (resultados.containsKey("totalPenias")) {
					
					// Runs on the background thread and writes activity fields. onPostExecute
					// reads them afterwards, so another task launched in between can overwrite
					// them.
					pagina = (String) resultados.get("pagina");
					totalPeniasDirector = (String) resultados.get("totalPeniasDirector");
					totalPeniasInvitado = (String) resultados.get("totalPeniasInvitado");
					totalPeniasMiembro = (String) resultados.get("totalPeniasMiembro");
					total_penias = (String) resultados.get("totalPenias"); 
					
					peniasDirector = (ArrayList<Penia>) resultados.get("peniasDirector");
					peniasInvitado = (ArrayList<Penia>) resultados.get("peniasInvitado");
					peniasMiembro = (ArrayList<Penia>)resultados.get("peniasMiembro");
					
				} else
				{
					// When the response has no "totalPenias", the task returns -1 and
					// onPostExecute leaves the lists untouched.
					resultado =  -1;
				}
				
				return resultado;

			}	
		 
		 };
		 
		 tareaComunicacionActivity.execute();
		 
	}
}
