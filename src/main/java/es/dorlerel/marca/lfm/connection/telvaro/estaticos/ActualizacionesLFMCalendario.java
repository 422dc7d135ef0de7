/*
 * Stores the matches of each round whose partidos_ file appears in the given Version list and
 * ignores every other name. For each such round it downloads the round's file, stores its matches
 * through ServicioDatosLFM and records the version. The output holds the list and the count only
 * if no round failed.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * Actualiza los Partidos de cada jornada
 *
 */
public class ActualizacionesLFMCalendario extends Conexion {

    public ActualizacionesLFMCalendario() {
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

            if(ver.getValor().startsWith("partidos_")) {
                try {
                    // The round id is the name stripped of its prefix and extension, so
                    // partidos_7.json gives 7. It rebuilds the URL and keys both the download and
                    // the stored matches.
                    String jornada = ver.getValor().replace("partidos_", "").replace(".json", "");
                    ArrayList<Partido> partidos = UtilActualizaciones.obtenerCalendario(context, URL_ESTATICOS + "partidos_" + jornada + ".json", jornada);
                    datosLFM.actualizarPartidos(partidos, jornada);
                    // The version is recorded after storing, so a failed round keeps its previous
                    // version.
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            }
        }

        // Any failure leaves the result empty, although the other rounds were already stored.
        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }

}
