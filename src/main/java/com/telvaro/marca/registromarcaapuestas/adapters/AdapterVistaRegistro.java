/*
 * Pages a registration wizard through seven step fragments, all created once in the constructor
 * and kept for the adapter's lifetime. The pager position is used directly as the list index, so
 * page order is exactly the insertion order.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class AdapterVistaRegistro extends FragmentStatePagerAdapter {

	private ArrayList<VistaPasoRegistro> vistasPasosRegistro = null;

	public AdapterVistaRegistro(final Context context, final FragmentManager fm)
	{
		super(fm);
		// Insertion order fixes page order: position 0 is the intro, position 6 the final screen.
		vistasPasosRegistro = new ArrayList<VistaPasoRegistro>();
		vistasPasosRegistro.add(new VistaPaso0Intro());
		vistasPasosRegistro.add(new VistaPaso1DatosPersonales());
		vistasPasosRegistro.add(new VistaPaso2Direccion());
		vistasPasosRegistro.add(new VistaPaso3Contacto());
		vistasPasosRegistro.add(new VistaPaso4Cuenta());
		vistasPasosRegistro.add(new VistaPaso5Confirmacion());
		vistasPasosRegistro.add(new VistaPaso6PantallaFinal());
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same instance each time for a position rather than building a new one.
		return vistasPasosRegistro.get(position);
	}

	@Override
	public int getCount() {
		return vistasPasosRegistro.size();
	}
}
