/*
 * Turns a list of Partido matches into list rows that show the home and away team descriptions,
 * and tints every even-numbered row dark red. The constructor keeps its list in data. getCount and
 * getView both read that list, so the row count and the item lookup agree. add and addAll go
 * through the ArrayAdapter base class.
 */
package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Partido;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class PartidoCalendarioAdapter extends ArrayAdapter<Partido> {

    List<Partido> data = new LinkedList<Partido>();
    int layoutResourceId;
    Context context;

    public PartidoCalendarioAdapter(Context context, int layoutViewResourceId, List<Partido> objects) {
        super(context,layoutViewResourceId,objects);

        this.layoutResourceId = layoutViewResourceId;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The stored context is cast to Activity to reach its inflater, so the adapter must be
        // built with an Activity; any other Context fails here with a ClassCastException. Each
        // call inflates a fresh partidoitem row and does not reuse convertView, so no colour set
        // on an earlier row carries over.
        LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
        View rowPartido = inflater.inflate(R.layout.partidoitem, null);

        TextView equipoLocalTxt = (TextView) rowPartido.findViewById(R.id.equipoLocal);
        TextView equipoVisitanteTxt = (TextView) rowPartido.findViewById(R.id.equipoVisitante);
        TextView versus = (TextView) rowPartido.findViewById(R.id.versus);

        Partido partido = this.data.get(position);

        equipoLocalTxt.setText(partido.getEquipoLocal().getDescripcion());
        equipoVisitanteTxt.setText(partido.getEquipoVisitante().getDescripcion());

        // Even positions such as 0, 2 and 4 get dark red on both team names and the versus label.
        // Odd positions keep the layout's own colours.
        if (position % 2 == 0) {
            equipoLocalTxt.setTextColor(this.context.getResources().getColor(R.color.rojo_oscuro));
            versus.setTextColor(this.context.getResources().getColor(R.color.rojo_oscuro));
            equipoVisitanteTxt.setTextColor(this.context.getResources().getColor(R.color.rojo_oscuro));
        }

        return rowPartido;
    }


    @Override
    public void add(Partido object) {
        super.add(object);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void addAll(Collection<? extends Partido> collection) {
        for(Partido partido:collection){
            this.add(partido);
        }
    }
}
