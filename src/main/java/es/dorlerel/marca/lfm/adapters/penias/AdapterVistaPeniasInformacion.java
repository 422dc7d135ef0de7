/*
 * Supplies a view pager with four information pages created once in the constructor. The pager
 * reads getCount for the number of pages and getItem for each position, and getItem returns the
 * same fragment instance each time it is asked for that position.
 */
package es.dorlerel.marca.lfm.adapters.penias;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.dorlerel.marca.lfm.R;

import java.util.ArrayList;

public class AdapterVistaPeniasInformacion extends FragmentStatePagerAdapter {

	private ArrayList<VistaPeniasInformacion> vistasInformacion = null;

	public AdapterVistaPeniasInformacion(FragmentManager fm) {
		super(fm);

		vistasInformacion = new ArrayList<VistaPeniasInformacion>();
		// The order of these additions is the page order, so position 0 shows penias_info_pagina1
		// and position 3 shows penias_info_pagina4.
		vistasInformacion.add(new VistaPeniasInformacion(R.layout.penias_info_pagina1));
		vistasInformacion.add(new VistaPeniasInformacion(R.layout.penias_info_pagina2));
		vistasInformacion.add(new VistaPeniasInformacion(R.layout.penias_info_pagina3));
		vistasInformacion.add(new VistaPeniasInformacion(R.layout.penias_info_pagina4));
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
