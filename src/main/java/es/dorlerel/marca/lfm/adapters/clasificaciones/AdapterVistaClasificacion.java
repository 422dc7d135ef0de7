/*
 * Feeds a view pager with three standings pages, created once in the constructor: per matchday,
 * general and per province, at positions 0, 1 and 2.
 */
package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;

public class AdapterVistaClasificacion extends FragmentStatePagerAdapter {

    private ArrayList<VistaClasificacion> vistasClasificaciones = null;

    public AdapterVistaClasificacion(FragmentManager fm, ServicioDatosLFM datosLFM, Context contexto) {
        super(fm);

        vistasClasificaciones = new ArrayList<VistaClasificacion>();

        vistasClasificaciones.add(new VistaClasificacionJornada());
        vistasClasificaciones.add(new VistaClasificacionGeneral());
        vistasClasificaciones.add(new VistaClasificacionProvincia());
    }

    @Override
    public Fragment getItem(int i) {

        // The same fragment instance comes back for a position on every call, so state held in
        // those fragments lasts as long as this adapter.
        return this.vistasClasificaciones.get(i);
    }

    @Override
    public int getCount() {
        return this.vistasClasificaciones.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are numbered from one, so position 0 gives "OBJECT 1".
        return "OBJECT " + (position + 1);
    }
}
