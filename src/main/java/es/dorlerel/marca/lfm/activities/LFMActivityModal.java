/*
 * Base class for dialog-style screens. onCreate(Bundle, int) removes the title bar, sets up the
 * shared static data service and the session service, sets the layout and stretches the window to
 * fill the screen. The lifecycle callbacks follow LFMActivity: APP_ACTIVA is set on create and
 * start and cleared on stop. On resume, an invalid session is sent to login unless the screen is
 * HomeActivity. There is no drawer, action bar or custom transition here.
 */
package es.dorlerel.marca.lfm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.services.ServicioContadorSession;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

/**
 * Actividad modal padre de todas las acitividades modales
 *
 */
public abstract class LFMActivityModal extends FragmentActivity {
	
	/**
	 * Servicio gestor de datos de LFM 
	 */
	protected static ServicioDatosLFM datosLFM = null;
	
	/**
	 * Actividad 
	 */
	protected Activity actividad;
	
	/**
	 * Tarea de comunicación de la actividad
	 */
	protected TareaComunicacion tareaComunicacionActivity;
	
	/**
	 * Servicio contador de sessiones
	 */
	protected ServicioContadorSession servicioSession = null;

	protected 	void onCreate(final Bundle savedInstanceState, final int layoutActivity) {
		// requestWindowFeature has to run before setContentView, so it is the first step.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // inicializo la actividad
        this.actividad = this;
    	
    	// Inicialización de datos del modelo de la aplicación
    	if(datosLFM == null){
    		datosLFM = new ServicioDatosLFM(this.getApplicationContext());
    	}
    	
    	// inicializo el servicio de session 
        if(servicioSession == null){
        	// Unlike LFMActivity, the session service here is always started, and an exception
        	// from inicializaServicio is not caught.
        	servicioSession = new ServicioContadorSession(this); 
	    }
    	
    	// inicializo el servicio de session
        servicioSession.inicializaServicio();
        
    	// Marcar la APP como Activa
    	ServicioContadorSession.APP_ACTIVA = true;
    	
		// Establezco los valores de las vistas desde el fichero XML
		setContentView(layoutActivity);
		
		//En el caso de las activity modales el diseño se acomode a la pantalla
        getWindow().getAttributes().width= WindowManager.LayoutParams.MATCH_PARENT;
        // Both dimensions are set to MATCH_PARENT on the window attributes after setContentView,
        // so the modal spans the whole screen.
        getWindow().getAttributes().height= WindowManager.LayoutParams.MATCH_PARENT;
    }
	

	/**
	 * Subclasses start their communication task here; nothing in this class calls it.
	 */
	public abstract void lanzarTareaComunicacion();

	@Override
    protected void onResume() {
        // Only HomeActivity is exempt from the login redirect here, checked by exact class
        // equality.
        super.onResume();
        // Restaurar los recursos de la aplicación
    	servicioSession.actualizarActividad(this);
    	// Obtengo las referencias a las vistas definidas
    	ServicioContadorSession.getUsuarioSession().configurarVistaUsuario(this);
        //Compruebo la validez de la sesión al entrar en la activity
        if (!ServicioContadorSession.getUsuarioSession().sessionValida(this) &&
        		!this.getClass().equals(HomeActivity.class)) {
            servicioSession.salidaAlLogin(this);
        }
    }

	@Override
    protected void onStart() {
		super.onStart();
		// Marcar la APP como Activa
		ServicioContadorSession.APP_ACTIVA = true;
    }

    @Override
    protected void onStop() {
    	// Marcar la APP como Inaccesible
    	ServicioContadorSession.APP_ACTIVA = false;
        super.onStop();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	// Every key goes to FragmentActivity's default handling, so back and menu are not
    	// intercepted.
    	return super.onKeyDown(keyCode, event);
    }
}
