/*
 * Runs a multi-step sign-up wizard on a pager whose touch swiping is blocked, so steps change only
 * through siguientePaso, anteriorPaso and the home action. One RegistroUsuario object is shared by
 * all steps: the middle steps validate and write into it when advancing, and every scroll callback
 * refreshes the visible step from it. On the second-to-last page the filled object is sent to
 * APIRegistroCrearCuenta for a result. onActivityResult then records success or failure in that
 * object and advances to the final page only on success. The remaining handlers open legal pages
 * in an in-app web view, external links, or an email chooser.
 */
package com.telvaro.marca.registromarcaapuestas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.adapters.AdapterVistaRegistro;
import com.telvaro.marca.registromarcaapuestas.adapters.VistaPasoRegistro;
import com.telvaro.marca.registromarcaapuestas.comunicacion.omniture.OmnitureCallsRegistro;
import com.telvaro.marca.registromarcaapuestas.comunicacion.registro.APIRegistroCrearCuenta;
import com.telvaro.marca.registromarcaapuestas.model.APIRegistroRespuesta;
import com.telvaro.marca.registromarcaapuestas.model.Constantes;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;
import com.telvaro.marca.registromarcaapuestas.model.RegistroUsuario;
import com.telvaro.marca.registromarcaapuestas.views.ViewPagerRegistro;

import java.util.Iterator;

/**
 * 
 * Esta es la actividad principal del registro, y es la que se encarga de delimitar los pasos.
 * 
 * Al añadir un paso, en el método onPageScrolled de esta clase hay que añadir el paso y un titulo.
 *
 */
public class RegistroActivity extends AbstractActivity {

	/**
	 * Supplies the step fragments; its getCount decides which page counts as second-to-last and
	 * which as last in siguientePaso.
	 */
	private AdapterVistaRegistro adapterVistaRegistro;
	private ViewPagerRegistro pasos_registro;
	private TextView tituloPasoRegistro;
	private TextView pasosRegistro;
	private Button botonAtrasRegistro;
	
	/**
	 * Accumulated form data across steps, plus the success flag that the final page title reads.
	 */
	private RegistroUsuario datosRegistroUsuario;
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any findViewById, because the base class sets the layout here.
		super.onCreate(savedInstanceState, R.layout.activity_registro);
		
		datosRegistroUsuario = new RegistroUsuario();
		
		tituloPasoRegistro = (TextView) findViewById(R.id.tituloPasoRegistro);
		pasosRegistro = (TextView) findViewById(R.id.pasosRegistro);
		botonAtrasRegistro = (Button) findViewById(R.id.botonAtrasRegistro);
		adapterVistaRegistro = new AdapterVistaRegistro(this, getSupportFragmentManager());
		
