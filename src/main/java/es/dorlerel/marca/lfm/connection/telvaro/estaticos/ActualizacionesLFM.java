/*
 * Downloads the season's static JSON files named in a list of Version entries and writes each one
 * into local storage through a ServicioDatosLFM. ejecutaAccionBackground walks the list and picks
 * a download routine from UtilActualizaciones by the entry's file name. It stores the parsed
 * result and then records that entry's version. A failure is collected for its entry and does not
 * stop the loop, and only a run with no failure returns the version list and the count of files
 * applied.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;

import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Equipacion;
import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.util.ArrayList;
import java.util.Hashtable;

public class ActualizacionesLFM extends Conexion {

    /**
     * Appends the season data folder to the base URL inherited from Conexion, so each download URL
     * below is that folder plus a file name.
     */
    public ActualizacionesLFM() {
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

        // A new ServicioDatosLFM is built from the given context on each call and kept in the
        // inherited datosLFM field.
        datosLFM = new ServicioDatosLFM(context);

        // A missing versionesUpdate key is treated as an empty list, so the loop does nothing and
        // the method returns the empty list with a count of 0.
        ArrayList<Version> vUpdates = (ArrayList<Version>)mDataIn.get("versionesUpdate");
        if(vUpdates == null) {
            vUpdates = new ArrayList<Version>();
        }
        // Each failure appends a newline first, so even an exception with a null message leaves
        // this buffer non-empty and marks the run as failed.
        StringBuffer mensajeError = new StringBuffer("");

        // n counts the entries whose download, storage and version update all completed.
        int n = 0;
        for(Version ver : vUpdates) {

            if(ver.getValor().equals("jornadas.json")) {
                try {
                    ArrayList<Jornada> jornadas = UtilActualizaciones.obtieneJornadas(context, URL_ESTATICOS + "jornadas.json");
                    datosLFM.actualizarJornadas(jornadas);
                    // The version is recorded only after the data is stored, so an exception in
                    // the download or the store leaves the stored version for that file unchanged.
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
            } else if(ver.getValor().equals("configuracion_equipos.json")) {
                try {
                    Configuracion configuracion = UtilActualizaciones.obtieneConfiguracionEquipos(context, URL_ESTATICOS + "configuracion_equipos.json");
                    datosLFM.actualizaConfiguracion(configuracion);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().equals("configuracion.json")) {
                try {
                    // This file feeds no local table. The first two strings of the returned array
                    // are saved through UtilDataMTLogin, the first as the login API URL and the
                    // second as the cajero URL.
                    String[] urls = UtilActualizaciones.obtieneConfiguracion(context, URL_ESTATICOS + "configuracion.json");
                    UtilDataMTLogin.guardarURLAPILoginMT(context, urls[0]);
                    UtilDataMTLogin.guardarURLCajeroMT(context, urls[1]);

                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().equals("equipaciones.json")) {
                try {
                    ArrayList<Equipacion> equipaciones = UtilActualizaciones.obtieneEquipaciones(context, URL_ESTATICOS + "equipaciones.json");
                    datosLFM.actualizarEquipaciones(equipaciones);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().equals("tacticas.json")) {
                try {
                    ArrayList<String> tacticas = UtilActualizaciones.obtieneTacticas(context, URL_ESTATICOS + "tacticas.json");
                    datosLFM.actualizarTacticas(tacticas);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().startsWith("partidos_")) {
                try {
                    // The round id is the file name without its prefix and extension, so
                    // partidos_12.json gives 12. That id builds the URL and is also the key under
                    // which the matches are stored.
                    String jornada = ver.getValor().replace("partidos_", "").replace(".json", "");
                    ArrayList<Partido> partidos = UtilActualizaciones.obtenerCalendario(context, URL_ESTATICOS + "partidos_" + jornada + ".json", jornada);
                    datosLFM.actualizarPartidos(partidos, jornada);
                    datosLFM.actualizarVersion(ver);
                    n++;
                } catch (Exception e) {
                    mensajeError.append("\n" + e.getMessage());
                }
            } else if(ver.getValor().startsWith("clas_")) {
                try {
                    if(ver.getValor().equals("clas_general.json")) {
                        ArrayList<Clasificacion> clasificaciones = UtilActualizaciones.obtieneClasificaciones(context, URL_ESTATICOS + ver.getValor(), ver.getValor(), null);
                        datosLFM.actualizarClasificacionGeneral(clasificaciones);

                        // The general table also refreshes one territorial table for each province
                        // already held locally. A failure for any province stops the rest of this
                        // entry, and its version is not recorded.
                        ArrayList<Provincia> provincias = datosLFM.obtenerProvincias();
                        for(Provincia provincia : provincias) {
                            ArrayList<Clasificacion> clasificacionesTerritorial = UtilActualizaciones.obtieneClasificacionesTerritoriales(context, URL_ESTATICOS + "clasificaciones/territorio/" + provincia + "/clas_general.json", provincia.getCodigo());
                            datosLFM.actualizarClasificacionProvincia(clasificacionesTerritorial, provincia.getCodigo());
                        }
                    } else if(ver.getValor().startsWith("clas_jornada_")) {
                        // Same extraction as for matches, so clas_jornada_5.json gives round 5.
                        String jornada = ver.getValor().replace("clas_jornada_", "").replace(".json", "");
                        ArrayList<Clasificacion> clasificaciones = UtilActualizaciones.obtieneClasificaciones(context, URL_ESTATICOS + ver.getValor(), ver.getValor(), jornada);
                        datosLFM.actualizarClasificacionJornada(clasificaciones, jornada);
                    }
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

        // Entries applied before a failure stay stored with their versions updated, yet the caller
        // gets an empty table. For three entries where only the second fails, the first and third
        // are saved but neither key is returned.
        if(mensajeError.toString().equals("")) {
            mDataOut.put("versionesUpdate", vUpdates);
            mDataOut.put("actualizaciones", n);
        }


        return mDataOut;
    }
}
