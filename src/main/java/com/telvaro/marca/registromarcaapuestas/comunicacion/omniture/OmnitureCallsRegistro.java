package com.telvaro.marca.registromarcaapuestas.comunicacion.omniture;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import com.adobe.adms.measurement.ADMS_Measurement;

import java.util.Date;

/**
 * Clase encargada de aglutinar llamadas a Omniture generales y de uso comuna a todas las actividades
 */
public class OmnitureCallsRegistro {

    private static String REPORT_SUITE        = "YOUR_REPORT_SUITE_ID";
    private static String TRACKING_SERVER     = "ue.d2.sc.omtrdc.net";	
    private static String TIPO_DISPOSITIVO    = "Android";
    private static String CHANNEL             = "MARCAAPUESTAS";
    private static String APP_NAME            = "LFM";
	

	
	/**
     * Genera los datos comunes para el estudio Omniture del paso actual y envía el tracking
     * @param actividad  Contexto de la actividad actual
	 * @param pasoActual Paso de la vista actual
     */
	public static void startActivity (Context actividad, int pasoActual){
		
        // Intanciamos un nuevo objeto de Omniture
        ADMS_Measurement admsOmniture = ADMS_Measurement.sharedInstance(((Activity)actividad).getApplication());
        
        // Generamos todos los datos correspondientes al action
        String fecha = (String) DateFormat.format("dd/MM/yyyy", new Date());
 
        // Generación del event correspondiente
        String eventoPaso = "";
        
        // Variable para incluir en la hierarquía la información del paso correspondiente
        String valorProp40 = "";
        
        
		// Si estamos en el PASO 1 del registro
        if (pasoActual == 0){
        	valorProp40 = APP_NAME + ":Registro:Paso 1";
            eventoPaso  = "event55";
		// Si estamos en el PASO 2 del registro
        }else if (pasoActual == 1){
        	valorProp40 = APP_NAME + ":Registro:Paso 2";
            eventoPaso  = "event57";
		// Si estamos en el PASO 3 del registro
        }else if (pasoActual == 2){
    		valorProp40 = APP_NAME + ":Registro:Paso 3";
            eventoPaso  = "event59";
        // Si estamos en el PASO 4 del registro
        }else if (pasoActual == 3){
        	valorProp40 = APP_NAME + ":Registro:Paso 4";
            eventoPaso  = "event61";
        // Si estamos en el PASO 5 del registro
        }else if (pasoActual == 4){	
        	valorProp40 = APP_NAME + ":Registro:Paso 5";
            eventoPaso  = "event63";
        // Si estamos en el PASO 6 del registro
        }else if (pasoActual == 5){
        	valorProp40 = APP_NAME + ":Registro:Paso 6";
            eventoPaso  = "event65";		
        // Si estamos en el PASO 7 del registro
        }else if (pasoActual == 6){
            valorProp40 = APP_NAME + ":Registro:Paso 7";
            eventoPaso  = "event67";
        }

        admsOmniture.setReportSuiteIDs(REPORT_SUITE);
        admsOmniture.setTrackingServer(TRACKING_SERVER);
        admsOmniture.setChannel(CHANNEL);
        // Each eVar copies the prop that has just been set, so every setProp must come before the
        // setEvar that reads it.
        admsOmniture.setEvar (1, admsOmniture.getChannel());
        admsOmniture.setProp (1, "Registro mobile");
        admsOmniture.setEvar (2, admsOmniture.getProp(1));
        admsOmniture.setProp (5, fecha);
        admsOmniture.setEvar (5, admsOmniture.getProp(5));
        admsOmniture.setProp (7, APP_NAME);
        admsOmniture.setEvar (7, admsOmniture.getProp(7));
        admsOmniture.setProp (33, TIPO_DISPOSITIVO);
        admsOmniture.setEvar (36, admsOmniture.getProp(33));
        admsOmniture.setProp (40, valorProp40);
        admsOmniture.setEvar (40, admsOmniture.getProp(40));
        // The hierarchy is built as app name|channel|prop1, for example
        // "LFM|MARCAAPUESTAS|Registro mobile".
        admsOmniture.setHier (1, admsOmniture.getProp(7) + "|" + admsOmniture.getChannel() + "|" + admsOmniture.getProp(1));
        admsOmniture.setAppState(admsOmniture.getProp(40));
        
        // Tracking de la página
        admsOmniture.trackEvents(eventoPaso);
        
        //Borramos las variables generadas en la sesion por el objeto
        admsOmniture.clearVars();   

	}

}
