/*
 * Connects activities to a bound timer service over AIDL and keeps a session clock in the screen
 * header. Most state is static and shared by every instance: the service interface, a
 * pending-start flag, the current activity, the last logged time and one ServicioUsuario.
 * inicializaServicio binds, and iniciarServicio restarts the timer or, before the connection
 * exists, sets arranquePendiente so onServiceConnected starts it later. The service reports ticks
 * through aidlActivityCmd, and each tick either shows hh:mm:ss in the header or wipes the session
 * and returns to HomeActivity. actualizarActividad should be called when the visible activity
 * changes so ticks reach it.
 */
package es.dorlerel.marca.lfm.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;

import java.text.DecimalFormat;
import java.util.Date;

public class ServicioContadorSession
{
	/**
	 * Created by the first constructor only; later instances reuse it.
	 */
	private static ServicioUsuario usuarioSession=null;
    /**
     * When false, salidaAlLogin stops the timer but does not navigate.
     */
    public static boolean APP_ACTIVA = true;
	
	//Servicio temporalizador
	private static IAidlServiceCmd aidlServiceCmd = null;
	/**
	 * Records a start requested before the service connected; onServiceConnected consumes it and
	 * pararServicio cancels it.
	 */
	private static boolean arranquePendiente = false;
	/**
	 * Static, so the latest constructor or actualizarActividad call decides which screen every
	 * tick updates.
	 */
	private static Activity actividad = null;
	
	//Variables último tiempo cronometrado
	private static int horas = 0 ;
	private static int minutos = 0 ;
	private static int segundos = 0 ;
		
	/**
	 * Writes the static activity through this, so creating an instance retargets all existing
	 * ones.
	 */
	public ServicioContadorSession(Activity activity){
		this.actividad = activity;
		if (usuarioSession==null) usuarioSession = new ServicioUsuario(this.actividad);
	}
	
	public void actualizarActividad(Activity activity){
		this.actividad = activity;		
	}
	
	public void inicializaServicio(){
		// Binds only while no interface is held; onServiceDisconnected clears it so a later call
		// rebinds. The intent is limited to this app's package, and BIND_AUTO_CREATE creates the
		// service if it is not running.
		if(aidlServiceCmd == null){
			Intent intentServicio = new Intent(IAidlServiceCmd.class.getName());
			intentServicio.setPackage(actividad.getPackageName());
			actividad.bindService(intentServicio, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}	
	public void iniciarServicio(){
		if (serviceConnection!=null){
			if (aidlServiceCmd == null){
				arranquePendiente = true;
				return;
			}
			try{
				// Resetting before starting makes every start count from zero.
				aidlServiceCmd.stopAndResetTimer();
				aidlServiceCmd.StartTimer();
			}
			catch (Exception ex){
				ex.getMessage();
			}
		}
	}	
	
	public void pararServicio(){
		// Cleared first so a connection that arrives after a stop does not start the timer.
		arranquePendiente = false;
		if (serviceConnection!=null){
			try{
				aidlServiceCmd.stopAndResetTimer();					
			}
			catch (Exception ex){
				ex.getMessage();
			}
		}
	}
		
	
	//Callbacks y utilidades del servicio temporalizado
	private IAidlActivityCmd.Stub aidlActivityCmd = new IAidlActivityCmd.Stub() {
		@Override
		public void TimeChanged(int seconds, int minutes, int hours) throws RemoteException {			
			// With no stored session id the tick is forwarded as 0:0:0, which timeChanged shows as
			// an empty header.
			String idSession = ServicioUsuario.getIDSession(actividad);
			if ((idSession!=null) && (!idSession.equals("")))
				timeChanged(seconds, minutes, hours, actividad);
			else
				timeChanged(0,0,0,actividad);
		}
	};
			
    // Listener de la conexión al servicio
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers the callback before any pending start, so the restarted timer has a
            // listener for its ticks.
            aidlServiceCmd = IAidlServiceCmd.Stub.asInterface(service);
            try {
            	aidlServiceCmd.registerCallback(aidlActivityCmd);
            	if (arranquePendiente){
            		arranquePendiente = false;
            		aidlServiceCmd.stopAndResetTimer();
            		aidlServiceCmd.StartTimer();
            	}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	// Dropping the interface lets inicializaServicio bind again next time.
        	aidlServiceCmd = null;
        }
    };    
	
	
    public void salidaAlLogin(Context appContext){
    	this.pararServicio();
    	if (APP_ACTIVA){
    		 Intent intent = new Intent(appContext,HomeActivity.class);
	    	 // NEW_TASK with CLEAR_TASK empties the back stack, leaving HomeActivity as the only
	    	 // screen before the current one finishes.
	    	 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	 this.actividad.startActivity(intent);
	    	 this.actividad.finish();
    	}
    }
    
    	
	private void timeChanged(int seconds, int minutes, int hours, Activity actividad) {

		// Some layouts have no session header, so every use of it checks for null.
		TextView myTitleText = (TextView) actividad.findViewById(R.id.cabeceraSesion);
		
		// Expired or missing session: blanks the header, wipes stored user data, stops the timer
		// and leaves, except on the welcome screen, where there is no session to leave.
		if (!this.usuarioSession.sessionValida(actividad) && !actividad.getClass().equals(HomeActivity.class)){
			if (myTitleText!=null) myTitleText.setText("");				
				
			usuarioSession.invalidaSesion(actividad);
			
			this.pararServicio();
			
			salidaAlLogin(actividad);
		}
		else{
			// Pads each part to two digits: hours 1, minutes 5, seconds 9 show as "01:05:09".
			DecimalFormat formatter = new DecimalFormat("00");
			  
	        //Mostramos el tiempo transcurrido
			
				if (myTitleText!=null){
					
					// An all-zero time, including the forced zeros sent when there is no session
					// id, clears the header.
					if ((hours==0) && (minutes==0) && (seconds==0)){
						myTitleText.setText("");
					}
					else {				
						String timedSession = formatter.format(hours)+":"+formatter.format(minutes)+":"+formatter.format(seconds);
						myTitleText.setText(timedSession);
						
						//Log de cronometro
						if ((this.horas!=hours) || (this.minutos!=minutes) || (this.segundos!=seconds)){
							this.horas = hours;
							this.minutos = minutes;
							this.segundos = seconds;
							// Expiry is the stored session timestamp plus tiempoMAXSesion, printed
							// as a date.
							Log.d("TIMER", timedSession+" ||| Sessión expira a las : "+(new Date(this.usuarioSession.obtenerTiempoSesion(actividad)+this.usuarioSession.tiempoMAXSesion).toString()));
						}
					}					
				}			
		}
	}
	
	
	/**
	 * Static access to the shared ServicioUsuario, null until the first constructor runs or a
	 * setter supplies one.
	 */
	public static ServicioUsuario getUsuarioSession() {
		return usuarioSession;
	}

	public static void setUsuarioSession(ServicioUsuario usuarioSession) {
		ServicioContadorSession.usuarioSession = usuarioSession;
	}	
	
}
