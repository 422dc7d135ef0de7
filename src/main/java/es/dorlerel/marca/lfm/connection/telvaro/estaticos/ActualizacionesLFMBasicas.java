/*
 * Runs the same per-entry download, store and version update as the full update class, but only
 * for the rounds, players, real teams and provinces files. Any other name in the list is skipped
 * without counting and without an error. Each entry is wrapped in its own try and errors are
 * gathered in mensajeError. The output table carries the version list and the applied count only
 * when no entry failed.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * Actualiza Jornadas, Jugadores, Equipos reales y Provincias
 *
 */
public class ActualizacionesLFMBasicas extends Conexion {

    public ActualizacionesLFMBasicas() {
        super();
        // Each download URL is the inherited base URL plus this season folder plus a fixed file
        // name.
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

        // An absent versionesUpdate key gives an empty list, and the method then returns that list
        // with a count of 0.
        ArrayList<Version> vUpdates = (ArrayList<Version>)mDataIn.get("versionesUpdate");
        if(vUpdates == null) {
            vUpdates = new ArrayList<Version>();
        }
        StringBuffer mensajeError = new StringBuffer("");

        int n = 0;
        for(Version ver : vUpdates) {

            if(ver.getValor().equals("jornadas.json")) {
                try {
                    ArrayList<Jornada> jornadas = UtilActualizaciones.obtieneJornadas(context, URL_ESTATICOS + "jornadas.json");
                    datosLFM.actualizarJornadas(jornadas);
                    // The data is stored before the version is recorded, so a failed download or
                    // store keeps the old version for that file.
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch(Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().equals("jugadores.json")) {
                try {
                    ArrayList<Jugador> jugadores = UtilActualizaciones.obtieneJugadores(context, URL_ESTATICOS + "jugadores.json");
                    datosLFM.actualizarJugadores(jugadores);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().startsWith("equipos_reales.json")) {
                try {
                    ArrayList<EquiposReales> equiposReales = UtilActualizaciones.obtenerEquiposReales(context, URL_ESTATICOS + "equipos_reales.json");
                    datosLFM.actualizarEquiposReales(equiposReales);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().startsWith("provincias.json")) {
                try {
                    ArrayList<Provincia> provincias = UtilActualizaciones.obtenerProvincias(context, URL_ESTATICOS + "provincias.json");
                    datosLFM.actualizarProvincias(provincias);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            }
        }

        // A single failure empties the result even though earlier and later entries were already
        // stored. The newline prefix on each message keeps the buffer non-empty even for
        // exceptions without a message.
        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }

}
