/*
 * Renders Jugador rows for a player ranking: name, real team, game value and last-matchday points,
 * each taken from the item at that position in the ArrayAdapter's list. addAll pushes items in one
 * by one through add.
 */
package es.dorlerel.marca.lfm.adapters.clasificaciones;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jugador;

import java.util.Collection;
import java.util.List;

public class JugadorClasificacionAdapter extends ArrayAdapter<Jugador> {

    private int layoutResourceId;
    private Activity context;

    public JugadorClasificacionAdapter(Activity context, int layoutViewResourceId, List<Jugador> objects) {
        super(context,layoutViewResourceId,objects);

        this.layoutResourceId = layoutViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(this.layoutResourceId, parent, false);

        TextView nombreJugador = (TextView) row.findViewById(R.id.nombreJugador);
        TextView nombreEquipoReal = (TextView) row.findViewById(R.id.nombreEquipoReal);
        TextView valorEnElJuego = (TextView) row.findViewById(R.id.Valor_en_el_Juego);
        TextView puntosJornada = (TextView) row.findViewById(R.id.PtosUltimajornada);

        Jugador jugador = this.getItem(position);

        // A null item leaves the freshly inflated row with its layout defaults.
        if(jugador != null) {
            String nombreJug = jugador.getNombre();
            // A star marks any player whose type is set and is not "N". Name X with type "E" shows
            // as "X*", while type "N" or no type shows the bare name.
            if(jugador.getTipoJugador()!=null && !jugador.getTipoJugador().equals("N")) {
                nombreJug+="*";
            }
            nombreJugador.setText(nombreJug);

            nombreEquipoReal.setText(jugador.getNombreEquipoReal());

            // Value and points get fixed suffixes, so a price of 12 becomes "12 Mill" and 7 points
            // become "7 Pts".
            valorEnElJuego.setText(jugador.getPrecio() + " Mill");

            puntosJornada.setText(jugador.getPuntosUltimaJornada()+" Pts");
        }

        return row;
    }

    @Override
    public void addAll(Collection<? extends Jugador> collection) {
        for(Jugador jugador:collection){
            this.add(jugador);
        }
    }

}
