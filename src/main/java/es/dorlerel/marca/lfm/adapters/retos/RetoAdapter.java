/*
 * Renders each challenge as a list row, working out which side belongs to the signed-in user by
 * comparing the challenged team's owner nick with the stored user nick. A challenge whose code is
 * "-1" is not real: it is a load-more row that shows its estado text. Real rows choose their texts
 * by estado "P", "A" or "R", and finished ones compare matchday points to show won, lost or tied
 * with a signed amount. Every row carries its Reto as its tag.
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
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Collection;
import java.util.List;

public class RetoAdapter extends ArrayAdapter<Reto> {

	/**
	 * Layout inflated for real challenge rows; the load-more row uses its own fixed layout.
	 */
	private int layoutResourceId;

	public RetoAdapter(Context context, int textViewResourceId, List<Reto> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResourceId = textViewResourceId;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		// The cast requires the adapter to be built with an Activity as its context.
		LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
        
        Reto reto = getItem(position);
        
        View row;
        
        // A code of "-1" marks the load-more row, which shows only a fixed title and the item's
        // estado text.
        if (reto.getCodigo().equals("-1")) {
        	row = inflater.inflate(R.layout.retos_cargar_mas_layout, parent, false);
        	TextView tituloCargarMas = (TextView) row.findViewById (R.id.tituloCargarMas);
        	TextView estadoCargarMas = (TextView) row.findViewById (R.id.estadoCargarMas);
        	
            tituloCargarMas.setText("Cargar mas retos...");
            estadoCargarMas.setText(reto.getEstado());
        	
        } else {

        	// A new row is inflated on every call; convertView is not reused.
        	row = inflater.inflate(this.layoutResourceId, parent, false);

        	ImageView imagenEstado = (ImageView) row.findViewById (R.id.retoItemEstadoImagen);
        	TextView tipoReto = (TextView) row.findViewById (R.id.retoItemTipoReto);
            TextView dineroReto = (TextView) row.findViewById (R.id.retoItemCoste);
            TextView nombreMiEquipoReto = (TextView) row.findViewById (R.id.retoItemNombreMiEquipo);
            TextView nombreContrario = (TextView) row.findViewById (R.id.retoItemNombreEquipoContrario);
            TextView contrarioRanking = (TextView) row.findViewById (R.id.retoItemRankingContrario);
            
            RetoEquipo equipoPropio;
            RetoEquipo equipoContrario;

            // Requires a non-null challenged team. If the user owns the challenged team, the
            // challenger is the opponent; otherwise the user is the challenger.
            if (reto.getEquipoRetado().getNickPropietario().equals(ServicioUsuario.getNickUsuario(getContext()))) {
            	equipoPropio = reto.getEquipoRetado();
            	equipoContrario = reto.getEquipoRetador();            	
            } else {
            	equipoPropio = reto.getEquipoRetador();
            	equipoContrario = reto.getEquipoRetado();
            }
        
            String textoTipo = "";
            // These defaults stand unless a state branch overrides them, so an unknown estado
            // leaves these texts unchanged and the icon as the layout defines it.
            String textoCosteReto = reto.getMoneyFormateado() + " €";
            String textoMiEquipo = ""+equipoPropio.getEquipo().getNombre();
            String textoContrario = "contra " + equipoContrario.getEquipo().getNombre() + " de @"+equipoContrario.getNickPropietario(); 
            String textoRankingContrario = "Ranking " + equipoContrario.getEquipo().getPuestoGeneral(); 
            String tipoRetoDescripcion = "";
            
            // Maps the publico code to a label. An unrecognised code leaves the label empty,
            // giving texts such as "Has lanzado un reto " with a trailing space.
            if (reto.getPublico().equals("V")) {
            	tipoRetoDescripcion += "valiente";
            } else if (reto.getPublico().equals("N")) {
            	tipoRetoDescripcion += "ciego";
            } else if (reto.getPublico().equals("S")) {
            	tipoRetoDescripcion += "visible";
            }
            
            if (reto.getEstado().equals("P")) {
            	imagenEstado.setImageResource(R.drawable.reto_pendiente);
            	// The user is the challenger when the own team's owner nick equals the
            	// challenger's owner nick.
            	if (equipoPropio.getNickPropietario().equals(reto.getEquipoRetador().getNickPropietario())) {
            		// For type "A" no particular opponent has answered yet, so the waiting text
            		// names nobody and the ranking is shown as "-".
            		if (reto.getTipo().equals("A")) {
	                	// RETO AUTOMATICO PENDIENTE, YO HE RETADO
	                	textoTipo = "Has lanzado un reto " + tipoRetoDescripcion;
	                	textoContrario = "Esperando respuesta....";
	                	textoRankingContrario = "Ranking -";
	                } else {
	                	// RETO NORMAL PENDIENTE, YO HE RETADO CON UN AMIGO
		                textoTipo = "Has lanzado un reto " + tipoRetoDescripcion;
		                textoContrario = "Esperando la respuesta de @"+reto.getEquipoRetado().getNickPropietario()+"....";
		                textoRankingContrario = "Ranking -";
	            	}
	            } else {
	            	// RETO NORMAL PENDIENTE. ME HA RETADO UN AMIGO
	                textoTipo = "Tienes un reto " + tipoRetoDescripcion;
	                textoMiEquipo = "Responde a este reto...";
	            }
            } else if (reto.getEstado().equals("A")) {
            	// Accepted and rejected challenges both grey the amount's background; pending ones
            	// keep the layout's colour.
            	dineroReto.setBackgroundColor(getContext().getResources().getColor(R.color.dark_grey_text));
            	// Points "-" on either side means the matchday has not been scored: still only accepted.
            	if (equipoPropio.getEquipo().getPtosJornada().equals("-") || equipoContrario.getEquipo().getPtosJornada().equals("-")) {
            		// The icon keeps its space but is hidden.
            		imagenEstado.setVisibility(View.INVISIBLE);
                	if (equipoPropio.getNickPropietario().equals(reto.getEquipoRetador().getNickPropietario())) {
                		// RETO HA SIDO ACEPTADO POR MI AMIGO QUE DESAFIE
                		textoTipo = "Ha aceptado el reto " + tipoRetoDescripcion;
                		textoContrario = "@"+equipoContrario.getNickPropietario() + " aceptó el reto";
                	} else {
                		// RETO HA SIDO ACEPTADO POR MI
                		textoTipo = "Has aceptado el reto " + tipoRetoDescripcion;	
                	}
                } else {
                	// RETO FINALIZADO
                	imagenEstado.setVisibility(View.INVISIBLE);
            		// Reached only when both sides have points, so parseDouble never sees a "-".
            		double misPuntos = Double.parseDouble(equipoPropio.getEquipo().getPtosJornada().replace(',', '.'));
                	double susPuntos = Double.parseDouble(equipoContrario.getEquipo().getPtosJornada().replace(',', '.'));
                	
                	if (misPuntos > susPuntos) {
                		// Reto Ganado
                        textoTipo = "Reto " + tipoRetoDescripcion + " ganado";
                		// For example, with points 50 against 42 and a formatted amount of 100,
                		// this shows "+100 €". A tie also shows a plus sign.
                		textoCosteReto = "+" + reto.getMoneyFormateado() + " €";
                    } else if (misPuntos < susPuntos) {
                		// Reto Perdido
                        textoTipo = "Reto " + tipoRetoDescripcion + " perdido";
                        textoCosteReto = "-" + reto.getMoneyFormateado() + " €";
                    } else {
                		// Reto Empatado
                        textoTipo = "Reto " + tipoRetoDescripcion + " empatado";
                        textoCosteReto = "+" + reto.getMoneyFormateado() + " €";
                    }
                }
            } else if (reto.getEstado().equals("R")) {
            	dineroReto.setBackgroundColor(getContext().getResources().getColor(R.color.dark_grey_text));
            	// RETO RECHAZADO
            	if (equipoPropio.getNickPropietario().equals(reto.getEquipoRetador().getNickPropietario())) {
            		// RETO HA SIDO RECHAZADO POR MI AMIGO
	                textoTipo = "Ha rechazado el reto " + tipoRetoDescripcion;
	                textoContrario = "@"+equipoContrario.getNickPropietario() + " no aceptó el reto";
	                textoRankingContrario = "";
            	} else {
            		// RETO HA SIDO RECHAZADO POR MI
            		textoTipo = "Has rechazado el reto " + tipoRetoDescripcion;
	                textoMiEquipo = "";
            	}
                imagenEstado.setVisibility(View.INVISIBLE);
	        }
	        
	        // All five texts are set once here, after the state branches, so each branch only
	        // changes what differs from the defaults.
	        tipoReto.setText(textoTipo);
	        dineroReto.setText(textoCosteReto);
	        nombreMiEquipoReto.setText(textoMiEquipo);
	        nombreContrario.setText(textoContrario);
	        contrarioRanking.setText(textoRankingContrario);
        }
        
        // Se pone el Reto en el Tag del item del listView
        row.setTag(reto);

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
