package com.telvaro.marca.mediatech.comunicacion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.mediatech.R;

/**
 * Base for screens that run one SOAP call on a background thread behind a loading layer;
 * subclasses set NAMESPACE, SOAP_ACTION and METHOD_NAME in their constructor and implement
 * ejecutaAccion.
 */
public abstract class ConexionSOAP extends Activity {

	/** Nombre para la propiedad intent usada para transmitir mensajes al activity. */
	public static String NAME_PROP_MENSAJE 		= "mensaje";
	/** Nombre para la propiedad intent usada para transmitir tipos de mensajes al activity. */
	public static String NAME_PROP_MENSAJE_TIPO = "mensajeTipo";
	/** Nombre para la propiedad intent usada para transmitir los identificadores de sesiones a los activity. */
	public static String NAME_PROP_IDSESSION 	= "IDSession";
	
	public String NAMESPACE 					= "";
	public String SOAP_ACTION 					= "";
	public String METHOD_NAME 					= "";
	
	/** Mensaje que se muestra mientras la actividad obtiene los datos. */
	public String mensajeActividadCarga			= "Obteniendo datos...";
	
	/** Texto informativo de la capa de carga. */
	protected TextView informacionCarga			= null;
	
	/** Mientras está activo se ignoran los toques y las teclas. */
	public boolean pantallaBloqueada 			= true;
	
	/**
	 * The call starts at once on every creation, so a recreated activity (for example after
	 * rotation) sends the request again.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // requestWindowFeature must run before setContentView or Android throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_carga);
        
        // Each instance keeps its own label, so a finished activity's view is not held after it;
        // cambiarMensajeInformativo writes to this one.
        informacionCarga = (TextView) findViewById(R.id.info_cargando);
        
        if(informacionCarga != null){
        	informacionCarga.setText(mensajeActividadCarga);
        }
        
		new Connection().execute();
	}
	
	/**
	 * Returns true when the context is null or the check throws; only a readable state with no
	 * connected network gives false.
	 */
	public boolean existeRedDisponible(Context contexto){
		boolean existeConn = true;
		
		try
		{
			if ( contexto != null )
			{
				ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if ( info != null )
				{
					if ( info.isConnected() )
					{
						return true;
					}
				}
				existeConn = false;
			}
		}
		catch ( Exception e ) {}
		
		return existeConn;
	}
	
	/**
	 * Runs on the UI thread so it can be called from ejecutaAccion; fails if activity_carga has no
	 * info_cargando view.
	 */
	public synchronized void cambiarMensajeInformativo(final String mensaje){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				informacionCarga.setText(mensaje);
			}
		});
	}
	
	public synchronized void sacarMensajeInformativo(final Context contexto, final String mensaje){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				Toast.makeText(contexto, mensaje, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * While pantallaBloqueada is true every key, Back included, is swallowed and only a toast is
	 * shown.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumido = false;
		
		if(pantallaBloqueada){
			sacarMensajeInformativo(getApplicationContext(), "Espera por favor, la aplicación está trabajando.");
		}else{
			// Back returns RESULT_CANCELED with an empty intent before the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) { 
				Intent i = new Intent();
				setResult(Activity.RESULT_CANCELED, i);
				finish();
	        }
			consumido = super.onKeyDown(keyCode, event);
		}
		
        return consumido; 
        
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while blocked leaves the touch unhandled by this activity.
		return pantallaBloqueada ? false : super.onTouchEvent(event);
	}
	
	private class Connection extends AsyncTask{

		@Override
		protected Object doInBackground(Object... arg0) {
			// Runs off the UI thread; implementations must post view changes through
			// runOnUiThread.
			ejecutaAccion();
			return null;
		}
		
	}
	
	public abstract void ejecutaAccion();
}
