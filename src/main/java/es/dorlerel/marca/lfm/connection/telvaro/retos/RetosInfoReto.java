/*
 * Fetches the details of one challenge from the Retos SOAP service and rebuilds it as a Reto with
 * both teams and their squads. ejecutaAccionBackground puts the session id and the challenge code
 * from the "reto_para_lanzar" parameter into a request and sends it through the inherited
 * enviarPeticionLFM. Only when the inherited mensajeTipo is "1" does it hand the response to
 * construirReto. construirReto reads the challenge header and the retado and retador teams, then
 * calls construirJugador for each player node and files each player under their position code. The
 * rebuilt challenge goes back under the same "reto_para_lanzar" key, in a new map rather than the
 * caller's.
 */
package es.dorlerel.marca.lfm.connection.telvaro.retos;

import android.content.Context;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;

public class RetosInfoReto extends Conexion{
	
	/**
	 * Points the inherited connection fields at the infoReto operation of the Retos endpoint;
	 * URL_LFM gets the service path appended to whatever value it holds when this runs.
	 */
	public RetosInfoReto() {
		URL_LFM			= URL_LFM + "/mobile/Retos";
		NAMESPACE		= "http://retos.control.lfm.marca.telvaro.com/";
		SOAP_ACTION 	= "http://retos.control.lfm.marca.telvaro.com/infoReto/";
		METHOD_NAME		= "infoReto";
	}

	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context context,
			Hashtable<String, Object> parametros) {
		// The result map is also passed to enviarPeticionLFM, so anything that call stores in it
		// comes back to the caller along with the parsed challenge.
		Hashtable<String,Object> resultados = new Hashtable<String, Object>();
		
		String IDSession = ServicioUsuario.getIDSession(context);
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
				
		// The caller must supply a Reto under this key. It is read before the try, so a missing
		// entry makes getCodigo throw out of the method instead of being caught below.
		Reto reto = (Reto) parametros.get("reto_para_lanzar");
		
		SoapObject reu = new SoapObject();
		reu.addProperty("IDSession", IDSession);
		// mensaje and mensajeTipo are added with null values; only the session id and codReto
		// carry data.
		reu.addProperty("mensaje", null);
		reu.addProperty("mensajeTipo",null);
		
		reu.addProperty("codReto", reto.getCodigo());
		rpc.addProperty("requestInfoReto", reu);
		
		SoapObject soapResponse;
		try 
		{
			soapResponse = enviarPeticionLFM(context, rpc, resultados);
			
			// Parsing runs only for mensajeTipo "1"; for any other value the map comes back
			// without a "reto_para_lanzar" entry. A null mensajeTipo or any parse failure goes to
			// the catch, with the same outcome.
			if ( mensajeTipo.equals("1") )
			{
				Reto retoRespuesta = construirReto(soapResponse);
				resultados.put("reto_para_lanzar", retoRespuesta);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return resultados;
	}

	/**
	 * Builds the Reto from three children of the response: "reto", "jugadoresEquipoRetado" and
	 * "jugadoresEquipoRetador". The two team blocks repeat the same steps, so a change to one side
	 * normally needs the same change on the other.
	 */
	private Reto construirReto(SoapObject soapResponse) 
	{		
		Reto reto;
		SoapObject retoNodo = (SoapObject) soapResponse.getProperty("reto");
		
		reto = new Reto();
		
		reto.setCodigo(retoNodo.getPropertyAsString("codigo"));
		reto.setEstado(retoNodo.getPropertyAsString("estado"));
		reto.setFecha(retoNodo.getPropertyAsString("fecha"));
		reto.setJornada(retoNodo.getPropertyAsString("jornada"));
		reto.setMoney(retoNodo.getPropertyAsString("money"));
		reto.setMoneyFormateado(retoNodo.getPropertyAsString("moneyFormateado"));
		reto.setPublico(retoNodo.getPropertyAsString("publico"));
		reto.setTipo(retoNodo.getPropertyAsString("tipo"));
		reto.setVisible(retoNodo.getPropertyAsString("visible"));
		
		// Each side is two levels deep: the outer node holds nickPropietario and nilPropietario,
		// and its "equipo" child holds the team data.
		SoapObject equipoRetadoNodo = (SoapObject) retoNodo.getProperty("equipoRetado");
		SoapObject datosEquipoRetadoNodo = (SoapObject) equipoRetadoNodo.getProperty("equipo");
		
		Equipo datosEquipoRetado = new Equipo();
		
		datosEquipoRetado.setNie(datosEquipoRetadoNodo.getPropertyAsString("nie"));
		datosEquipoRetado.setNombre(datosEquipoRetadoNodo.getPropertyAsString("nombre_equipo"));
		
		// Si el web service devuelve anyType{} en lugar de un valor, usamos un valor por defecto.
		if ( datosEquipoRetadoNodo.hasProperty("pos_general") && !datosEquipoRetadoNodo.getPropertyAsString("pos_general").equals("anyType{}") )
			datosEquipoRetado.setPuestoGeneral(datosEquipoRetadoNodo.getPropertyAsString("pos_general"));
		else
			datosEquipoRetado.setPuestoGeneral("0");
		
		// A missing or anyType{} ptos_jornada becomes "-", whereas pos_general falls back to "0".
		// The team's position therefore always reads as a number, but its round points may show as
		// a dash.
		if (datosEquipoRetadoNodo.hasProperty("ptos_jornada") && !datosEquipoRetadoNodo.getPropertyAsString("ptos_jornada").equals("anyType{}") )
			datosEquipoRetado.setPtosJornada(datosEquipoRetadoNodo.getPropertyAsString("ptos_jornada"));
		else
			datosEquipoRetado.setPtosJornada("-");
		
		RetoEquipo retoEqRetado = new RetoEquipo();
		retoEqRetado.setNickPropietario(equipoRetadoNodo.getPropertyAsString("nickPropietario"));
		retoEqRetado.setNilPropietario(equipoRetadoNodo.getPropertyAsString("nilPropietario"));
		
		retoEqRetado.setEquipo(datosEquipoRetado);
		
		SoapObject equipoRetadorNodo = (SoapObject) retoNodo.getProperty("equipoRetador");
		SoapObject datosEquipoRetadorNodo = (SoapObject) equipoRetadorNodo.getProperty("equipo");
		
		Equipo datosEquipoRetador = new Equipo();
		
		datosEquipoRetador.setNie(datosEquipoRetadorNodo.getPropertyAsString("nie"));
		datosEquipoRetador.setNombre(datosEquipoRetadorNodo.getPropertyAsString("nombre_equipo"));
		
		if (datosEquipoRetadorNodo.hasProperty("pos_general") && !datosEquipoRetadorNodo.getPropertyAsString("pos_general").equals("anyType{}") )
			datosEquipoRetador.setPuestoGeneral(datosEquipoRetadorNodo.getPropertyAsString("pos_general"));
		else
			datosEquipoRetador.setPuestoGeneral("0");
		
		if ( datosEquipoRetadorNodo.hasProperty("ptos_jornada") && !datosEquipoRetadorNodo.getPropertyAsString("ptos_jornada").equals("anyType{}") )
			datosEquipoRetador.setPtosJornada(datosEquipoRetadorNodo.getPropertyAsString("ptos_jornada"));
		else
			datosEquipoRetador.setPtosJornada("-");
		
		RetoEquipo retoEqRetador = new RetoEquipo();
		retoEqRetador.setNickPropietario(equipoRetadorNodo.getPropertyAsString("nickPropietario"));
		retoEqRetador.setNilPropietario(equipoRetadorNodo.getPropertyAsString("nilPropietario"));
		
		retoEqRetador.setEquipo(datosEquipoRetador);
		
		// --------------------------------------------------------------------------------------------------
		
		// JUGADORES DEL EQUIPO RETADO
		SoapObject jugadoresEquipoRetado = (SoapObject) soapResponse.getProperty("jugadoresEquipoRetado");
		
		// With no player nodes, the loop and the four count setters are skipped, and the Numero
		// fields keep whatever a new Equipo starts with. Otherwise they get the list sizes as
		// strings: for lists that start empty, codes "1", "2", "2", "2", "2" and "5" give "1",
		// "4", "0" and "0".
		int numeroJugadores = jugadoresEquipoRetado.getPropertyCount();
		int i;
		
		// Bucle que recorre todos los jugadores que nos devuelve el servidor
		if ( numeroJugadores > 0 )
		{
			
			for(i=0; i<numeroJugadores; i++) 
			{
				SoapObject jugadorSoap = (SoapObject) jugadoresEquipoRetado.getProperty(i);
				
				// A null child is skipped, so it adds to no list and to no count.
				if ( jugadorSoap != null )
				{
					Jugador jugadorRetado = construirJugador(jugadorSoap);
													
					// Positions "1" to "4" map to goalkeepers, defenders, midfielders and
					// forwards; any other code, or a player with no position, is dropped.
					if ( "1".equals(jugadorRetado.getPosicion()) )
					{	
						datosEquipoRetado.getPorteros().add(jugadorRetado);
					}
					else if ( "2".equals(jugadorRetado.getPosicion()) )
					{	
						datosEquipoRetado.getDefensas().add(jugadorRetado);
					}
					else if ( "3".equals(jugadorRetado.getPosicion()) )
					{	
						datosEquipoRetado.getMedios().add(jugadorRetado);
					}
					else if ( "4".equals(jugadorRetado.getPosicion()) )
					{	
						datosEquipoRetado.getDelanteros().add(jugadorRetado);
					}							
				}
			 }
			
			// Actualizamos los objetos con los datos extraidos
			datosEquipoRetado.setNumeroPorteros(""+datosEquipoRetado.getPorteros().size());
			datosEquipoRetado.setNumeroDefensas(""+datosEquipoRetado.getDefensas().size());
			datosEquipoRetado.setNumeroMedios(""+datosEquipoRetado.getMedios().size());
			datosEquipoRetado.setNumeroDelanteros(""+datosEquipoRetado.getDelanteros().size());
		}
		
		// --------------------------------------------------------------------------------------------------
		
		// JUGADORES DEL EQUIPO RETADOR
		SoapObject jugadoresEquipoRetador = (SoapObject) soapResponse.getProperty("jugadoresEquipoRetador");
		
		// The challenger's squad is filed the same way; i is reused from the first loop and reset
		// by the for.
		int numeroJugadoresRetador = jugadoresEquipoRetador.getPropertyCount();
		
		// Bucle que recorre todos los jugadores que nos devuelve el servidor
		if ( numeroJugadoresRetador > 0 )
		{
			
			for(i=0; i<numeroJugadoresRetador; i++) 
			{
				SoapObject jugadorSoap = (SoapObject) jugadoresEquipoRetador.getProperty(i);
				
				if ( jugadorSoap != null )
				{
					Jugador jugadorRetador = construirJugador(jugadorSoap);
													
					if ( "1".equals(jugadorRetador.getPosicion()) )
					{	
						datosEquipoRetador.getPorteros().add(jugadorRetador);
					}
					else if ( "2".equals(jugadorRetador.getPosicion()) )
					{	
						datosEquipoRetador.getDefensas().add(jugadorRetador);
					}
					else if ( "3".equals(jugadorRetador.getPosicion()) )
					{	
						datosEquipoRetador.getMedios().add(jugadorRetador);
					}
					else if ( "4".equals(jugadorRetador.getPosicion()) )
					{	
						datosEquipoRetador.getDelanteros().add(jugadorRetador);
					}							
				}
			 }
			
			// Actualizamos los objetos con los datos extraidos
			datosEquipoRetador.setNumeroPorteros(""+datosEquipoRetador.getPorteros().size());
			datosEquipoRetador.setNumeroDefensas(""+datosEquipoRetador.getDefensas().size());
			datosEquipoRetador.setNumeroMedios(""+datosEquipoRetador.getMedios().size());
			datosEquipoRetador.setNumeroDelanteros(""+datosEquipoRetador.getDelanteros().size());

		}
		
		// --------------------------------------------------------------------------------------------------
		
		reto.setEquipoRetado(retoEqRetado);
		reto.setEquipoRetador(retoEqRetador);
		
		// The Equipo objects filled by the loops are the same ones already set inside the two
		// RetoEquipo wrappers, so the returned Reto carries the squads.
		return reto;
	}

	/**
	 * The parameter named sPortero is used for every player, whatever the position. Each field is
	 * read in its own try, so a missing property leaves only that field unset and the rest are
	 * still read; only puntos gets a fallback, "0". If codPuesto fails, the position stays unset
	 * and construirReto drops the player. Note that codEquipoReal feeds setNombreEquipoReal, while
	 * nombreEquipoReal feeds the Expandido setter.
	 */
	private Jugador construirJugador(SoapObject sPortero) 
	{
		Jugador jugador;
		
		jugador = new Jugador();
		
		try		{ jugador.setCodigo(sPortero.getPropertyAsString("codigo"));										} catch (Exception e) { }
		try		{ jugador.setNombre(sPortero.getPropertyAsString("nombre"));										} catch (Exception e) { }
		try		{ jugador.setNombreEquipoRealExpandido(sPortero.getPropertyAsString("nombreEquipoReal"));			} catch (Exception e) { }
		try 	{ jugador.setNombreEquipoReal(sPortero.getPropertyAsString("codEquipoReal"));						} catch (Exception e) { }
		try 	{ jugador.setEstadoDelJugador(sPortero.getPropertyAsString("codEstado"));							} catch (Exception e) { }
		try 	{ jugador.setPosicion(sPortero.getPropertyAsString("codPuesto"));									} catch (Exception e) { }
		try 	{ jugador.setPosicionExpandida(sPortero.getPropertyAsString("puesto"));								} catch (Exception e) { }
		
		try 	{ jugador.setPuntosUltimaJornada(sPortero.getPropertyAsString("puntos"));							} 
		catch (Exception e) 	{ jugador.setPuntosUltimaJornada("0");            								}
		
		try 	{ jugador.setPrecio(sPortero.getPropertyAsString("precio"));										} catch (Exception e) { }
		try 	{ jugador.setBloqueado(sPortero.getPropertyAsString("bloqueado"));									} catch (Exception e) { }
		
		return jugador;
	}

}