		pasos_registro = (ViewPagerRegistro) findViewById(R.id.pasos_registro);
		pasos_registro.setAdapter(adapterVistaRegistro);
		pasos_registro.requestDisallowInterceptTouchEvent(true);
		
		
		//PAGER LISTENER
		pasos_registro.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//ejecuto las acciones del paso
				VistaPasoRegistro pantallaPasoREgistro = (VistaPasoRegistro) adapterVistaRegistro.getItem(position);
				pantallaPasoREgistro.ejecutaAccion();
			}
			
			
			@Override
			public void onPageScrolled(int posicion, float desplazamiento, int desplazamientoPixeles) {
				
				//PONEMOS EL NÚMERO DE PAGINA Y NÚMERO DE PASOS DEL REGISTO
				if(posicion>0){
					pasosRegistro.setVisibility(View.VISIBLE);
					pasosRegistro.setText(posicion+"/6");
					botonAtrasRegistro.setVisibility(View.VISIBLE);
				}
				else{
					pasosRegistro.setVisibility(View.GONE);
					botonAtrasRegistro.setVisibility(View.INVISIBLE);
				}
				
				//PONEMOS EL TITULO DE CABECERA DEL REGISTRO.
				switch(posicion){
				case 0:
					tituloPasoRegistro.setText("Crear cuenta");
					break;
				case 1:
					tituloPasoRegistro.setText("Datos personales");
					break;
				case 2:
					tituloPasoRegistro.setText("Dirección");
					break;
				case 3:
					tituloPasoRegistro.setText("Datos de contacto");
					break;
				case 4:
					tituloPasoRegistro.setText("Datos de tu cuenta");
					break;
				case 5:
					tituloPasoRegistro.setText("Aceptación de términos");
					break;
				case 6:
					// The flag is set in onActivityResult before the pager moves here, so the
					// title reflects the server response.
					if(datosRegistroUsuario.getExitoRegistro()){
						tituloPasoRegistro.setText("Registro completado");
					}else{
						tituloPasoRegistro.setText("Errores en el registro");
					}
					
					// After submission the back button stays hidden, so the user cannot step back
					// from the final page.
					botonAtrasRegistro.setVisibility(View.INVISIBLE);
					break;
				}
				
				//ACTUALIZO LAS VARIABLES DE CADA PAGINA
				VistaPasoRegistro pantallaPasoREgistro = (VistaPasoRegistro) adapterVistaRegistro.getItem(posicion);
				pantallaPasoREgistro.refrescaDatosPaso(datosRegistroUsuario);
				
				
			}
			
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		//se bloquea el swipe mediante touch: solo se cambia de paso con los botones
		pasos_registro.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View view, MotionEvent event) {
	            // Consuming every touch event stops swipe navigation, so validation in
	            // siguientePaso cannot be bypassed.
	            return true;
	        }
	    });
		
		
		// Tracks the first step on creation; later steps are tracked when the buttons move the
		// pager.
		OmnitureCallsRegistro.startActivity(this, 0);
		
		
	}
	
	/**
	 * Chooses its action from the current page. Page 0 advances without validation. Middle pages
	 * advance only if the step accepts its data. The second-to-last page submits the data instead
	 * of advancing. The last page closes the activity. If getCount returned 7, pages 1 to 4 would
	 * validate, page 5 would submit and page 6 would finish.
	 */
	public void siguientePaso(View vista){
		int pasoActual = pasos_registro.getCurrentItem();
		OmnitureCallsRegistro.startActivity(this, pasoActual);
		if(pasoActual==0){
			pasos_registro.setCurrentItem(1);
		}else if(pasoActual<adapterVistaRegistro.getCount()-2){
			VistaPasoRegistro pantallaPasoREgistro = (VistaPasoRegistro) adapterVistaRegistro.getItem(pasoActual);
			boolean datosFragmentValidos = pantallaPasoREgistro.completarRegistroUsuario(datosRegistroUsuario,pasos_registro); 
			if(datosFragmentValidos)
				pasos_registro.setCurrentItem(pasoActual + 1);
		}else if(pasoActual==adapterVistaRegistro.getCount()-2){  //PENÚLTIMO PASO => PASAR A API WS
			VistaPasoRegistro pantallaPasoREgistro = (VistaPasoRegistro) adapterVistaRegistro.getItem(pasoActual);
			boolean datosFragmentValidos = pantallaPasoREgistro.completarRegistroUsuario(datosRegistroUsuario);
			if(datosFragmentValidos){
				Intent intent = new Intent(RegistroActivity.this, APIRegistroCrearCuenta.class);
				intent.putExtra("registroUsuario", datosRegistroUsuario);
				startActivityForResult(intent, APIRegistroCrearCuenta.CODE_REQUEST);
			}
		}else if(pasoActual==adapterVistaRegistro.getCount()-1){
			finish();
		}
	}
	
	/**
	 * Does nothing on the first page. It is also called with null from the home action.
	 */
	public void anteriorPaso(View vista){
		int pasoActual = pasos_registro.getCurrentItem();
		if(pasoActual>0){
			OmnitureCallsRegistro.startActivity(this, pasoActual-1);
			pasos_registro.setCurrentItem(pasoActual-1);
		}
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sign-up request's result is handled; other request codes fall through to the
		// superclass only.
		if(APIRegistroCrearCuenta.CODE_REQUEST==requestCode){
			if(resultCode == Activity.RESULT_OK){
				APIRegistroRespuesta apiRespuesta = data.getExtras().getParcelable("apiRespuesta");
				// A status of "0" means success. Any other status builds a message listing each id
				// and value pair from the response data.
				if(!apiRespuesta.getCodStatus().equals("0")){
					StringBuffer errores = new StringBuffer("Errores del registro: \n");
					Iterator<DatoIdValue> itKeys = apiRespuesta.getDatos().iterator();
					while (itKeys.hasNext()) {
			    		DatoIdValue dato = itKeys.next();
			    		errores.append(dato.getId() + ": " +  dato.getValor() + "\n");
					}
					Toast.makeText(this, errores, Toast.LENGTH_LONG).show();
					Log.v("LFM", errores.toString());
					
					// On failure the user stays on the second-to-last page and can correct the
					// data and submit again.
					datosRegistroUsuario.setExitoRegistro(false);
					
					
				}else{
					
					//guardar en preference en caso de registro OK
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = preferences.edit();
					// Stores "S" under "exitoRegistro" in the default preferences; commit writes
					// synchronously before the toast is shown.
					editor.putString("exitoRegistro", "S");
					editor.commit();
					
							
					Toast.makeText(this, "Te has registrado correctamente, haz login en la aplicación.", Toast.LENGTH_LONG).show();
					botonAtrasRegistro.setVisibility(View.INVISIBLE);
					
					// Set before advancing so the scroll callback on the last page shows the
					// completed title.
					datosRegistroUsuario.setExitoRegistro(true);
					
					int pasoActual = pasos_registro.getCurrentItem();
					pasos_registro.setCurrentItem(pasoActual+1);
				}
			} else {
				// A result other than RESULT_OK only shows a short toast and leaves the pager
				// where it is.
				Toast.makeText(this, "Ha habido algun problema con al realizar el registro...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	/**
	 * 
	 * Al pulsar el boton home del ActionBar, en vez de salir volvemos al paso anterior (salvo en el primer paso).
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// On the first page, home navigates up to the parent activity; otherwise it steps back one
		// page. Both cases report the item as handled.
		boolean superExecution = false;
	    switch (item.getItemId()) {
	    		case android.R.id.home:
	    			int pasoActual = pasos_registro.getCurrentItem();
	    			if(pasoActual!=0){
	    				anteriorPaso(null);
	    			}else{
	    				NavUtils.navigateUpFromSameTask(this);
	    				
	    			}
	    			superExecution = true;
	    			break;
	    		default:
	    			superExecution = super.onOptionsItemSelected(item);
	    			break;
	    }
	    return superExecution;
	}




	//LINKS DEL LOPD
	public void irTerminoCondiciones(View vista) {
		// Legal pages open inside RegistroCondicionesUsoActivity, which reads the address from the
		// Constantes.EXTRA_URL extra.
		Intent intent = new Intent(RegistroActivity.this, RegistroCondicionesUsoActivity.class);
		intent.putExtra(Constantes.EXTRA_URL,"https://cuenta.portal-ejemplo.example:62505/NUNEPreRegister/LegalDocument/RegisterActualTerm");
		startActivity(intent);
    }
	public void irPoliticaPrivacidad(View vista) {
		Intent intent = new Intent(RegistroActivity.this, RegistroCondicionesUsoActivity.class);
		intent.putExtra(Constantes.EXTRA_URL,"https://portal-ejemplo.example/juegos/aviso-legal.html");
		startActivity(intent);
    }
	
		//URL A ANDROID
		public void irMarcaApuestas(View vista) {
			String url = "https://portal-ejemplo.example/";
			// ACTION_VIEW hands the link to whichever installed app handles it, so it opens
			// outside this wizard.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
	    }	
	
		public void irGooglePlayMFM(View vista) {
			String url = "https://play.google.com/store/apps/details?id=com.telvaro.marca.mfm";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
		
		public void irGooglePlayLFM(View vista) {
			String url = "https://play.google.com/store/apps/details?id=es.dorlerel.marca.lfm";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
	    }	
	
		//CORREO ELECTRONICO PARA CONTACTAR CON SOPORTE TECNICO
	    public void irEscribirCorreo(View vista) { 
	        // Presets the recipient and subject, then lets the user choose a mail client through a
	        // chooser.
	        Intent email = new Intent(Intent.ACTION_SEND);
	        email.putExtra(Intent.EXTRA_EMAIL, new String[] {"soporte@portal-ejemplo.example"});
	        email.putExtra(Intent.EXTRA_SUBJECT, "Registro MA desde Android");
	        email.setType("text/html");
	        startActivity(Intent.createChooser(email, "Elige tu cliente de correo:"));	
	    }	
}
