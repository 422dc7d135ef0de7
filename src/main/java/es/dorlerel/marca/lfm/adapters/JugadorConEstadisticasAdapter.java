/*
 * Renders each Jugador as a list row with name, position, price, points, real team and a status
 * icon, plus a statistics button and a row tap that hands the player back to the context hosting
 * the list. getView builds every row from scratch and binds both click listeners to that row's
 * player. Filtering works in two steps: prepareFilter lowercases the raw text once, then
 * passesFilter tests each player's lowercased toString against every '&'-separated term.
 * crearCabecera builds standalone section header views that are not tied to any list position.
 */
package es.dorlerel.marca.lfm.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.EstadisticasJugadorDialogoActivity;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.FilterableAdapter;
import es.dorlerel.marca.lfm.util.Util;

import java.util.Collection;
import java.util.List;

/**
 * Lint's ViewHolder warning is suppressed because getView ignores convertView and inflates a new
 * row on each call.
 */
@SuppressLint("ViewHolder")
public class JugadorConEstadisticasAdapter extends FilterableAdapter<Jugador, String>{

    public JugadorConEstadisticasAdapter(Context context, int layoutViewResourceId,
            List<Jugador> objects) {
        super(context, layoutViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_jugador_con_estadisticas, parent, false);
        final TextView nombreJugador = (TextView) row.findViewById(R.id.nombreJugador);
        TextView posjugador = (TextView) row.findViewById(R.id.posicionJugador);
        TextView valor_En_El_Juego  =(TextView) row.findViewById(R.id.Valor_en_el_Juego);
        TextView PuntosEnLaGeneral  =(TextView) row.findViewById(R.id.PtosGeneralJugador);
        TextView EquipoRealEquipo  =(TextView) row.findViewById(R.id.nombreEquipoReal);
        ImageView ImagenEstado  =(ImageView) row.findViewById(R.id.estadoJugador);
        ImageView estadisticas = (ImageView)row.findViewById(R.id.estadisticasJugador);
        // Declared final so both anonymous click listeners below capture this position's player.
        final Jugador jugador = getItem(position);
        String nombreJug;
        nombreJug=jugador.getNombre();
        // A non-null type other than "N" appends an asterisk, so "Name" becomes "Name*"; a null
        // type keeps the plain name.
        if(jugador.getTipoJugador()!=null){
        	if(!jugador.getTipoJugador().equals("N")){
        		nombreJug= nombreJug+"*";
        	}
        }
        nombreJugador.setText(nombreJug);
        posjugador.setText(Util.acotarPosicion(jugador.getPosicionExpandida()));
        valor_En_El_Juego.setText(jugador.getPrecio()+ " Mill");
        // The literal-first equals calls cannot throw on null, so a null value falls through to
        // the else branch. Provisional points "7" show as "7 Pts"; "0", "-" or null show the last
        // round's points instead, e.g. "12 Pts".
        if(!("0".equals(jugador.getPuntosProvisionalesJornada())) && !("-".equals(jugador.getPuntosProvisionalesJornada())) && jugador.getPuntosProvisionalesJornada()!=null){
        	PuntosEnLaGeneral.setText(jugador.getPuntosProvisionalesJornada() +" Pts");
        } else{
        	PuntosEnLaGeneral.setText(jugador.getPuntosUltimaJornada()+" Pts");
        }
        EquipoRealEquipo.setText(jugador.getNombreEquipoReal());
        // The blocked flag "S" is checked before the status code and wins over it; a status
        // matching none of the letters leaves the layout's default image.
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
        estadisticas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The player travels as the "Jugador" extra; SINGLE_TOP reuses the dialog activity
				// instead of stacking a second copy when it is already on top.
				Intent i = new Intent(v.getContext(), EstadisticasJugadorDialogoActivity.class);
				i.putExtra("Jugador", jugador);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				v.getContext().startActivity(i);
			}
		});
        row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context owning this view must implement OnHacerCambioListener, otherwise
				// this cast throws ClassCastException on tap.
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

    /**
     * Implemented by the context that hosts the rows; receives the player whose row was tapped.
     */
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
        
        // The loop exits as soon as one term is missing.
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
