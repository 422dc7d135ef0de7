/*
 * Shows one team's full detail: its players grouped into goalkeepers, defenders, midfielders and
 * forwards, a spinner of matchdays, and the team's name, shirt, value, positions and points. The
 * team passed in the intent under "Equipo" serves only as the key for the request.
 * lanzarTareaComunicacion sends its nie, plus the chosen matchday code once there is one, to the
 * server on a background task. The full team that comes back is drawn by crearVisualizacion on the
 * UI thread. Picking another matchday in the spinner, or coming back from the player-change screen
 * with a change made, runs the same request again and redraws everything.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.activities.modales.EstadisticasJugadorDialogoActivity;
import es.dorlerel.marca.lfm.adapters.JornadaAdapter;
import es.dorlerel.marca.lfm.adapters.JugadoresSinEstadisticasAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.EquipoUsuarioLFM;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Implements the adapter's OnHacerCambioListener; onHacerCambio sends a player to the statistics
 * screen.
 */
public class DetalleEquipoActivity extends LFMActivity implements Constantes, JugadoresSinEstadisticasAdapter.OnHacerCambioListener {
    private LinearLayout capaAlineacionPorteros;
    private LinearLayout capaAlineacionDefensas;
    private LinearLayout capaAlineacionMedios;
    private LinearLayout capaAlineacionDelanteros;
	private JornadaAdapter mOpcionesAdapter;
	private Spinner mSpinner;
    private Equipo mEquipo;
    private EquipoUsuarioLFM equipoUsuarioLFM;
    /**
     * Matchday whose data is requested; stays null until the spinner first reports a selection,
     * and while it is null the request carries no matchday code.
     */
    private Jornada ultimaJornada = null;
    /**
     * Last spinner position chosen, -1 meaning none yet; kept so the spinner, rebuilt on every
     * redraw, returns to the same matchday.
     */
    private int posicionComboJornada = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_detalle_equipo);

        capaAlineacionPorteros = (LinearLayout) findViewById(R.id.capaAlineacionPorteros);
        capaAlineacionDefensas = (LinearLayout) findViewById(R.id.capaAlineacionDefensas);
        capaAlineacionMedios = (LinearLayout) findViewById(R.id.capaAlineacionMedios);
        capaAlineacionDelanteros = (LinearLayout) findViewById(R.id.capaAlineacionDelanteros);

        equipoUsuarioLFM = new EquipoUsuarioLFM();

		// Activamos la flecha del actionbar
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle( "Detalle del equipo");

        // Without a team there is nothing to request, so the screen shows a notice and closes.
        mEquipo = getIntent().getParcelableExtra("Equipo");
        if (mEquipo != null) {
            /* Comunicacion con el Servidor */
            lanzarTareaComunicacion();
        } else {
            Toast.makeText(getApplicationContext(), "No se ha pasado ningun equipo", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Comprobamos si se ha cambiado algún jugador
		if (CambiarJugadoresActivity.REQUEST_CODE == requestCode && data != null && data.getExtras() != null && data.getExtras().containsKey("cambioRealizado")) {
			boolean cambioRealizado = data.getExtras().containsKey("cambioRealizado");
			if(cambioRealizado) {
				lanzarTareaComunicacion();
			}
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Draws one position block: a header with the position label and the player count (for example
     * "DEFENSAS" with "4" for four defenders), then one row per player, each built by the adapter
     * and stretched to full width.
     */
    public void pintaAlineacionJugadores(ArrayList<Jugador> jugadoresEquipo, LinearLayout capaAlineacion, String demarcacion) {
        // Cleared first because this runs on every reload; without it the rows of the previous
        // load would stay above the new ones.
        capaAlineacion.removeAllViews();
        JugadoresSinEstadisticasAdapter jugadoresCampoAdapter = new JugadoresSinEstadisticasAdapter(actividad, R.layout.item_jugador_no_estadisticas, jugadoresEquipo);
        View vistaCabecera = jugadoresCampoAdapter.crearCabecera(demarcacion, "" + jugadoresEquipo.size());
        LinearLayout.LayoutParams parametrosCabecera = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        vistaCabecera.setLayoutParams(parametrosCabecera);
        capaAlineacion.addView(vistaCabecera);
        int count = jugadoresEquipo.size();
        for (int i = 0; i < count; i++) {
            // A new row per player, with no recycled view and no parent, because the rows go
            // straight into a LinearLayout rather than a list.
            View vistaJugador = jugadoresCampoAdapter.getView(i, null, null);
            // Aplicamos los layout params para colocar el jugador en la fila
            LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            vistaJugador.setLayoutParams(parametros);
            // Insertamos el jugador en la capa de alineacion
            capaAlineacion.addView(vistaJugador);
        }
    }

    // Metodo que crea la vista con todos los elementos del equipo pasado
    private void crearVisualizacion(Equipo equipoAVer) {
        // Keeps the server's full team, so later actions such as opening the change screen or the
        // next request use it.
        mEquipo = equipoAVer;
        // Creamos las listas de jugadores de cada demarcacion
        ArrayList<Jugador> Portero;
        ArrayList<Jugador> Defensas;
        ArrayList<Jugador> Medios;
        ArrayList<Jugador> Delanteros;

        /* Pintamos lo que corresponda */
        Portero = mEquipo.getPorteros();
        Defensas = mEquipo.getDefensas();
        Medios = mEquipo.getMedios();
        Delanteros = mEquipo.getDelanteros();

        // Each position list is sorted by player name before drawing.
        Collections.sort(Portero, Jugador.getNameComparator());
        Collections.sort(Defensas, Jugador.getNameComparator());
        Collections.sort(Medios, Jugador.getNameComparator());
        Collections.sort(Delanteros, Jugador.getNameComparator());
        /* Delegamos a un metodo para que pinte los jugadores dentro de la capa que manda como parametro */
        pintaAlineacionJugadores(Portero, capaAlineacionPorteros, "PORTEROS");
        pintaAlineacionJugadores(Defensas, capaAlineacionDefensas, "DEFENSAS");
        pintaAlineacionJugadores(Medios, capaAlineacionMedios, "MEDIOS");
        pintaAlineacionJugadores(Delanteros, capaAlineacionDelanteros, "DELANTEROS");

        mSpinner = (Spinner) findViewById(R.id.SeleccionJornada);

        // The spinner offers the matchdays from the team's starting matchday up to the current
        // one, as returned by datosLFM.
        ArrayList<Jornada> jornadasActualizadas = datosLFM.obtenerJornadasPosterioresYActual(mEquipo.getJornadaInicio());
        mOpcionesAdapter = new JornadaAdapter(this, jornadasActualizadas);
        mSpinner.setAdapter(mOpcionesAdapter);
        // Restores the previously chosen position after a reload; on the first draw the spinner
        // keeps the adapter's default.
        if (posicionComboJornada != -1){
	        mSpinner.setSelection(posicionComboJornada);
        }

        // Each selection stores its position and hands the matchday to CargarJornada, which
        // decides whether to reload.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Jornada JornadaSeleccionada =(Jornada) parent.getItemAtPosition(position);
                posicionComboJornada = position;
                CargarJornada(JornadaSeleccionada);// Recarga de datos
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CargarUltimaJornada();
            }
        });

        TextView nombre = (TextView) findViewById(R.id.nombreEquipo);
        nombre.setText(mEquipo.getNombre());
        ImageView camiseta = (ImageView) findViewById(R.id.camiseta);
        camiseta.setImageResource(Util.obtenerCamiseta(mEquipo.getCodEquipacion()));

        // Modificacion del texto del presupuesto
        TextView textoPptoDisponible = (TextView) findViewById(R.id.texto_presupuesto_disponible);
        textoPptoDisponible.setText(R.string.presupuesto_gastado_);

        TextView valoreq = (TextView) findViewById(R.id.presupuesto_disponible);
        // Integer.parseInt needs the team value to be a whole number; any other text throws here.
        valoreq.setText(Integer.parseInt(mEquipo.getValorequipo()) + " Millones");

        TextView Puestogral = (TextView) findViewById(R.id.PuestoGeneral);
        Puestogral.setText((String.valueOf(mEquipo.getPuestoGeneral()) + " º"));

        TextView Puntosgral = (TextView) findViewById(R.id.PuntosGeneral);
        Puntosgral.setText(mEquipo.getPtosGeneral());

        TextView PuestoJr = (TextView) findViewById(R.id.PuestoJornada);
        PuestoJr.setText((String.valueOf(mEquipo.getPuestoJornada()) + " º"));

        TextView PuntosJr = (TextView) findViewById(R.id.PuntosJornada);
        PuntosJr.setText(mEquipo.getPtosJornada());

    }

    /**
     * Only shows a notice; no data is loaded.
     */
    protected void CargarUltimaJornada() {
        Toast.makeText(this, "Cargada la ultima Jornada", Toast.LENGTH_SHORT).show();

    }

    /**
     * Load a jornada
     * */
    protected void CargarJornada(Jornada jornadaSeleccionada) {

        // The first selection only records the matchday, because the data on screen came from the
        // request made without one. Later selections reload only when the code differs, so
        // reselecting the same matchday, including when the redraw restores the position, does not
        // start another request.
        if (ultimaJornada != null) {
            // Carga la jornada solo si hay cambio en el combo
            if (!jornadaSeleccionada.getCodigo().equals(ultimaJornada.getCodigo())) {
            	ultimaJornada = jornadaSeleccionada;
            	lanzarTareaComunicacion();
            }
        } else { // Primera vez que entramos en el metodo
            Toast.makeText(this, "Cargada la jornada " + jornadaSeleccionada.getDescripcion(), Toast.LENGTH_SHORT).show();
            ultimaJornada = jornadaSeleccionada;
        }
    }

    ///******* Ir a la actividad Cambiar Jugadores ******///
    public void irCambiarJugadores(View vista) {
        // Started for a result so that onActivityResult can reload the team if players were
        // changed.
        Intent i = new Intent(this, CambiarJugadoresActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("Equipo", mEquipo);
        startActivityForResult(i, CambiarJugadoresActivity.REQUEST_CODE);
    }

    ///******* Ir a las estadisticas del jugador ******///
    public void irCambiarJugador(View vista) {
    	// The tapped view must carry the Jugador as its tag.
    	Jugador jugador = (Jugador) vista.getTag();
    	Intent i = new Intent(this, EstadisticasJugadorDialogoActivity.class);
    	i.putExtra("Jugador", jugador);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }


	@Override
    public void lanzarTareaComunicacion() {
        tareaComunicacionActivity = new TareaComunicacion(actividad) {
            @Override
            protected Integer doInBackground(Object... params) {
                int resultado = 0;
                // Request parameters: the team's nie always, plus the matchday code once one has
                // been chosen.
                Hashtable<String, Object> parametros = new Hashtable<String, Object>();
                parametros.put("nieSolicitud", mEquipo.getNie());
                if (ultimaJornada != null) {
                    // id de la jornada para el parámetro
                    parametros.put("jornadaSolicitud", ultimaJornada.getCodigo());
                }
                Hashtable<String, Object> respuesta = equipoUsuarioLFM.ejecutaAccionBackground(actividad, parametros);
                if (respuesta.containsKey("equipoCompleto")) {
                    final Equipo equipoCompleto = (Equipo) respuesta.get("equipoCompleto");
                    // Views may only be changed on the UI thread, so the drawing is posted there
                    // from this background method.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	crearVisualizacion(equipoCompleto);
                        }
                    });
                } else {
                    // -1 marks a failed load; no redraw happens, so the screen keeps what it
                    // showed before.
                    resultado = -1;
                    String mensaje = "No se ha podido obtener el detalle del equipo";
                    mostrarMensajeAviso(mensaje, R.color.rojo_marca);
                }
                return resultado;
            }
        };
        tareaComunicacionActivity.execute();
    }


	@Override
	public void onHacerCambio(Jugador jugador) {
		// A throwaway View carries the player as its tag, so irCambiarJugador, which reads the
		// tag, can be reused as it is.
		View vista = new View(this);
		vista.setTag(jugador);
		irCambiarJugador(vista);
	}
}
