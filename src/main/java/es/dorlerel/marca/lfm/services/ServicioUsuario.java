/*
 * Stores the logged user's session data in the default SharedPreferences through static getter and
 * setter pairs, all strings except one long timestamp. Instance methods build on that store.
 * sessionValida accepts a session only when the id is non-empty and the timestamp plus
 * tiempoMAXSesion is still ahead of now. actualizaTiempoSesion refreshes that timestamp.
 * invalidaSesion blanks the user values and redraws the header, and configurarVistaUsuario fills
 * or empties the nick and balance views according to validity. Every setter writes with commit,
 * which saves synchronously before returning.
 */
package es.dorlerel.marca.lfm.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;

import java.text.DecimalFormat;
import java.util.Date;

public class ServicioUsuario
{
	/**
	 * 1,200,000 ms is 20 minutes; public and mutable, so any change moves every expiry check and
	 * the logged expiry time.
	 */
	public static long tiempoMAXSesion = 1200000L; // 20 minutos
	/**
	 * Preference keys; renaming one makes values saved under the old key unreachable.
	 */
	private static String IDSESSION = "id_session_lfm";
	private static String IDSESSIONMEDIATECH = "id_session_mediatech";
	private static String NICK_USUARIO = "nick_usuario";
	private static String SALDO_USUARIO = "saldo_usuario";
	private static String RETOS_PENDIENTES = "retos_pendientes_usuario";
	private static String RETOS_MURO_PENDIENTES = "retos_muro_pendientes_usuario";
	private static String TIME_STAMP_SESSION = "time_stamp_session";
	private static String PENIAS_PENDIENTES = "penias_pendientes_usuario";
	private static String PENIAS_MURO = "penias_publicas_muro";

	public static void setIDSession(String idSession, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(IDSESSION, idSession).commit();
	}
	public static String getIDSession(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "" when nothing is stored, which sessionValida treats as no session.
		return sharedPref.getString(IDSESSION, "");
	}
	
	public static void setIDSessionMediaTech(String idSessionMediaTech, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(IDSESSIONMEDIATECH, idSessionMediaTech).commit();
	}
	public static String getIDSessionMediaTech(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(IDSESSIONMEDIATECH, "");
	}	
	
	public static void setNickUsuario(String nickUsuario, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(NICK_USUARIO, nickUsuario).commit();
	}
	public static String getNickUsuario(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(NICK_USUARIO, "");
	}
	
	public static void setSaldoUsuario(String saldoUsuario, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(SALDO_USUARIO, saldoUsuario).commit();
	}
	public static String getSaldoUsuario(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Missing balance defaults to "0", while invalidaSesion stores "", so the two cases
		// display differently.
		return sharedPref.getString(SALDO_USUARIO, "0");
	}
	
	public static void setRetosPendientesUsuario(String retosPendientes, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(RETOS_PENDIENTES, retosPendientes).commit();
	}
	public static String getRetosPendientesUsuario(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(RETOS_PENDIENTES, "0");
	}
	
	public static void setRetosMuroPendientesUsuario(String retosMuroPendientes, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(RETOS_MURO_PENDIENTES, retosMuroPendientes).commit();
	}
	public static String getRetosMuroPendientes(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(RETOS_MURO_PENDIENTES, "0");
	}
	
	public static void setTimeStampSession(long timeSS, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putLong(TIME_STAMP_SESSION, timeSS).commit();
	}
	public static long getTimeStampSession(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 if no session was ever timed; then the validity test needs 1,200,000 > now,
		// which fails for any current time.
		long timeSS = sharedPref.getLong(TIME_STAMP_SESSION, 0);
		return timeSS;
	}
	
	public static void setPeniasPendientesUsuario(String peniasPendientes, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(PENIAS_PENDIENTES, peniasPendientes).commit();
	}
	public static String getPeniasPendientesUsuario(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(PENIAS_PENDIENTES, "0");
	}
	
	public static void setPeniasPublicasMuro(String peniasPublicasMuro, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(PENIAS_MURO, peniasPublicasMuro).commit();
	}
	public static String getPeniasPublicasMuro(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(PENIAS_MURO, "0");
	}
	
	
	/**
	 * Keeps no state; the activity argument is not used.
	 */
	public ServicioUsuario(Activity activity){
	}	
	
	/**
	 * Blanks the session id, nick, second session id and balance, and resets pending challenges to
	 * "0". The timestamp and the wall and peña counters are left untouched. The header is then
	 * redrawn, and since the id is now empty it comes out blank. Always returns true.
	 */
	public boolean invalidaSesion(Activity actividad){
		
		Context context = actividad.getApplicationContext();
		
		setIDSession("", context);		
		setNickUsuario("", context);
		setIDSessionMediaTech("", context);
		setSaldoUsuario("", context);
		setRetosPendientesUsuario("0", context);
		configurarVistaUsuario(actividad);
		
		return true;
	}
	
	public boolean sessionValida(Context context){
		long now = new Date().getTime();
		
		// Calls the static getter through the instance; the value comes from the same preferences.
		long tiempoSesion = this.getTimeStampSession(context);
		
		String idSession = ServicioUsuario.getIDSession(context);		
		
		// Both conditions are needed: with timestamp 1,000,000 the session is valid at now
		// 2,100,000 (2,200,000 > now) and expired at 2,200,000, because the comparison is strict.
		if (((idSession!=null) && (!idSession.equals(""))) && (tiempoMAXSesion + tiempoSesion > now))
			return true;
		
		return false;
	}
	
	public boolean configurarVistaUsuario(Activity actividad){
		
		Context context = actividad.getApplicationContext();
		
		// Only a valid session shows user data; otherwise both header views are emptied.
		if (sessionValida(context)){
			TextView myNick = (TextView) actividad.findViewById(R.id.cabeceraNick);
			if (myNick!=null){			
				myNick.setText(ServicioUsuario.getNickUsuario(context));
			}
			
			TextView mySaldo = (TextView) actividad.findViewById(R.id.cabeceraSaldo);
			if (mySaldo!=null){
				String saldo = ServicioUsuario.getSaldoUsuario(context);
				
				// An empty balance shows nothing. Any other value is parsed as a double, so a
				// non-numeric value throws NumberFormatException; "12.5" shows as "12.50 €" with
				// the default locale's decimal separator.
				if (!saldo.equals("")){		
					double saldoDouble = Double.parseDouble(saldo);
					DecimalFormat decim = new DecimalFormat("0.00");
					mySaldo.setText(decim.format(saldoDouble) + " €");		
				}
				else{
					mySaldo.setText("");						
				}
			}
		}else{
			TextView myNick = (TextView) actividad.findViewById(R.id.cabeceraNick);
			if (myNick!=null){				
				myNick.setText("");					
			}
			TextView mySaldo = (TextView) actividad.findViewById(R.id.cabeceraSaldo);
			if (mySaldo!=null){
				mySaldo.setText("");
			}
		}
		
		return true;
	}
	
	public long obtenerTiempoSesion(Context context){
		// Same value as getTimeStampSession; the start of the current 20-minute window.
		return this.getTimeStampSession(context);
	}
		
	public void actualizaTiempoSesion(Context context){
		// Stores now, restarting the validity window from this moment.
		this.setTimeStampSession(new Date().getTime(), context);
	}
	
}
