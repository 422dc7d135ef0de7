/*
 * Refreshes the per-round classifications named by clas_jornada_ entries in the given Version
 * list. For each such entry it takes the round id from the file name, downloads the file, stores
 * the table under that round and records the version. Errors from all entries are gathered, and if
 * any occurred the output table is returned empty.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * Actualiza las Clasificaciones por jornada de LFM
 *
 */
public class ActualizacionesLFMClasificacionesJornada extends Conexion {

    /**
     * Shares its value with the general and territorial classification classes.
     */
    public static int CODE_REQUEST = 6934;

    public ActualizacionesLFMClasificacionesJornada() {
        super();
        URL_ESTATICOS += "/participa/lfm/2014-2015/datos/";
    }


    /**
     * Descarga los ficheros estáticos indicados en las versiones recibidas y actualiza los datos locales.
     *
     * @param context       Contexto
     * @param mDataIn       Datos necesarios para la petición.
     * @return              Versiones y número de actualizaciones; vacío si hubo algún error.
     */
    @Override
    public Hashtable<String,Object> ejecutaAccionBackground(Context context, Hashtable<String, Object> mDataIn) {
        Hashtable<String,Object> mDataOut = new Hashtable<String,Object>();

        datosLFM = new ServicioDatosLFM(context);

        ArrayList<Version> vUpdates = (ArrayList<Version>)mDataIn.get("versionesUpdate");
        if(vUpdates == null) {
            vUpdates = new ArrayList<Version>();
        }
        StringBuffer mensajeError = new StringBuffer("");

        int n = 0;
        for(Version ver : vUpdates) {

            try {
                if (ver.getValor().startsWith("clas_jornada_")) {
                    // clas_jornada_3.json becomes round 3, which is passed both to the parser and
                    // as the storage key.
                    String jornada = ver.getValor().replace("clas_jornada_", "").replace(".json", "");
                    ArrayList<Clasificacion> clasificaciones = UtilActualizaciones.obtieneClasificaciones(context, URL_ESTATICOS + ver.getValor(), ver.getValor(), jornada);
                    datosLFM.actualizarClasificacionJornada(clasificaciones, jornada);
                    // The version is updated last, so a failed download or store leaves it at its
                    // old value.
                    datosLFM.actualizarVersion(ver);
                }
                n++;
            } catch (Exception e) {
                mensajeError.append("\n" + e.getMessage());
            }
        }

        // Only a run with no exception returns versionesUpdate and actualizaciones.
        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }

}
