/*
 * Renders Clasificacion standings rows with position, team and points. When built with onclick
 * true, it makes each row open the DetalleEquipoClasificado screen for that entry. Items live in
 * the ArrayAdapter base class: getView reads them with getItem, and addAll feeds them in one at a
 * time through add.
 */
package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.DetalleEquipoClasificado;
import es.dorlerel.marca.lfm.models.Clasificacion;

import java.util.Collection;
import java.util.List;

public class ClasificacionAdapter extends ArrayAdapter<Clasificacion> {

    private int layoutResourceId;
    private Context context;
    private boolean onclickRow;

    public ClasificacionAdapter(Context context, int layoutViewResourceId, List<Clasificacion> objects, boolean onclick) {
        super(context,layoutViewResourceId,objects);

        this.layoutResourceId = layoutViewResourceId;
        this.context = context;
        this.onclickRow = onclick;
    }

    @Override
    public void addAll(Collection<? extends Clasificacion> collection) {
        for(Clasificacion clasificacion:collection){
            this.add(clasificacion);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Casting the context to Activity means the adapter must be created with an Activity.
        // Inflating against parent without attaching lets the row's layout parameters apply while
        // the ListView still adds the row itself.
        LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
        View row = inflater.inflate(this.layoutResourceId, parent, false);

        Clasificacion clasificacion = getItem(position);

        TextView puestoTxt = (TextView) row.findViewById(R.id.clasif_puesto);
        puestoTxt.setText(clasificacion.getPosicion());

        TextView equipoTxt = (TextView) row.findViewById(R.id.clasif_equipo);
        equipoTxt.setText(clasificacion.getEquipo());

        TextView puntosTxt = (TextView) row.findViewById(R.id.clasif_puntos);
        puntosTxt.setText(clasificacion.getPuntos());

        // Each row is freshly inflated, so a listener from an earlier item cannot linger on a row
        // when onclickRow is false.
        if(this.onclickRow) {
            row.setOnClickListener(new OnClickClasificaciones(clasificacion));
        }

        return row;
    }

    private class OnClickClasificaciones implements View.OnClickListener {

        private Clasificacion clasificacion;

        public OnClickClasificaciones(Clasificacion clasificacion) {
            this.clasificacion = clasificacion;
        }

        @Override
        public void onClick(View vista) {
            // The detail screen receives the entry's order, position and jornada under the keys
            // orden_clasificacion, puesto_clasificacion and tipo_clasificacion. SINGLE_TOP reuses
            // that screen if it is already on top instead of stacking a copy.
            Intent i = new Intent(vista.getContext(), DetalleEquipoClasificado.class);
            i.putExtra("orden_clasificacion", this.clasificacion.getOrden());
            i.putExtra("puesto_clasificacion", this.clasificacion.getPosicion());
            i.putExtra("tipo_clasificacion", this.clasificacion.getJornada());
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }

}
