/*
 * Fragment that shows one team of a challenge: its name, general position, matchday points, and
 * its players grouped into four position rows. The team and a result code arrive in the arguments
 * Bundle and are read in onCreateView. Code 1 applies the drawables boton_estandar_verde and
 * reto_circulo_pestania_verde, code 2 applies boton_estandar and reto_circulo_pestania, and any
 * other code leaves the layout defaults. AdapterVistaRetoEquipos creates one of these per side.
 */
package es.dorlerel.marca.lfm.adapters.retos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.RetoEquipo;

import java.util.ArrayList;
import java.util.Iterator;

public class VistaRetoEquipo extends Fragment {
	private TextView nombreEquipoReto;
	private TextView posicionEquipoReto;
	private TextView puntosEquipoReto;
	/**
	 * Set from the arguments in onCreateView, before pintaJugadoresDemarcacion reads estadoReto.
	 */
	private RetoEquipo retoEquipo;
	private int estadoReto;
	
    /**
     * Needed for the system to recreate the fragment; the restored arguments Bundle then supplies
     * the data.
     */
    public VistaRetoEquipo() {
    }

    /**
     * Arguments live in a Bundle, so a fragment the system recreates through the no-argument path
     * gets them back.
     */
    public VistaRetoEquipo(RetoEquipo retoEquipo, int estadoReto) {
        Bundle argumentos = new Bundle();
        argumentos.putParcelable("retoEquipo", retoEquipo);
        argumentos.putInt("estadoReto", estadoReto);
        setArguments(argumentos);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Arguments are read each time the view is built, so a recreated fragment shows the same
        // team.
        retoEquipo = getArguments().getParcelable("retoEquipo");
        estadoReto = getArguments().getInt("estadoReto");
        View rootView = inflater.inflate(R.layout.retolayoutequipo, container, false);
        
        nombreEquipoReto = (TextView) rootView.findViewById(R.id.nombreEquipoReto);
        posicionEquipoReto = (TextView) rootView.findViewById(R.id.posicionEquipoReto);
        puntosEquipoReto = (TextView) rootView.findViewById(R.id.puntosEquipoReto);

        nombreEquipoReto.setText(retoEquipo.getEquipo().getNombre());
        posicionEquipoReto.setText("Pos. " + retoEquipo.getEquipo().getPuestoGeneral());
        // The points string is shown as is, so "-" appears when the matchday has not been scored.
        puntosEquipoReto.setText(retoEquipo.getEquipo().getPtosJornada());
    	// Reto Ganado
        if (estadoReto == 1) {
        	puntosEquipoReto.setBackgroundResource(R.drawable.boton_estandar_verde);
        } else if (estadoReto == 2) {
    	// Reto Perdido
        	puntosEquipoReto.setBackgroundResource(R.drawable.boton_estandar);
        }

        // Goalkeepers, defenders, midfielders and forwards each fill their own row, and each call
        // colours markers with the estadoReto already loaded above.
        pintaJugadoresDemarcacion (inflater, (LinearLayout)rootView.findViewById(R.id.porterosCapa), retoEquipo.getEquipo().getPorteros());
        pintaJugadoresDemarcacion (inflater, (LinearLayout)rootView.findViewById(R.id.defensasCapa), retoEquipo.getEquipo().getDefensas());
        pintaJugadoresDemarcacion (inflater, (LinearLayout)rootView.findViewById(R.id.mediosCapa), retoEquipo.getEquipo().getMedios());
        pintaJugadoresDemarcacion (inflater, (LinearLayout)rootView.findViewById(R.id.delanterosCapa), retoEquipo.getEquipo().getDelanteros());

        return rootView;
    }

	/**
	 * Appends one inflated view per player to the given row, in list order, after any children the
	 * row already has; an empty list adds nothing. The markers are coloured from estadoReto, so
	 * this depends on onCreateView having loaded it first, otherwise it reads 0 and leaves them
	 * uncoloured.
	 */
	public void pintaJugadoresDemarcacion (LayoutInflater inflater, LinearLayout jugadoresCapa, ArrayList<Jugador> jugadores) {
    	jugadoresCapa.setOrientation(LinearLayout.HORIZONTAL);
    	// Se recorre el array de jugadores de la Demarcación
    	Iterator<Jugador> itJugadores = jugadores.iterator();
    	while (itJugadores.hasNext()) {
    		Jugador jugador = itJugadores.next();
    		
    		// Nuevo Jugador
    		View vistaJugador = inflater.inflate(R.layout.retojugadorequipo, jugadoresCapa, false);
    		TextView nombreJugador = (TextView) vistaJugador.findViewById (R.id.nombreJugadorEquipoReto);
    		TextView bolaJugadorEquipoReto = (TextView) vistaJugador.findViewById (R.id.bolaJugadorEquipoReto);
    		        		
	        // Reto Ganado
	        if (estadoReto == 1) {
	        	bolaJugadorEquipoReto.setBackgroundResource(R.drawable.reto_circulo_pestania_verde);
	        } else if (estadoReto == 2) {
	    	// Reto Perdido
	        	bolaJugadorEquipoReto.setBackgroundResource(R.drawable.reto_circulo_pestania);
	        }
    		
    		nombreJugador.setText(jugador.getNombre());
    		jugadoresCapa.addView(vistaJugador);
    	}
	}
	
}
