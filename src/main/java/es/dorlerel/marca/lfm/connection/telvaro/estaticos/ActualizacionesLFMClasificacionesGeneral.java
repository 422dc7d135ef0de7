/*
 * Refreshes the general classification when clas_general.json is among the given Version entries.
 * It downloads that file, stores it through ServicioDatosLFM and then records its version. Each
 * entry runs in its own try and errors are gathered, and the version list and count are returned
 * only when none failed.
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
 * Actualiza Clasificación General de LFM
 *
 */
public class ActualizacionesLFMClasificacionesGeneral extends Conexion {

    /**
     * Holds the same value as the request codes of the jornada and territorial classes, and
     * nothing in this class reads it.
     */
    public static int CODE_REQUEST = 6934;

    public ActualizacionesLFMClasificacionesGeneral() {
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
                if(ver.getValor().equals("clas_general.json")) {
                    // The file name serves as the URL suffix and is also passed to the parser.
                    // Null stands in the place where the jornada classes pass a round id.
                    ArrayList<Clasificacion> clasificaciones = UtilActualizaciones.obtieneClasificaciones(context, URL_ESTATICOS + ver.getValor(), ver.getValor(), null);
                    datosLFM.actualizarClasificacionGeneral(clasificaciones);
                    datosLFM.actualizarVersion(ver);
                }
                n++;
            } catch (Exception e) {
                mensajeError.append("\n" + e.getMessage());
            }
        }

        // An error in any entry leaves the output empty, even though the classification may
        // already have been stored.
        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }

}
