/*
 * Sends the player-list SOAP request and sorts the reply into four lists by position code.
 * ejecutaAccionBackground copies the call's parameters into public fields, builds the request from
 * them and the stored session id, and passes it to enviarPeticionLFM. constructorDatosJugadores
 * walks the reply's "jugadores" array and uses construirJugador to turn each entry into a Jugador
 * before filing it under its position.
 */
package es.dorlerel.marca.lfm.connection.telvaro;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class DatosJugadores  extends Conexion {
	public String jornada;
	public String codEquipo;
	public String demarcacion;
	public String valor;

	public DatosJugadores() {
		// URL_LFM is an instance field that starts from the server base each time, so the path is
		// appended once per object.
		URL_LFM += "/mobile/DatosJugadores";
		NAMESPACE = "http://datos.control.lfm.marca.telvaro.com/";
		SOAP_ACTION = "http://datos.control.lfm.marca.telvaro.com/obtenerDatosJugadores/";
		METHOD_NAME = "obtenerDatosJugadores";
	}

	/**
	 * parametros must be non-null because it is read outside the try. The four player lists are
	 * added to resultados only if both the request and the parsing finish without an exception.
	 * mensaje and mensajeTipo are added by enviarPeticionLFM once it returns.
	 */
	public Hashtable<String, Object> ejecutaAccionBackground(Context con, Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();

		// A key that is absent gives null, and that null is sent as the property's value.
		this.jornada = (String)parametros.get("jornada");
		this.codEquipo = (String)parametros.get("codEquipo");
		this.demarcacion = (String)parametros.get("demarcacion");
		this.valor = (String)parametros.get("valor");

		String IDSession = ServicioUsuario.getIDSession(con);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		// mensaje and mensajeTipo go in empty. The reply fills them and enviarPeticionLFM copies
		// them into resultados.
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo", null);
		reu.addProperty("jornada", jornada);
		reu.addProperty("codEquipo", codEquipo);
		reu.addProperty("demarcacion", demarcacion);
		reu.addProperty("valor", valor);

		request.addProperty("requestDatosJugadores", reu);

		try  {
			SoapObject soapResponse = enviarPeticionLFM(con, request, resultados);

			Hashtable<String, ArrayList<Jugador>> jugadores = new Hashtable<String, ArrayList<Jugador>>();

			// Keys "1" to "4" are the codPuesto values that constructorDatosJugadores checks. All
			// four lists exist before parsing, so the get calls there never return null.
			jugadores.put("1", new ArrayList<Jugador>());
			jugadores.put("2", new ArrayList<Jugador>());
			jugadores.put("3", new ArrayList<Jugador>());
			jugadores.put("4", new ArrayList<Jugador>());

			constructorDatosJugadores(soapResponse, jugadores);

			// The position codes are mapped to result keys here: "1" to porteros, "2" to defensas,
			// "3" to medios and "4" to delanteros.
			resultados.put("porteros", jugadores.get("1"));
			resultados.put("defensas", jugadores.get("2"));
			resultados.put("medios", jugadores.get("3"));
			resultados.put("delanteros", jugadores.get("4"));

		} catch(Exception e) {
			e.printStackTrace();
		}


		return resultados;
	}

	/**
	 * Each element of the "jugadores" property is cast to SoapObject. The order in which the
	 * elements arrive is kept inside each position list.
	 */
	private void constructorDatosJugadores(SoapObject soapResponse, Hashtable<String, ArrayList<Jugador>> jugadores){
		SoapObject sJugador;

		SoapObject jugadoresArray = (SoapObject)soapResponse.getProperty("jugadores");

		for(int i = 0; i < jugadoresArray.getPropertyCount() ; i++){
			sJugador = (SoapObject)jugadoresArray.getProperty(i);

			Jugador jug = construirJugador(sJugador);

			// A player with no codPuesto has a null position. That player is skipped and the
			// loop continues with the rest.
			if ("1".equals(jug.getPosicion())) {
				jugadores.get("1").add(jug);
			} else if ("2".equals(jug.getPosicion())) {
				jugadores.get("2").add(jug);
			} else if ("3".equals(jug.getPosicion())) {
				jugadores.get("3").add(jug);
			} else if ("4".equals(jug.getPosicion())) {
				jugadores.get("4").add(jug);
			}
		}
	}

	/**
	 * Each field is read in its own try, so a missing or unparseable value leaves only that setter
	 * uncalled and the rest of the player is still filled in.
	 */
	private Jugador construirJugador(SoapObject sJugador) {
		Jugador jugador = new Jugador();

		try{jugador.setCodigo(sJugador.getPropertyAsString("codigo"));}catch(Exception e){}
		try{jugador.setNombre(sJugador.getPropertyAsString("nombre"));}catch(Exception e){}
		try{jugador.setNombreEquipoRealExpandido(sJugador.getPropertyAsString("nombreEquipoReal"));}catch(Exception e){}
		try{jugador.setNombreEquipoReal(sJugador.getPropertyAsString("codEquipoReal"));}catch(Exception e){}
		try{jugador.setEstadoDelJugador(sJugador.getPropertyAsString("codEstado"));}catch(Exception e){}
		try{jugador.setPosicion(sJugador.getPropertyAsString("codPuesto"));}catch(Exception e){}
		try{jugador.setPosicionExpandida(sJugador.getPropertyAsString("puesto"));}catch(Exception e){}
		// Only puntos has a fallback: if the value is missing or fails, the points are set to "0".
		try{	jugador.setPuntosUltimaJornada(sJugador.getPropertyAsString("puntos"));
		}catch(Exception e){
			jugador.setPuntosUltimaJornada("0");
		}
		try{jugador.setPrecio(sJugador.getPropertyAsString("precio"));}catch(Exception e){}
		try{jugador.setGoles(Integer.parseInt(sJugador.getPropertyAsString("goles")));}catch(Exception e){}
		try{jugador.setPuntosTotales(sJugador.getPropertyAsString("puntosTotales"));}catch(Exception e){}
		try{jugador.setPuntosTotalesLFM(sJugador.getPropertyAsString("puntosTotalesLFM"));}catch(Exception e){}
		// A decimal comma is turned into a point before parsing, so "1,5" becomes 1.5.
		try{jugador.setRentabilidad(Double.parseDouble(sJugador.getPropertyAsString("rentabilidad").replace(",", ".")));}catch(Exception e){}

		return jugador;
	}


}
