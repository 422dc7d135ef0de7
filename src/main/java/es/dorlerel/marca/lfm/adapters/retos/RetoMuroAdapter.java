/*
 * Lists challenges for a wall view in which every real item is shown as a pending challenge, with
 * the challenger as the opponent: the opponent's team name, owner nick, ranking, the amount and a
 * publico label. As in RetoAdapter, code "-1" is the load-more row. Unlike RetoAdapter, this
 * adapter does not look up the signed-in user and does not read the estado of real rows.
 */
package es.dorlerel.marca.lfm.adapters.retos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;

import java.util.Collection;
import java.util.List;

public class RetoMuroAdapter extends ArrayAdapter<Reto> {

	private int layoutResourceId;

	public RetoMuroAdapter(Context context, int textViewResourceId, List<Reto> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResourceId = textViewResourceId;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
        
        // A row is inflated before the sentinel check. The load-more branch replaces it with a new
        // view and returns that view instead.
        View row = inflater.inflate(this.layoutResourceId, parent, false);
        
        Reto reto = getItem(position);

        // Se pone el Reto en el Tag del item del listView
        row.setTag(reto);

        // El reto fantasma "-1" es la fila de cargar más retos, como en RetoAdapter.
        if (reto.getCodigo().equals("-1")) {
        	row = inflater.inflate(R.layout.retos_cargar_mas_layout, parent, false);
        	((TextView) row.findViewById (R.id.tituloCargarMas)).setText("Cargar mas retos...");
        	((TextView) row.findViewById (R.id.estadoCargarMas)).setText(reto.getEstado());
        	// The replacement row needs its own tag, because the earlier tag was set on the view
        	// that is discarded.
        	row.setTag(reto);
        	return row;
        }
        
        ImageView imagenEstado = (ImageView) row.findViewById (R.id.retoItemEstadoImagen);
    	TextView tipoReto = (TextView) row.findViewById (R.id.retoItemTipoReto);
        TextView dineroReto = (TextView) row.findViewById (R.id.retoItemCoste);
        TextView nombreContrario = (TextView) row.findViewById (R.id.retoItemNombreEquipoContrario);
        TextView contrarioRanking = (TextView) row.findViewById (R.id.retoItemRankingContrario);

        // The challenger is always taken as the opponent, so the row reads "contra <challenger
        // team> de @<nick>".
        RetoEquipo equipoContrario = reto.getEquipoRetador();

        String textoCosteReto = reto.getMoneyFormateado() + " €";
        String textoContrario = "contra " + equipoContrario.getEquipo().getNombre() + " de @"+equipoContrario.getNickPropietario(); 
        String textoRankingContrario = "Ranking " + equipoContrario.getEquipo().getPuestoGeneral(); 
        String tipoRetoDescripcion = "";
            
        if (reto.getPublico().equals("V")) {
        	tipoRetoDescripcion += "valiente";
        } else if (reto.getPublico().equals("N")) {
        	tipoRetoDescripcion += "ciego";
        } else if (reto.getPublico().equals("S")) {
        	tipoRetoDescripcion += "visible";
        }
        	
        // The pending icon is set for every real row, with no check of the estado.
        imagenEstado.setImageResource(R.drawable.reto_pendiente);
        	
    	// RETO PENDIENTE, EL CONTRARIO ES EL RETADOR
        String textoTipo = "Reto " + tipoRetoDescripcion;
        
        tipoReto.setText(textoTipo);
        dineroReto.setText(textoCosteReto);
        
        nombreContrario.setText(textoContrario);
        contrarioRanking.setText(textoRankingContrario);

        return row;

    }
    
    @Override
    public void addAll(Collection<? extends Reto> collection) {
        for (Reto reto : collection) {
            // Adds elements one at a time through add(), in the collection's iteration order.
            add(reto);
        }
    }
}
