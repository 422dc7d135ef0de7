/*
 * Rebuilds the general classification of each province when clas_general_territorial.json is among
 * the given Version entries. The province list is read from local storage through ServicioDatosLFM
 * rather than downloaded. For each province code the matching territory file is fetched and stored
 * under that code, and then the version is recorded. Errors are gathered per entry, and the output
 * carries the versions and count only when none occurred.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * Actualiza las Clasificaciones generales por provincia de LFM
 *
 */
public class ActualizacionesLFMClasificacionesTerritorial extends Conexion {

    /**
     * Holds the same value as in the general and jornada classification classes.
     */
    public static int CODE_REQUEST = 6934;

    public ActualizacionesLFMClasificacionesTerritorial() {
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

            // Only clas_ names enter the try, and all other names are passed over without
            // counting.
            if (ver.getValor().startsWith("clas_")) {
                try {
                    if (ver.getValor().equals("clas_general_territorial.json")) {
                        // With no provinces stored the loop does nothing and the version is still
                        // recorded.
                        ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();
                        for(Provincia provincia : provincias) {
                            // For a province with code 28, the URL ends in
                            // clasificaciones/territorio/28/clas_general.json.
                            ArrayList<Clasificacion> clasificacionesTerritorial = UtilActualizaciones.obtieneClasificacionesTerritoriales(context, URL_ESTATICOS + "clasificaciones/territorio/" + provincia.getCodigo() + "/clas_general.json", provincia.getCodigo());
                            // An exception for one province skips the remaining provinces and
                            // leaves the version unchanged, while the provinces already processed
                            // stay stored.
                            datosLFM.actualizarClasificacionProvincia(clasificacionesTerritorial, provincia.getCodigo());
                        }
                        datosLFM.actualizarVersion(ver);
                    }
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            }
        }

        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }

}
