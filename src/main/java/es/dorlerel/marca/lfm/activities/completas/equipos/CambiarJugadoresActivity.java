/*
 * Lets the user swap players in their team, then has a server validate and apply the swaps. The
 * team is fetched in the background by its nie and split into four position lists. Each swap
 * picked in SeleccionJugadorAcambiarActivity edits those lists, is recorded in cambiosRealizados,
 * and triggers a repaint of the lineup and remaining budget. Confirming runs a validation task,
 * shows the cost in a dialog, then runs the task that applies the swaps and opens
 * SaldoUsuarioMediaTech, whose result closes this screen. Every exit sets RESULT_OK with a
 * cambioRealizado extra telling the caller whether swaps were applied.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.marca.mediatech.comunicacion.saldo.SaldoUsuarioMediaTech;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.JugadorConEstadisticasAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCambiosRealizar;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioCambiosValidar;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioLFM;
import es.dorlerel.marca.lfm.models.CambioJugadores;
import es.dorlerel.marca.lfm.models.Configuracion;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Also acts as the adapter's OnHacerCambioListener, so tapping a row in any position list leads
 * into the same swap flow as irCambiarJugador.
 */
public class CambiarJugadoresActivity extends LFMActivity implements Constantes, JugadorConEstadisticasAdapter.OnHacerCambioListener {
    /**
     * Pending swaps, one out/in pair per entry. Sent unchanged to both the validation and the
     * apply task, and replaced by an empty list whenever the team is reloaded.
     */
    private ArrayList<CambioJugadores> cambiosRealizados;
    public static int REQUEST_CODE = 12;
    private Equipo mEquipo;
    private ArrayList<Jugador> porterosEquipo;
    private ArrayList<Jugador> defensasEquipo;
    private ArrayList<Jugador> mediosEquipo;
    private ArrayList<Jugador> delanterosEquipo;
    private LinearLayout capaAlineacionPorteros;
    private LinearLayout capaAlineacionDefensas;
    private LinearLayout capaAlineacionMedios;
    private LinearLayout capaAlineacionDelanteros;
    private EquipoUsuarioLFM equipoUsuarioLFM;
    private EquipoUsuarioCambiosValidar equipoUsuarioCambiosValidar;
    private EquipoUsuarioCambiosRealizar equipoUsuarioCambiosRealizar;
    private TareaComunicacion tareaValidarCambios;
    private TareaComunicacion tareaRealizarCambios;
    /**
     * Number-of-paid-changes string from the server. Set only when mensajeTipo is "1", and parsed
     * as a double when the confirmation dialog is built.
     */
    private String cambiosPago;
    /**
     * Server message text. Written in doInBackground and read later in onPostExecute, the dialog
     * and the toasts.
     */
    private String mensajeCambios;
    /**
     * Sum of the prices of every player currently in the four lists. Recomputed on each repaint
     * and handed to the selection screen; it stays 0 until the team has loaded.
     */
    private int presupuestoGastado;
    private ColorStateList colorPresupuesto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_cambios_equipo);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // Empty lists give onActivityResult and the repaint something to work on before the
        // background fetch replaces them.
        cambiosRealizados = new ArrayList<>();
        porterosEquipo = new ArrayList<>();
        defensasEquipo = new ArrayList<>();
        mediosEquipo = new ArrayList<>();
        delanterosEquipo = new ArrayList<>();

        equipoUsuarioLFM = new EquipoUsuarioLFM();
        equipoUsuarioCambiosValidar = new EquipoUsuarioCambiosValidar();
        equipoUsuarioCambiosRealizar = new EquipoUsuarioCambiosRealizar();

        capaAlineacionPorteros = (LinearLayout) findViewById(R.id.capaAlineacionPorteros);
        capaAlineacionDefensas = (LinearLayout) findViewById(R.id.capaAlineacionDefensas);
        capaAlineacionMedios = (LinearLayout) findViewById(R.id.capaAlineacionMedios);
        capaAlineacionDelanteros = (LinearLayout) findViewById(R.id.capaAlineacionDelanteros);

        // Only the nie of this team is used before the fetch overwrites mEquipo with the complete
        // team.
        mEquipo = getIntent().getParcelableExtra("Equipo");

        // Must come after the layouts are looked up, because the fetch callback paints into them.
        lanzarTareaComunicacion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two flows return here: the player picker, and the balance screen opened after swaps are
        // applied.
        if (SeleccionJugadorAcambiarActivity.CODE_REQUEST == requestCode) {
            if (resultCode == RESULT_OK) {
                Jugador jugadorACambiar = data.getExtras().getParcelable("jugadorACambiar");
                Jugador jugadorCambio = data.getExtras().getParcelable("jugadorCambio");

                if ((jugadorACambiar != null) && (jugadorCambio != null)) {
                    // Relies on Jugador.equals. Picking the same player as both out and in is
                    // refused without recording anything.
                    if (jugadorACambiar.equals(jugadorCambio)) {
                        Toast.makeText(getApplicationContext(), "No puedes hacer un cambio de un jugador por si mismo", Toast.LENGTH_SHORT).show();
                    } else if (porterosEquipo.contains(jugadorCambio) || defensasEquipo.contains(jugadorCambio) || mediosEquipo.contains(jugadorCambio) || delanterosEquipo.contains(jugadorCambio)) {
                        Toast.makeText(getApplicationContext(), "No puedes cambiar a un jugador por otro que ya esta en el equipo.", Toast.LENGTH_SHORT).show();
                    } else {
                        CambioJugadores cambio = new CambioJugadores();
                        cambio.setJugadorEntra(jugadorCambio);
                        cambio.setJugadorSale(jugadorACambiar);

                        // If an earlier entry matches the new swap according to
                        // comprobarJugadorMismoEntrantePorSaliente, that entry keeps its outgoing
                        // player and takes the new incoming one. The list then holds one entry
                        // instead of two, and at most one entry is updated per swap.
                        boolean cambioHecho = false;
                        Iterator<CambioJugadores> itCambios = cambiosRealizados.iterator();
                        while (itCambios.hasNext() && !cambioHecho) {
                            CambioJugadores cambioJugadores = itCambios.next();
                            if (cambioJugadores.comprobarJugadorMismoEntrantePorSaliente(cambio)) {
                                cambioJugadores.setJugadorEntra(cambio.getJugadorEntra());
                                cambioHecho = true;
                            }
                        }
                        if (!cambioHecho) {
                            cambiosRealizados.add(cambio);
                        }

                        // Position codes "1" to "4" select the lists painted as PORTEROS,
                        // DEFENSAS, MEDIOS and DELANTEROS. A player with any other code is still
                        // recorded in the swap but is not removed from any list.
                        if (jugadorACambiar.getPosicion().equals("1")) {
                            porterosEquipo.remove(jugadorACambiar);
                        } else if (jugadorACambiar.getPosicion().equals("2")) {
                            defensasEquipo.remove(jugadorACambiar);
                        } else if (jugadorACambiar.getPosicion().equals("3")) {
                            mediosEquipo.remove(jugadorACambiar);
                        } else if (jugadorACambiar.getPosicion().equals("4")) {
                            delanterosEquipo.remove(jugadorACambiar);
                        }

                        // The incoming player joins the list for its own position, which can
                        // differ from the outgoing player's, so list sizes may change.
                        if (jugadorCambio.getPosicion().equals("1")) {
                            porterosEquipo.add(jugadorCambio);
                        } else if (jugadorCambio.getPosicion().equals("2")) {
                            defensasEquipo.add(jugadorCambio);
                        } else if (jugadorCambio.getPosicion().equals("3")) {
                            mediosEquipo.add(jugadorCambio);
                        } else if (jugadorCambio.getPosicion().equals("4")) {
                            delanterosEquipo.add(jugadorCambio);
                        }

                        // The repaint re-sorts the lists and recomputes presupuestoGastado, so the
                        // next picker launch sees the new spending.
                        actualizarVisualizacionCambiar();
                    }
                }
            }
        } else if (SaldoUsuarioMediaTech.CODE_REQUEST == requestCode) {
            // The returned balance is stored for the user whether or not this was only a balance
            // query.
            if (resultCode == RESULT_OK) {
                boolean consulta = data.getExtras().getBoolean("consulta");
                String balanceTotal = data.getExtras().getString("balanceTotal");
                ServicioUsuario.setSaldoUsuario(balanceTotal, this);

                // A non-query visit is the one opened after swaps were applied, so this screen
                // closes and reports that a change was made.
                if (!consulta) {
                    Intent intent = new Intent();
                    intent.putExtra("cambioRealizado", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (!data.getExtras().getBoolean("consulta")) {
                // The swaps were applied even though the balance could not be read.
                Intent intent = new Intent();
                intent.putExtra("cambioRealizado", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * The view's tag must hold a Jugador. A player whose getBloqueado is "S" gets only a toast and
     * no picker.
     */
    public void irCambiarJugador(View vista) {
        Jugador jugador = (Jugador) vista.getTag();

        if (jugador.getBloqueado().equals("S")) {
            Toast.makeText(this, jugador.getNombre() + " está bloqueado.", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(getApplicationContext(), SeleccionJugadorAcambiarActivity.class);
            i.putExtra("Jugador", jugador);
            // Passes the current spending so the picker can work from the budget as it stands
            // after local swaps.
            i.putExtra("presupuestoGastado", presupuestoGastado);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(i, SeleccionJugadorAcambiarActivity.CODE_REQUEST);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always reports cambioRealizado false, even when swaps were recorded locally but not
        // applied.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("cambioRealizado", false);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void verificacionCambios(View view) {
        // Validation is never started with an empty swap list.
        if (cambiosRealizados.size() > 0) {
            lanzarTareaValidarCambios();
        } else {
            Toast.makeText(getApplicationContext(), "No has realizado ningún cambio todavía", Toast.LENGTH_LONG).show();
        }
    }

    public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion, String demarcacion) {
        pintaAlineacionJugadores(jugadoresEquipo, capaAlineacion, demarcacion, false);
    }

    /**
     * Rebuilds the layout from scratch each time: one header showing the position label and player
     * count, then one adapter row per player. For example, three defenders give a header showing 3
     * followed by three rows.
     */
    public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion, String demarcacion, boolean borrarJugadores) {
        capaAlineacion.removeAllViews();
        JugadorConEstadisticasAdapter jugadoresCampoAdapter = new JugadorConEstadisticasAdapter(actividad, R.layout.item_jugador_con_estadisticas, jugadoresEquipo);

        View vistaCabecera = jugadoresCampoAdapter.crearCabecera(demarcacion, String.valueOf(jugadoresEquipo.size()));
        ViewGroup.LayoutParams parametrosCabecera = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        vistaCabecera.setLayoutParams(parametrosCabecera);
        capaAlineacion.addView(vistaCabecera);

        int count = jugadoresEquipo.size();
        for (int i = 0; i < count; i++) {
            // Rows are created fresh with no recycled view, because the layout is cleared before
            // every repaint.
            View vistaJugador = jugadoresCampoAdapter.getView(i, null, null);
            ViewGroup.LayoutParams parametros = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            vistaJugador.setLayoutParams(parametros);

            capaAlineacion.addView(vistaJugador);
        }
    }

    /**
     * Copies the team's position lists, so swaps edit these copies and leave the Equipo's own
     * lists as they were. The copied lists still share the same Jugador objects.
     */
    private void inicializarVisualizacionCambiar(Equipo equipo) {
        mEquipo = equipo;
        // Any swaps recorded before a reload are discarded, because they referred to the previous
        // lineup.
        cambiosRealizados = new ArrayList<>();
        porterosEquipo = new ArrayList<>(mEquipo.getPorteros());
        defensasEquipo = new ArrayList<>(mEquipo.getDefensas());
        mediosEquipo = new ArrayList<>(mEquipo.getMedios());
        delanterosEquipo = new ArrayList<>(mEquipo.getDelanteros());
        actualizarVisualizacionCambiar();
    }

    private void actualizarVisualizacionCambiar() {
        // Sorting by name keeps a newly added player from simply landing at the end of its list.
        Collections.sort(porterosEquipo, Jugador.getNameComparator());
        Collections.sort(defensasEquipo, Jugador.getNameComparator());
        Collections.sort(mediosEquipo, Jugador.getNameComparator());
        Collections.sort(delanterosEquipo, Jugador.getNameComparator());

        ArrayList<Jugador> jugadores = new ArrayList<>();
        jugadores.addAll(porterosEquipo);
        jugadores.addAll(defensasEquipo);
        jugadores.addAll(mediosEquipo);
        jugadores.addAll(delanterosEquipo);

        Configuracion configuracionLFM = datosLFM.obtenerConfiguracion();

        int maxPresupuesto = configuracionLFM.getMaxPresupuesto();
        presupuestoGastado = 0;
        Iterator<Jugador> itJugadores = jugadores.iterator();
        while (itJugadores.hasNext()) {
            Jugador jugador = itJugadores.next();
            // Prices are numeric strings. A non-numeric price makes parseInt throw
            // NumberFormatException and stops the repaint.
            presupuestoGastado += Integer.parseInt(jugador.getPrecio());
        }
        // Example: a maximum of 200 with prices totalling 210 gives -10, shown as "-10 Millones".
        int presupuestoRestante = maxPresupuesto - presupuestoGastado;

        ((TextView) findViewById(R.id.texto_presupuesto_disponible)).setText(R.string.presupuesto_disponible_);
        TextView dineroDisponible = (TextView) findViewById(R.id.presupuesto_disponible);
        dineroDisponible.setText(presupuestoRestante + " Millones");

        // Only a negative remainder changes the colour; a zero or positive value restores the
        // layout's colour.
        if (colorPresupuesto == null) {
            colorPresupuesto = dineroDisponible.getTextColors();
        }
        if (presupuestoRestante < 0) {
            dineroDisponible.setTextColor(getResources().getColor(R.color.rojo_marca));
        } else {
            dineroDisponible.setTextColor(colorPresupuesto);
        }

        pintaAlineacionJugadores(porterosEquipo, capaAlineacionPorteros, "PORTEROS");
        pintaAlineacionJugadores(defensasEquipo, capaAlineacionDefensas, "DEFENSAS");
        pintaAlineacionJugadores(mediosEquipo, capaAlineacionMedios, "MEDIOS");
        pintaAlineacionJugadores(delanterosEquipo, capaAlineacionDelanteros, "DELANTEROS");
    }

    /**
     * Resets the lists from mEquipo, then closes at once, reporting that no change was made.
     */
    public void limpiarCambiosEquipos(View view) {
        inicializarVisualizacionCambiar(mEquipo);
        Intent intent = new Intent();
        intent.putExtra("cambioRealizado", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("cambioRealizado", false);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void lanzarTareaComunicacion() {
        // Loads the full team for the given nie with an empty jornada. On success the lists are
        // rebuilt on the UI thread, because views cannot be touched from doInBackground.
        tareaComunicacionActivity = new TareaComunicacion(actividad) {
            @Override
            protected Integer doInBackground(Object... params) {
                int resultado = 0;

                Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                parametros.put("nieSolicitud", mEquipo.getNie());
                parametros.put("jornadaSolicitud", "");

                Hashtable<String, Object> respuesta = equipoUsuarioLFM.ejecutaAccionBackground(actividad, parametros);

                if (respuesta.containsKey("equipoCompleto")) {
                    final Equipo equipoCompleto = (Equipo) respuesta.get("equipoCompleto");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inicializarVisualizacionCambiar(equipoCompleto);
                        }
                    });
                } else {
                    // A failed load leaves the current lists and pending swaps as they were and
                    // only shows a warning.
                    resultado = -1;
                    mostrarMensajeAviso("No se ha podido obtener el equipo para hacer cambios", R.color.rojo_marca);
                }

                return resultado;
            }
        };
        tareaComunicacionActivity.execute();
    }

    public void lanzarTareaValidarCambios() {
        tareaValidarCambios = new TareaComunicacion(actividad) {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Result codes from doInBackground: 0 means valid, -2 means the server asked for
                // the team to be reloaded, and -1 is any other failure, which shows only the
                // warning already raised.
                if (result == 0) {
                    Configuracion configuracion = datosLFM.obtenerConfiguracion();
                    // Example: cambiosPago "3" with getMaxPrecioCambio 2 shows a total cost of 6.0
                    // euros.
                    double costeCambios = Double.parseDouble(cambiosPago) * configuracion.getMaxPrecioCambio();
                    AlertDialog.Builder builder = new AlertDialog.Builder(actividad);
                    builder.setTitle("Confirmar el cambio");
                    builder.setMessage(mensajeCambios + " El coste total es de " + costeCambios + " euros, ¿Continuar?");
                    builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Only a positive answer sends the swaps. Answering no keeps
                            // cambiosRealizados, so the user can edit and validate again.
                            lanzarTareaRealizarCambios();
                        }
                    });
                    builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (result == -2) {
                    // Reloading through lanzarTareaComunicacion discards all pending swaps and
                    // repaints the team from the server.
                    lanzarTareaComunicacion();
                }
            }

            @Override
            protected Integer doInBackground(Object... params) {
                int resultado = 0;

                Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                parametros.put("nieSolicitud", mEquipo.getNie());
                parametros.put("cambiosRealizados", cambiosRealizados);

                Hashtable<String, Object> respuesta = equipoUsuarioCambiosValidar.ejecutaAccionBackground(actividad, parametros);

                String mensaje = (String) respuesta.get("mensaje");
                String tipoMensaje = (String) respuesta.get("mensajeTipo");

                // mensajeCambios and cambiosPago are set only on success. On failure the dialog is
                // not shown, so stale values from an earlier run are never displayed.
                if (tipoMensaje.equals("1")) {
                    mensajeCambios = mensaje;
                    cambiosPago = (String) respuesta.get("cambiosPago");
                } else if (tipoMensaje.equals("-2")) {
                    resultado = -2;
                    mostrarMensajeAviso(mensaje, R.color.rojo_marca);
                } else {
                    resultado = -1;
                    mostrarMensajeAviso(mensaje, R.color.rojo_marca);
                }

                return resultado;
            }
        };
        tareaValidarCambios.execute();
    }

    public void lanzarTareaRealizarCambios() {
        tareaRealizarCambios = new TareaComunicacion(actividad) {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Applied swaps are followed by the balance screen, opened as a non-query. Its
                // result in onActivityResult stores the balance and finishes this activity with
                // cambioRealizado true.
                if (result == 0) {
                    Intent intent = new Intent(getApplicationContext(), SaldoUsuarioMediaTech.class);
                    intent.putExtra("IDSession", ServicioUsuario.getIDSessionMediaTech(actividad));
                    intent.putExtra("consulta", false);
                    startActivityForResult(intent, SaldoUsuarioMediaTech.CODE_REQUEST);

                    Toast.makeText(getApplicationContext(), mensajeCambios, Toast.LENGTH_LONG).show();
                } else if (result == -2) {
                    // The team is reloaded from the server, which also clears the local swap list.
                    Toast.makeText(getApplicationContext(), mensajeCambios + " Se ha reiniciado tu equipo.", Toast.LENGTH_LONG).show();
                    lanzarTareaComunicacion();
                } else {
                    // mensajeCambios is overwritten in every doInBackground run, so the prefix is
                    // added only once per attempt.
                    mensajeCambios = "ERROR --> " + mensajeCambios;
                    Toast.makeText(getApplicationContext(), mensajeCambios, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected Integer doInBackground(Object... params) {
                int resultado = 0;

                Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                parametros.put("nieSolicitud", mEquipo.getNie());
                parametros.put("cambiosRealizados", cambiosRealizados);

                Hashtable<String, Object> respuesta = equipoUsuarioCambiosRealizar.ejecutaAccionBackground(actividad, parametros);

                // Unlike validation, the message is kept whatever the outcome, because every
                // branch of onPostExecute shows it.
                mensajeCambios = (String) respuesta.get("mensaje");
                String tipoMensaje = (String) respuesta.get("mensajeTipo");

                // Same codes as validation: "1" is success, "-2" asks for a reload, and anything
                // else is a failure.
                if (tipoMensaje.equals("1")) {
                    cambiosPago = (String) respuesta.get("cambiosPago");
                } else if (tipoMensaje.equals("-2")) {
                    resultado = -2;
                    mostrarMensajeAviso(mensajeCambios, R.color.rojo_marca);
                } else {
                    resultado = -1;
                    mostrarMensajeAviso(mensajeCambios, R.color.rojo_marca);
                }

                return resultado;
            }
        };
        tareaRealizarCambios.execute();
    }

    @Override
    public void onHacerCambio(Jugador jugador) {
        // A throwaway View only carries the player as its tag, so adapter taps reuse
        // irCambiarJugador, including its locked-player check.
        View vista = new View(this);
        vista.setTag(jugador);
        irCambiarJugador(vista);
    }
}
