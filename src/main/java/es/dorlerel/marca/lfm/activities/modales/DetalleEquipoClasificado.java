/*
 * Shows the detail of a team from a classification: its position, name, value and its players
 * grouped by line. onCreate wires the close button, reads order, position and classification type
 * from the Intent, and starts a background request for the team. When the response carries an
 * Equipo, crearVisualizacion fills the texts. It then builds one merged list of four sections,
 * each a header from crearCabecera followed by that line's player adapter. The position extra is
 * only displayed, while order and type are the request parameters.
 */
package es.dorlerel.marca.lfm.activities.modales;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.adapters.MergeAdapter;
import es.dorlerel.marca.lfm.adapters.clasificaciones.JugadorClasificacionAdapter;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.EquipoClasificadoDetalles;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.Hashtable;

public class DetalleEquipoClasificado extends LFMActivityModal {
	
	private EquipoClasificadoDetalles equipoClasificadoDetalles;
	/**
	 * Sent as orden_clasificacion; it and tipoClasificacion must both be non-null for the request
	 * to be made.
	 */
	private String ordenEquipo;
	/**
	 * Used only for display, with a "º" suffix, so "3" shows as "3º".
	 */
	private String posicionEquipo;
	private String tipoClasificacion;
	private Equipo mEquipo;
	
	private MergeAdapter globalAdapter;
  private ListView globalListView;
  
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_detalle_equipo_usuario);
		
		ImageView butCerrar = (ImageView) findViewById(R.id.EstadisticasButCerrar); 
		butCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
	    public void onClick(View v) {
				finish();
	    }
	  });
		
		ordenEquipo = getIntent().getStringExtra("orden_clasificacion");
		posicionEquipo =  getIntent().getStringExtra("puesto_clasificacion");
		tipoClasificacion = getIntent().getStringExtra("tipo_clasificacion");
		
		equipoClasificadoDetalles = new EquipoClasificadoDetalles();
		
		lanzarTareaComunicacion();
	}
	
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {
			@Override
			protected Integer doInBackground(Object... params) {
				int resultado = 0;
				// A missing order or type fails at once with -1 and the same warning as a failed
				// request, without calling the server.
				if(ordenEquipo != null && tipoClasificacion != null){
					Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				  parametros.put("orden_clasificacion", ordenEquipo);
				  parametros.put("tipo_clasificacion", tipoClasificacion);
					
					Hashtable<String, Object> respuesta = equipoClasificadoDetalles.ejecutaAccionBackground(actividad, parametros);
          if(respuesta.containsKey("equipoClasificado")){
          	final Equipo equipoClasificado = (Equipo) respuesta.get("equipoClasificado");
          	// The views are built on the UI thread; the Equipo is final so the Runnable can
          	// capture it.
          	runOnUiThread(new Runnable() {
              @Override
              public void run() {
              	crearVisualizacion(equipoClasificado);
              }
            });
          }else{
          	resultado = -1;
            mostrarMensajeAviso("No se ha podido obtener el detalle del equipo clasificado", R.color.rojo_marca);
          }
				}else{
					resultado = -1;
          mostrarMensajeAviso("No se ha podido obtener el detalle del equipo clasificado", R.color.rojo_marca);
				}
				return resultado;
			}
		};
		tareaComunicacionActivity.execute();
	}


	
	private void crearVisualizacion(Equipo equipoAVer) {
		
		this.mEquipo = equipoAVer;
		TextView tposicionEquipo = (TextView) findViewById(R.id.posicionEquipoClasif);
		tposicionEquipo.setText(posicionEquipo+"º");
		
		TextView nombreEquipo = (TextView) findViewById(R.id.NombreEquipoClasif);
		nombreEquipo.setText(mEquipo.getNombre());
		
		TextView precioEquipo = (TextView) findViewById(R.id.PrecioEquipoClas);
		precioEquipo.setText(mEquipo.getValorequipo() + " M");
		
		JugadorClasificacionAdapter porteros = new JugadorClasificacionAdapter(this, R.layout.clasificacionjugadoritem, mEquipo.getPorteros());
		JugadorClasificacionAdapter defensas = new JugadorClasificacionAdapter(this, R.layout.clasificacionjugadoritem, mEquipo.getDefensas());
		JugadorClasificacionAdapter medios = new JugadorClasificacionAdapter(this, R.layout.clasificacionjugadoritem, mEquipo.getMedios());
		JugadorClasificacionAdapter delanteros = new JugadorClasificacionAdapter(this, R.layout.clasificacionjugadoritem, mEquipo.getDelanteros());
		
		globalAdapter = new MergeAdapter();
		
		// Each header is added just before its adapter, in the order goalkeepers, defenders,
		// midfielders, forwards, so it sits directly above its players. Its count is that
		// adapter's getCount(), so two goalkeepers give "PORTERO" with "2".
		View vistaCabeceraPorteros = crearCabecera("PORTERO", porteros.getCount()+"");
    globalAdapter.addView(vistaCabeceraPorteros);
    globalAdapter.addAdapter(porteros);
    
    View vistaCabeceraDefensas = crearCabecera("DEFENSAS", defensas.getCount()+"");
    globalAdapter.addView(vistaCabeceraDefensas);
    globalAdapter.addAdapter(defensas);
    
    View vistaCabeceraMedios = crearCabecera("MEDIOS", medios.getCount()+"");
    globalAdapter.addView(vistaCabeceraMedios);
    globalAdapter.addAdapter(medios);
    
    View vistaCabeceraDelanteros = crearCabecera("DELANTEROS", delanteros.getCount()+"");
    globalAdapter.addView(vistaCabeceraDelanteros);
    globalAdapter.addAdapter(delanteros);
		
		globalListView = (ListView) findViewById(R.id.listViewDetalleEquipoClasificado);
		// A new MergeAdapter is created on each call, so running this again replaces the list
		// instead of appending to it.
		globalListView.setAdapter(globalAdapter);
	}
  
	@SuppressLint("InflateParams") 
  public View crearCabecera(String texto, String numero) {
		// Inflated without a parent view, hence the SuppressLint; callers add the returned view to
		// the MergeAdapter as one list row.
		View vistaCabecera = getLayoutInflater().inflate(R.layout.cabecerajugadoresporposicion, null);
		TextView textoCabecera = (TextView) vistaCabecera.findViewById(R.id.textoPosicion);
		textoCabecera.setText(texto);
		TextView numJugadores = (TextView) vistaCabecera.findViewById(R.id.numeroJugadoresPosicion);
		numJugadores.setText(numero);
		return vistaCabecera;
	}
}
