/*
 * Shows the step of the challenge-launch flow where the user picks the team that issues the
 * challenge. onCreate reads the Reto passed under the "reto_para_lanzar" extra, fills the title
 * and description from its visibility and type codes, and starts a background TareaComunicacion
 * that fetches a team list through EquiposUsuarioLFM. When that task succeeds, the list fills the
 * spinner, and each selection stores the chosen Equipo and shows the continue button.
 * irElegirDinero then puts that team and the current user's nick into the Reto and forwards it
 * under the same extra key to RetosLanzar5Dinero.
 */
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.EquipoSelectorAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Cuarta pantalla del flujo de lanzar un reto. En esta pantalla seleccionaremos con que equipo retamos, entre
 * todos los posibles.
 * 
 */
public class RetosLanzar4Equipo extends LFMRetosAbtractActivity {
	
	private TextView descripcionVista;
	
	/**
	 * Challenge received from the previous step and passed on to the next one; it stays null when
	 * the extra is missing.
	 */
	private Reto reto;
	
	private Spinner seleccionEquipo;
	
	private EquiposUsuarioLFM equiposUsuarioLFM;
	
	/**
	 * Written on the background thread by doInBackground and read afterwards in onPostExecute on
	 * the UI thread to build the adapter.
	 */
	private ArrayList<Equipo> equipos;
	
	private EquipoSelectorAdapter adapter;
	
	private TextView tituloVista;
	
	private LinearLayout botonContinuarReto;
	
	/**
	 * Set only by the spinner listener; irElegirDinero copies whatever it holds into the Reto.
	 */
	private Equipo equipoRetadorSeleccionado;

	/**
	 * Este metodo permite definir las vistas y algunas asignaciones
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState,R.layout.retoslanzar4activity);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		equiposUsuarioLFM= new EquiposUsuarioLFM();
				
		tituloVista= (TextView) findViewById(R.id.retoTituloVista);
		descripcionVista= (TextView) findViewById(R.id.retoDescripcionVista);
		seleccionEquipo= (Spinner) findViewById(R.id.seleccionEquipo);
		botonContinuarReto= (LinearLayout) findViewById(R.id.boton_continuar_reto);
		
		// Without the extra no team request is started and reto stays null, so only the toast is
		// shown.
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("reto_para_lanzar")){
			
			reto= getIntent().getExtras().getParcelable("reto_para_lanzar");
			
			// Publico codes map to a label: N gives ciego, S visible and V valiente; any other
			// code leaves the label empty.
			String publicReto = "";
			if(reto.getPublico().equals("N")){
				publicReto = "ciego";
			}else if(reto.getPublico().equals("S")){
				publicReto="visible";
			}else if(reto.getPublico().equals("V")){
				publicReto="valiente";
			}
			
			String titVista;
			String descVista;
			// Type C names a challenged owner and numbers this step 3; other types have no
			// opponent and number it 2. For example, type C with code S gives "Vas a lanzar un
			// reto visible a @nick...".
			if(reto.getTipo().equals("C")){
				titVista="3. ¿Con qué equipo retas?";
				descVista="Vas a lanzar un reto "+publicReto+" a @"+reto.getEquipoRetado().getNickPropietario() +". Elige el equipo con el que quieres retar";
			}else{
				titVista="2. ¿Con qué equipo retas?";
				descVista="Vas a lanzar un reto "+publicReto + ". Elige el equipo con el que quieres retar";
			}
			tituloVista.setText(titVista);
			descripcionVista.setText(descVista);
		
			// Started only after the views are found, because onPostExecute writes to
			// seleccionEquipo.
			lanzarTareaComunicacion();
		
		}else{
			Toast.makeText(this, "No se ha construido el reto correctamente", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Metodo para guardar el estado. Metemos la posicion del menu que queremos enfocar.
	 */
	@Override
	protected void onResume() {
		
		
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores 4 under menuPosition while this screen is in front; onPause writes -1 when it
        // leaves.
        prefs.edit().putInt("menuPosition",4).commit();
		
	}

	/**
	 * Metodo para guardar el estado. Metemos la posicion del menu que queremos quitar el foco.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("menuPosition",-1).commit();
		
		
	}

	/**
	 * Accion del boton retos. Lanzamos la actividad Mis Retos de nuevo.
	 * @param vista
	 */
	public void irRetosMisRetos(View vista) {
		Intent intent = new Intent(this,RetosMisRetosActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP an existing instance is brought forward and activities
		// above it are closed, and finish also removes this step.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion del boton retos publicos. Lanzamos la actividad Retos Publicos de nuevo.
	 * @param vista
	 */
	public void irRetosPublicos(View vista) {
		Intent intent = new Intent(this,RetosPublicosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion del boton de info. Lanzamos la actividad Retos de nuevo.
	 * @param vista
	 */
	public void irRetosInfo(View vista) {
		Intent intent = new Intent(this,RetosActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Accion de continuar reto. Lanzamos la actividad Dinero.
	 * @param vista
	 */
	public void irElegirDinero(View vista) {
		
		RetoEquipo equipoRetador = new RetoEquipo();
		
		// The issuing side is the current user's nick paired with the team chosen in the spinner.
		equipoRetador.setNickPropietario(ServicioUsuario.getNickUsuario(this));
		equipoRetador.setEquipo(equipoRetadorSeleccionado);
		
		reto.setEquipoRetador(equipoRetador);
		
		Intent i = new Intent(this, RetosLanzar5Dinero.class);
		i.putExtra("reto_para_lanzar", reto);	
		// FLAG_ACTIVITY_SINGLE_TOP reuses the money screen if it is already on top instead of
		// stacking a second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
	
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity= new TareaComunicacion(actividad){
			
			/**
			 * Si se han recuperado los equipos, los cargamos en el selector.
			 */
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Zero means doInBackground found an "equipos" entry; -1 shows a toast and leaves
				// the spinner without an adapter.
				if(result==0){
					adapter =new EquipoSelectorAdapter(actividad, equipos);
					seleccionEquipo.setAdapter(adapter);
					seleccionEquipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1,
								int position, long id) {
					       	
							// The item comes from the adapter built on equipos, so it is cast back
							// to Equipo.
							equipoRetadorSeleccionado= (Equipo) parent.getItemAtPosition(position);
							botonContinuarReto.setVisibility(View.VISIBLE);
					    }

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});	
					
				}else{
					
					Toast.makeText(getApplicationContext(), "No se han podido recuperar tus equipos", Toast.LENGTH_SHORT).show();
					
				}
				
			}
			
			@Override
			protected Integer doInBackground(Object... params) {
				
				int resultado = 0;				
				
				// Sends an empty parameter table; a response without the "equipos" key turns into
				// result -1.
				Hashtable<String, Object> respuesta= equiposUsuarioLFM.ejecutaAccionBackground(actividad, new Hashtable<String, Object>());
				if(respuesta.containsKey("equipos")){
					equipos= (ArrayList<Equipo>) respuesta.get("equipos");
				}else{
					resultado=-1;
				}
								
				return resultado;
			}

		};
		tareaComunicacionActivity.execute();
		
	}

	

}
