/*
 * Builds a two-page pager of team fragments for one challenge, always with the user's own team
 * first and the opponent second. Each page gets a result code that the fragment uses to colour its
 * points: 1 for the side with more matchday points, 2 for the side with fewer, and 0 for both when
 * they tie or when points are missing. The pages are decided once in the constructor, and getItem
 * and getCount only read that list.
 */
package es.dorlerel.marca.lfm.adapters.retos;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;

public class AdapterVistaRetoEquipos extends FragmentStatePagerAdapter {
	/**
	 * Filled once in the constructor with exactly two fragments: index 0 is the user's team and
	 * index 1 the opponent.
	 */
	private ArrayList<VistaRetoEquipo> vistasEquipos = new ArrayList<VistaRetoEquipo>();
	
	public AdapterVistaRetoEquipos (FragmentManager fm, Reto reto, Activity activity) {
		super(fm);
		
		RetoEquipo equipoPropio;
		RetoEquipo equipoContrario;

		// Own team is the challenger when no challenged team exists yet or when the challenged
		// team belongs to someone else.
		if (reto.getEquipoRetado()==null || !reto.getEquipoRetado().getNickPropietario().equals(ServicioUsuario.getNickUsuario(activity))) {
			equipoPropio = reto.getEquipoRetador();
			equipoContrario = reto.getEquipoRetado();
		} else {
			equipoPropio = reto.getEquipoRetado();
			equipoContrario = reto.getEquipoRetador();
		}
		
		double misPuntos = 0;
		double susPuntos = 0;
		
		// If either team is absent or shows "-", both totals stay 0 and the tie branch below runs.
		// Points use a comma as decimal separator, so "12,5" becomes "12.5" before parsing.
		if (equipoPropio != null && equipoContrario != null && !equipoPropio.getEquipo().getPtosJornada().equals("-") && !equipoContrario.getEquipo().getPtosJornada().equals("-")) {
			misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
        	susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));  		
		}
    	
    	// Never changes from 0, so on a tie both pages get the neutral code, which VistaRetoEquipo
    	// leaves uncoloured.
    	int estadoReto = 0;
    	if (misPuntos > susPuntos) {
    		// Reto Ganado
			vistasEquipos.add (new VistaRetoEquipo(equipoPropio, 1));
			// For example, with own points 45,5 and opponent 38, the own page gets 1 and the
			// opponent page gets 2.
			vistasEquipos.add (new VistaRetoEquipo(equipoContrario, 2));
		} else {
    		if (misPuntos < susPuntos) {
    		// Reto Perdido
    			vistasEquipos.add (new VistaRetoEquipo(equipoPropio, 2));
    			vistasEquipos.add (new VistaRetoEquipo(equipoContrario, 1));
    		} else {
    		// Reto Empatado
    			vistasEquipos.add (new VistaRetoEquipo(equipoPropio, estadoReto));
    			vistasEquipos.add (new VistaRetoEquipo(equipoContrario, estadoReto));
    		}
    	}
	}

    @Override
    public Fragment getItem(int position) {
    	return vistasEquipos.get(position);
    }

    @Override
    public int getCount() {
        return vistasEquipos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based: position 0 reads "OBJECT 1".
        return "OBJECT " + (position + 1);
    }
}
