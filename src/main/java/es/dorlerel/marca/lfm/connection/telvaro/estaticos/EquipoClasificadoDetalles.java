/*
 * Downloads the JSON for one team at a given place in a classification and turns it into an Equipo
 * whose players are split into goalkeeper, defender, midfielder and forward lists.
 * ejecutaAccionBackground reads "tipo_clasificacion" and "orden_clasificacion" from the
 * parameters, builds the file URL, fetches it only when the device has a connected network, and
 * parses the reply. On success the result table holds "equipoClasificado"; when offline or after
 * any exception it comes back empty, so callers must check for the key.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.util.UtilActualizaciones;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**


Clase que obtiene los detalles de un equipo de la clasificación

*/
public class EquipoClasificadoDetalles extends Conexion {

	/**
	 * Constructor de la clase
	 */
	public EquipoClasificadoDetalles() {
		// Appends the classifications folder to the URL_ESTATICOS field, so every URL built in
		// ejecutaAccionBackground is relative to it.
		URL_ESTATICOS+="/participa/lfm/2014-2015/datos/clasificaciones/";
	}

	/**
	 * descargamos el equipo de la clasificación indicada y lo devolvemos con sus jugadores
	 * repartidos por demarcación
	 *
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context ctx,
			Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		// Both values go into the URL as plain text; a missing tipo_clasificacion makes the equals
		// call below throw, which the catch turns into an empty result.
		String ordenClasificacion = (String) parametros.get("orden_clasificacion");
		
		String tipoClasificacion= (String) parametros.get("tipo_clasificacion");
		
		try {
			String urlFinal;

			// A type of "-" selects the general folder: type "-" and order "3" give URL_ESTATICOS
			// + "general/equipos/3.json", while any other type T gives URL_ESTATICOS + T +
			// "/equipos/3.json".
			if(tipoClasificacion.equals("-"))
				urlFinal=URL_ESTATICOS+"general/equipos/"+ordenClasificacion+".json";
			else
				urlFinal=URL_ESTATICOS+tipoClasificacion+"/equipos/"+ordenClasificacion+".json";

			// comprobamos si estamos en modo on o off line
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			// With no active connected network nothing is fetched and the empty table is returned
			// without any error.
			if (networkInfo != null && networkInfo.isConnected()) {				

				URL url = new URL(urlFinal);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();

				String jsonString = UtilActualizaciones.obtenerStringJSON(conn.getInputStream());
				// The whole reply has been read, so the connection and its stream are released.
				conn.disconnect();
				JSONObject oJsonObject = new JSONObject(jsonString);	

				// getJSONObject, getString and getJSONArray throw when a key is absent, so one
				// missing field loses the whole team through the catch below.
				JSONObject equipoJSON = oJsonObject.getJSONObject("equipo");
				
				Equipo equipoClasificado = new Equipo();
				equipoClasificado.setNombre(equipoJSON.getString("nombre"));
				equipoClasificado.setNie(equipoJSON.getString("nie"));
				
				equipoClasificado.setPtosJornada(equipoJSON.getString("puntosJornada"));
				
				// The lists start empty so that a line with no players still reports a count of
				// "0".
				equipoClasificado.setPorteros(new ArrayList<Jugador>());
				equipoClasificado.setDefensas(new ArrayList<Jugador>());
				equipoClasificado.setMedios(new ArrayList<Jugador>());
				equipoClasificado.setDelanteros(new ArrayList<Jugador>());
				
				int valorEquipo=0;
				
				JSONArray jugadoresJSON=equipoJSON.getJSONArray("jugadores");
				for(int i=0;i<jugadoresJSON.length();i++){
					JSONObject jugadorJSON=jugadoresJSON.getJSONObject(i);					
					Jugador jugador=new Jugador();
					
					jugador.setNombre(jugadorJSON.getString("nombre"));
					jugador.setCodigo(jugadorJSON.getString("codigo"));
					jugador.setPrecio(jugadorJSON.getString("valor"));
					jugador.setPuntosTotales(jugadorJSON.getString("puntosGeneral"));
					jugador.setTipoJugador(jugadorJSON.getString("tipo"));
					jugador.setPosicion(jugadorJSON.getString("demarcacion"));
					jugador.setPuntosUltimaJornada(jugadorJSON.getString("puntosJornada"));
					
					jugador.setNombreEquipoReal(jugadorJSON.getString("codEquipo"));
					
					// demarcación: 1 portero, 2 defensa, 3 medio, 4 delantero
					if(jugador.getPosicion().equals("1"))
						equipoClasificado.getPorteros().add(jugador);
					else if(jugador.getPosicion().equals("2"))
						equipoClasificado.getDefensas().add(jugador);
					else if(jugador.getPosicion().equals("3"))
						equipoClasificado.getMedios().add(jugador);
					else if(jugador.getPosicion().equals("4"))
						equipoClasificado.getDelanteros().add(jugador);
					
					// Each player's price is added whatever the demarcation, including codes
					// outside 1 to 4 that join no list; a price that is not an integer throws and
					// the team is dropped. Example: prices "10" and "25" give 35, stored as "35".
					valorEquipo+=Integer.parseInt(jugador.getPrecio());
					
				}
				
				// The counts are the list sizes as strings, for example two goalkeepers give "2".
				equipoClasificado.setValorequipo(valorEquipo+"");
				equipoClasificado.setNumeroPorteros(equipoClasificado.getPorteros().size()+"");
				equipoClasificado.setNumeroDefensas(equipoClasificado.getDefensas().size()+"");
				equipoClasificado.setNumeroMedios(equipoClasificado.getMedios().size()+"");
				equipoClasificado.setNumeroDelanteros(equipoClasificado.getDelanteros().size()+"");
				
				resultados.put("equipoClasificado", equipoClasificado);
								
			}

		} catch (Exception e) {
			// Failures from the URL, network, JSON or number parsing are only printed; resultados
			// then has no "equipoClasificado".
			e.printStackTrace();
		}

		return resultados;
	}

}
