/*
 * Pages through four fixed information screens. Each is a VistaRetosInformacion fragment that
 * inflates one layout resource, and the order they are added in the constructor is the page order.
 */
package es.dorlerel.marca.lfm.adapters.retos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.dorlerel.marca.lfm.R;

import java.util.ArrayList;

public class AdapterVistaRetosInformacion extends FragmentStatePagerAdapter {
	private ArrayList<VistaRetosInformacion> vistasInformacion = null;
	
	public AdapterVistaRetosInformacion (FragmentManager fm) {
		super(fm);
		
		// The list is built only here, so getCount is 4 and each position always returns the same
		// fragment instance.
		vistasInformacion = new ArrayList<VistaRetosInformacion>();
		
		vistasInformacion.add (new VistaRetosInformacion(R.layout.retosinfopagina1));
		vistasInformacion.add (new VistaRetosInformacion(R.layout.retosinfopagina2));
		vistasInformacion.add (new VistaRetosInformacion(R.layout.retosinfopagina3));
		vistasInformacion.add (new VistaRetosInformacion(R.layout.retosinfopagina4));
	}

    @Override
    public Fragment getItem(int position) {
    	return vistasInformacion.get(position);
    }

    @Override
    public int getCount() {
        return vistasInformacion.size();
    }
}
