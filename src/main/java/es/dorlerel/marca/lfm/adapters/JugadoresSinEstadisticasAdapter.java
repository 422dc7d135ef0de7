/*
 * Renders each Jugador as a list row with name, position, price, points, real team and status
 * icon, and reports a row tap to the hosting context through OnHacerCambioListener; no statistics
 * button is wired here. Filter text is lowercased once by prepareFilter, and passesFilter keeps a
 * player only when its lowercased toString contains every '&'-separated, trimmed term.
 * crearCabecera produces detached header views showing a label and a count.
 */
package es.dorlerel.marca.lfm.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.FilterableAdapter;
import es.dorlerel.marca.lfm.util.Util;

import java.util.Collection;
import java.util.List;

/**
 * convertView is never reused, each call inflates a new row, hence the ViewHolder suppression.
 */
@SuppressLint("ViewHolder")
public class JugadoresSinEstadisticasAdapter extends FilterableAdapter<Jugador, String>{

    public JugadoresSinEstadisticasAdapter(Context context, int layoutViewResourceId,
            List<Jugador> objects) {
        super(context, layoutViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_jugador_no_estadisticas, parent, false);
        final TextView nombreJugador = (TextView) row.findViewById(R.id.nombreJugador);
        TextView posjugador = (TextView) row.findViewById(R.id.posicionJugador);
        TextView valor_En_El_Juego  =(TextView) row.findViewById(R.id.Valor_en_el_Juego);
        TextView PuntosEnLaGeneral  =(TextView) row.findViewById(R.id.PtosGeneralJugador);
        TextView EquipoRealEquipo  =(TextView) row.findViewById(R.id.nombreEquipoReal);
        ImageView ImagenEstado  =(ImageView) row.findViewById(R.id.estadoJugador);
        // Final so the row's click listener captures the player of this position.
        final Jugador jugador = getItem(position);
        String nombreJug;
        nombreJug=jugador.getNombre();
        // Any non-null type other than "N" marks the name with a trailing asterisk; null or "N"
        // leaves it unchanged.
        if(jugador.getTipoJugador()!=null){
        	if(!jugador.getTipoJugador().equals("N")){
        		nombreJug= nombreJug+"*";
        	}
        }
        nombreJugador.setText(nombreJug);
        posjugador.setText(Util.acotarPosicion(jugador.getPosicionExpandida()));
        valor_En_El_Juego.setText(jugador.getPrecio()+ " Mill");
        // Null is safe here because the literals call equals; provisional points win unless they
        // are "0", "-" or null, so "5" shows "5 Pts" while "-" falls back to the last round's
        // points.
        if(!("0".equals(jugador.getPuntosProvisionalesJornada())) && !("-".equals(jugador.getPuntosProvisionalesJornada())) && jugador.getPuntosProvisionalesJornada()!=null){
        	PuntosEnLaGeneral.setText(jugador.getPuntosProvisionalesJornada() +" Pts");
        } else{
        	PuntosEnLaGeneral.setText(jugador.getPuntosUltimaJornada()+" Pts");
        }
        EquipoRealEquipo.setText(jugador.getNombreEquipoReal());
        // Blocked status overrides the state letter; an unlisted letter keeps the default image
        // from the layout.
        if(jugador.getBloqueado().equals("S")){
        	ImagenEstado.setImageResource(R.drawable.estado_bloqueado);
        }else if((jugador.getEstadoDelJugador().compareTo("O"))==0){
        	ImagenEstado.setImageResource(R.drawable.estadook);
        }else if((jugador.getEstadoDelJugador().compareTo("L"))==0){
        	ImagenEstado.setImageResource(R.drawable.estadolesion);
        }else if(jugador.getEstadoDelJugador().compareTo("E")==0){
        	ImagenEstado.setImageResource(R.drawable.estado_sancionado);
        }else if(jugador.getEstadoDelJugador().compareTo("D")==0){
        	ImagenEstado.setImageResource(R.drawable.estado_duda);
        }else if(jugador.getEstadoDelJugador().compareTo("T")==0){
        	ImagenEstado.setImageResource(R.drawable.estado_transpasado);
        }else if(jugador.getEstadoDelJugador().compareTo("S")==0){
        	ImagenEstado.setImageResource(R.drawable.estado_seleccionado);
        }else if(jugador.getEstadoDelJugador().compareTo("C")==0){
        	ImagenEstado.setImageResource(R.drawable.estado_baja);
        } 
        row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throws ClassCastException on tap if the view's context does not implement
				// OnHacerCambioListener.
				OnHacerCambioListener listener = (OnHacerCambioListener)v.getContext();
				listener.onHacerCambio(jugador);
			}
		});
        return row;
    }
    
    @SuppressLint("InflateParams")
    public View crearCabecera(String texto,String numero){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vistaCabecera = inflater.inflate(R.layout.cabecerajugadoresporposicion, null);
		TextView textoPosicion = (TextView) vistaCabecera.findViewById(R.id.textoPosicion);
		textoPosicion.setText(texto);
		TextView numJugadores = (TextView) vistaCabecera.findViewById(R.id.numeroJugadoresPosicion);
		numJugadores.setText(numero);
		return vistaCabecera;
	}

    public interface OnHacerCambioListener{
    	public void onHacerCambio(Jugador jugador);
    }
    
    @Override
    protected String prepareFilter(CharSequence seq) {
        return seq.toString().toLowerCase();
    }

    @Override
    protected boolean passesFilter(Jugador object, String constraint) {
        boolean Contiene = true;
        String repr = object.toString().toLowerCase();
        
        String[] array = constraint.split("&");
        for(int i = 0; i < array.length; i++){
        	array[i] = array[i].trim();
        }
        
        for(int i = 0; i < array.length && Contiene; i++){
        	if(!repr.contains(array[i])){
        		Contiene = false;
        	}
        }
        return Contiene;
    }

	@Override
	public void addAll(Collection<? extends Jugador> collection) {
		for (Jugador jugador : collection) {
			add(jugador);
		}
	}

}
