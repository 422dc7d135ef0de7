/*
 * Sends one analytics page view through the Adobe ADMS measurement library each time startActivity
 * is called. It builds a colon-joined scope and a page name from up to three subsection names,
 * fills numbered props and their matching eVars with the channel, sections, date, app name,
 * platform and scope, and then sets the page hierarchy and app state. The hit is sent with track,
 * and clearVars resets the shared instance so these values do not leak into the next hit.
 */
package es.dorlerel.marca.lfm.services;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.adobe.adms.measurement.ADMS_Measurement;

import java.util.Date;

public class OmnitureCallsLFM
{
	//Atributos estáticos
	private static String REPORT_SUITE = "REPORT_SUITE_ID";
	/**
	 * Fixed settings applied to the shared measurement instance on every call.
	 */
	private static String TRACKING_SERVER = "tracking.example";
	private static String TIPO_DISPOSITIVO = "Android";
	private static String APP_NAME = "LFM";
	private static String CHANNEL = "MARCAAPUESTAS";
	
	/**
	 * The context must be an Activity, since it is cast to reach the Application. A subsection
	 * only extends the scope when every earlier one is non-empty: ("Retos", "", "Detalle") gives
	 * scope "LFM:MARCAAPUESTAS:Retos" and page name "Retos", though prop 3 still receives
	 * "Detalle".
	 */
	public static void startActivity(Context context, String subseccion1, String subseccion2, String subseccion3)
	{
		//Instancia de ADMS_Measurement 
		ADMS_Measurement admsOmniture = ADMS_Measurement.sharedInstance(((Activity) context).getApplication());
		
		String nombrePagina, fecha, prop40;
		// Day, month and year of the device's current local date.
		fecha = (String) DateFormat.format("dd/MM/yyyy", new Date());
		prop40 = APP_NAME+":"+CHANNEL;
		nombrePagina = APP_NAME;
		
		if ((subseccion1 != null) && (!subseccion1.equals("")))
		{
			prop40 = prop40+":"+subseccion1;
			nombrePagina = subseccion1;
			if ((subseccion2 != null) && (!subseccion2.equals("")))
			{
				prop40 = prop40+":"+subseccion2;
				nombrePagina = subseccion2;
				if ((subseccion3 != null) && (!subseccion3.equals("")))
				{
					prop40 = prop40+":"+subseccion3;
					nombrePagina = subseccion3;
				}
			}
		}
		
		//Configuración del tracking
		admsOmniture.setReportSuiteIDs(REPORT_SUITE);
		admsOmniture.setTrackingServer(TRACKING_SERVER);
		admsOmniture.setChannel(CHANNEL);
		// Each eVar is read back from the prop or channel set just before it, so every set must
		// come before its matching get.
		admsOmniture.setEvar(1, admsOmniture.getChannel());
			// Sección 1
		admsOmniture.setProp(1, subseccion1);
		admsOmniture.setEvar(2, admsOmniture.getProp(1));
			// Sección 2
		admsOmniture.setProp(2, subseccion2);
		admsOmniture.setEvar(3, admsOmniture.getProp(2));
			// Sección 3
		admsOmniture.setProp(3, subseccion3);
		admsOmniture.setEvar(4, admsOmniture.getProp(3));
			// Fecha
		admsOmniture.setProp(5, fecha);
		admsOmniture.setEvar(5, admsOmniture.getProp(5));
			// Nombre de la app
		admsOmniture.setProp(7, APP_NAME);
		admsOmniture.setEvar(7, admsOmniture.getProp(7));
			// Plataforma
		admsOmniture.setProp(33, TIPO_DISPOSITIVO);
		admsOmniture.setEvar(36, admsOmniture.getProp(33));
			// Scope
		admsOmniture.setProp(40, prop40);
		admsOmniture.setEvar(40, admsOmniture.getProp(40));
		// Página
		admsOmniture.setHier(1, admsOmniture.getProp(7)+"|"+admsOmniture.getProp(33)+"|"+admsOmniture.getChannel()+"|"+nombrePagina);
		// Pantallazo lógico
		admsOmniture.setAppState(admsOmniture.getProp(40));
		
		// Sends the hit with the values set above, and only then clears them from the shared
		// instance.
		admsOmniture.track();
		admsOmniture.clearVars();
		Log.v("LFM","Tracking: "+subseccion1+" | "+fecha+" | "+prop40);
	}
}
