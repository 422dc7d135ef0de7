/*
 * Base fragment for a standings page. It inflates the standings list layout, binds a
 * ClasificacionAdapter to the fragment's clasificaciones list and hides the selector spinner.
 * Subclasses call onCreateView through super and override actualizarClasificacion to refill the
 * adapter. They also share versionesLFMJSON for version checks.
 */
package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Clasificacion;

import java.util.ArrayList;

public class VistaClasificacion extends Fragment {

    protected ClasificacionAdapter clasificacionAdapter;
    private boolean onclick = false;
    protected VersionesLFMJSON versionesLFMJSON = new VersionesLFMJSON();

    private ArrayList<Clasificacion> clasificaciones = new ArrayList<Clasificacion>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.clasificacionlistado, container, false);


        ListView listaClasificaciones = (ListView) rootView.findViewById(R.id.listaclasificacion);

        // An empty list gets one placeholder row of "-", "-" and "No hay datos". The row is added
        // to the list itself, so the list then holds one entry and the ListView never shows blank.
        if (clasificaciones.size() == 0) {
            Clasificacion clasificacionVacia = new Clasificacion();
            clasificacionVacia.setPosicion("-");
            clasificacionVacia.setPuntos("-");
            clasificacionVacia.setEquipo("No hay datos");
            this.clasificaciones.add(clasificacionVacia);

        }
        clasificacionAdapter = new ClasificacionAdapter(getActivity(), R.layout.clasificacionitem, clasificaciones, onclick);

        listaClasificaciones.setAdapter(clasificacionAdapter);

        Spinner mSpinner = (Spinner) rootView.findViewById(R.id.clasif_combo_selector);
        // INVISIBLE hides the selector but keeps its space in the layout, so a subclass can make
        // it visible again.
        mSpinner.setVisibility(View.INVISIBLE);

        return rootView;
    }

    public void actualizarClasificacion(){

    }


    public ArrayList<Clasificacion> getClasificaciones() {
        return clasificaciones;
    }

    /**
     * Only the field is replaced, and an adapter built over the old list keeps that list. This is
     * why subclasses also clear and refill the adapter.
     */
    public void setClasificaciones(ArrayList<Clasificacion> clasificaciones) {
        this.clasificaciones = clasificaciones;
    }
}
