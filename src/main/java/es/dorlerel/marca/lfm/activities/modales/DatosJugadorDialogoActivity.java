/*
 * Shows a short summary of the player passed in the launching Intent under the key "Jugador":
 * name, team, price, points, goals and profitability, plus a close button. All values come from
 * that parcel, and no request is made.
 */
package es.dorlerel.marca.lfm.activities.modales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.models.Jugador;

public class DatosJugadorDialogoActivity extends LFMActivityModal {

  private Jugador mJugador;

	@Override
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_estadisticas_breves_jugador);
		
    Intent intent = getIntent();
    mJugador = intent.getParcelableExtra("Jugador");
    
    escribirEstadisticas(mJugador);
	}



	/**
	 * jugadorCompleto and mJugador are the same object here because onCreate passes mJugador in;
	 * name and team read the field, the rest the parameter.
	 */
	private void escribirEstadisticas(Jugador jugadorCompleto) {
		TextView nombre = (TextView) findViewById(R.id.NombreJugadorDatos);
		nombre.setText(mJugador.getNombre());
		
		TextView equipo = (TextView) findViewById(R.id.EquipoJugadorDatos);
		equipo.setText(mJugador.getNombreEquipoReal());
		
		TextView precio = (TextView) findViewById(R.id.PrecioJugadorDatos);
		// The price gets a " M" suffix, so 12 shows as "12 M".
		precio.setText(jugadorCompleto.getPrecio() + " M");
		
		TextView ptosUltJornada = (TextView) findViewById(R.id.DatosPuntosJornada);
		ptosUltJornada.setText(jugadorCompleto.getPuntosUltimaJornada());
		
		TextView ptosTotales = (TextView) findViewById(R.id.DatosPuntosTotales);
		ptosTotales.setText(jugadorCompleto.getPuntosTotales());
		
		TextView ptosTotalesLFM = (TextView) findViewById(R.id.DatosTotalesLFM);
		ptosTotalesLFM.setText(jugadorCompleto.getPuntosTotalesLFM());
		
		TextView goles = (TextView) findViewById(R.id.DatosGolesTotales);
		goles.setText(Integer.toString(jugadorCompleto.getGoles()));
		
		TextView rentabilidad = (TextView) findViewById(R.id.DatosRentabilidad);
		// Double.toString keeps one decimal on whole values, so 2 shows as "2.0".
		rentabilidad.setText(Double.toString(jugadorCompleto.getRentabilidad()));
		
		ImageView butCerrar = (ImageView) findViewById(R.id.DatosButCerrar); 
	  butCerrar.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	finish();
	    }
	  });
	}
	
	/**
	 * Left empty: this modal fetches nothing, and onCreate never starts a task.
	 */
	@Override
	public void lanzarTareaComunicacion() {
	}
}
