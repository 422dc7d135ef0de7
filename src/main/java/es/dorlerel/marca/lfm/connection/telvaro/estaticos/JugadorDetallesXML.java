/*
 * Fetches one player's statistics as an XML file named after the player code and converts them
 * into a Jugador. ejecutaAccionBackground checks for a connected network, downloads URL_ESTATICOS
 * + codJugador + ".xml", parses it into a DOM Document and hands it to
 * construyeEstadisticasJugador, which copies each statistic tag into the Jugador, defaulting to
 * zero when a tag or its value is absent. On success the result table holds "jugadorCompleto";
 * when offline or after any exception it is returned empty.
 */
package es.dorlerel.marca.lfm.connection.telvaro.estaticos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Jugador;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**


Clase que obtiene las estadísticas de un jugador

*/
public class JugadorDetallesXML extends Conexion {

	/**
	 * Constructor de la clase
	 */
	public JugadorDetallesXML() {
		// Appends the statistics folder to the URL_ESTATICOS field; a code "123" then yields
		// URL_ESTATICOS + "123.xml".
		URL_ESTATICOS+="/participa/lfm/2014-2015/estadisticas/";
	}

	/**
	 * descargamos el XML de estadísticas del jugador indicado y lo convertimos en un Jugador
	 *
	 */
	@Override
	public Hashtable<String, Object> ejecutaAccionBackground(Context ctx,
			Hashtable<String, Object> parametros) {
		Hashtable<String, Object> resultados = new Hashtable<String, Object>();
		
		// Used unchanged as the file name; a missing code is concatenated as the text "null".
		String codJugador = (String)parametros.get("codJugador");
		
		try {
			
			// comprobamos si estamos en modo on o off line
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			// Without a connected network nothing is downloaded and the empty table is returned.
			if (networkInfo != null && networkInfo.isConnected()) {				

				URL url = new URL(URL_ESTATICOS+codJugador+".xml");

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Declared before the inner try so the finally block can close it only when
				// getInputStream has returned a stream.
				InputStream is = null;
				try {
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				
				// The status is only logged; for an error status HttpURLConnection's
				// getInputStream throws, so parsing is skipped and, after the finally runs, the
				// outer catch is reached.
				int response = conn.getResponseCode();
				Log.d("3", "El XML es: " + response);
				is = conn.getInputStream();
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(false);
				// The document is parsed without validation against a DTD or schema, and tag names
				// are matched as written.
				dbf.setValidating(false);
				// no se expanden las entidades del documento descargado
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document documentoXML = db.parse(is);
				
				// Parsing has finished before the finally closes the stream, so the whole Document
				// is in memory when the Jugador is built.
				Jugador jugadorCompleto = construyeEstadisticasJugador(documentoXML);
				resultados.put("jugadorCompleto", jugadorCompleto);
				} finally {
					// The finally runs after success and failure alike; an exception while closing
					// is swallowed so disconnect still happens, and earlier exceptions continue to
					// the outer catch.
					if (is != null) {
						try {
							is.close();
						} catch (Exception ignored) {
						}
					}
					conn.disconnect();
				}

			}

		} catch (Exception e) {
			// Failures are only printed; resultados then has no "jugadorCompleto".
			e.printStackTrace();
		}

		return resultados;
	}

	/**
	 * construye un Jugador con las estadísticas del XML; los valores vacíos o "-" se toman como 0
	 */
	private Jugador construyeEstadisticasJugador(Document documentoXML) {
		// Each statistic comes from the first element with that tag anywhere in the document,
		// since getElementsByTagName searches the whole tree, so nesting does not matter.
		Jugador jugadorCompleto = new Jugador();
		
		NodeList partidos_jugados = documentoXML.getElementsByTagName("partidos_jugados");
		// Partidos jugados and minutos jugados have no empty or "-" test: such text makes parseInt
		// throw, which ends the call and, through the outer catch, leaves the result empty; only
		// an absent tag gives 0.
		if(partidos_jugados!=null && partidos_jugados.getLength()>0){
			Node pj = partidos_jugados.item(0);
			String partidosJugados = pj.getTextContent();
			jugadorCompleto.setPartidosjugados(Integer.parseInt(partidosJugados));
		}else
			jugadorCompleto.setPartidosjugados(0);
		
		NodeList minutos_jugados = documentoXML.getElementsByTagName("minutos_jugados");
		if(minutos_jugados!=null && minutos_jugados.getLength()>0){
			Node pj = minutos_jugados.item(0);
			String minutosJugados = pj.getTextContent();
			jugadorCompleto.setMinutosJugados(Integer.parseInt(minutosJugados));
		}else
			jugadorCompleto.setMinutosJugados(0);
		
		NodeList goles_encajados = documentoXML.getElementsByTagName("goles_encajados");
		if(goles_encajados!=null && goles_encajados.getLength()>0){
			Node goles = goles_encajados.item(0);
			String golesEncajados = goles.getTextContent();
			// Goals conceded are stored with setGoles. From here on each integer tag follows the
			// same rule: an absent tag, empty text or "-" gives 0, otherwise the text is parsed,
			// so "3" gives 3, while "3.5" or text with spaces throws.
			if(golesEncajados!=null && !golesEncajados.equals("") && !golesEncajados.equals("-"))
				jugadorCompleto.setGoles(Integer.parseInt(golesEncajados));
			else
				jugadorCompleto.setGoles(0);
		}else
			jugadorCompleto.setGoles(0);
		
		NodeList remates = documentoXML.getElementsByTagName("remates");
		if(remates!=null && remates.getLength()>0){
			Node rem = remates.item(0);
			String rematString = rem.getTextContent();
			if(rematString!=null && !rematString.equals("") && !rematString.equals("-"))
				jugadorCompleto.setRemates(Integer.parseInt(rematString));
			else
				jugadorCompleto.setRemates(0);
		}else
			jugadorCompleto.setRemates(0);
		
		NodeList asistencias = documentoXML.getElementsByTagName("asistencias");
		if(asistencias!=null && asistencias.getLength()>0){
			Node asis = asistencias.item(0);
			String asisString = asis.getTextContent();
			if(asisString!=null && !asisString.equals("") && !asisString.equals("-"))
				jugadorCompleto.setAsistencias(Integer.parseInt(asisString));
			else
				jugadorCompleto.setAsistencias(0);
		}else
			jugadorCompleto.setAsistencias(0);
		
		NodeList balones_recuperados = documentoXML.getElementsByTagName("balones_recuperados");
		if(balones_recuperados!=null && balones_recuperados.getLength()>0){
			Node balonRecup = balones_recuperados.item(0);
			String balonRecupString = balonRecup.getTextContent();
			if(balonRecupString!=null && !balonRecupString.equals("") && !balonRecupString.equals("-"))
				jugadorCompleto.setBalonesRec(Integer.parseInt(balonRecupString));
			else
				jugadorCompleto.setBalonesRec(0);
		}else
			jugadorCompleto.setBalonesRec(0);
		
		NodeList balones_perdidos = documentoXML.getElementsByTagName("balones_perdidos");
		if(balones_perdidos!=null && balones_perdidos.getLength()>0){
			Node balonPerd = balones_perdidos.item(0);
			String balonPerdString = balonPerd.getTextContent();
			if(balonPerdString!=null && !balonPerdString.equals("") && !balonPerdString.equals("-"))
				jugadorCompleto.setBalonesPerd(Integer.parseInt(balonPerdString));
			else
				jugadorCompleto.setBalonesPerd(0);
		}else
			jugadorCompleto.setBalonesPerd(0);
		
		NodeList faltas_cometidas = documentoXML.getElementsByTagName("faltas_cometidas");
		if(faltas_cometidas!=null && faltas_cometidas.getLength()>0){
			Node faltasComet = faltas_cometidas.item(0);
			String faltasCometString = faltasComet.getTextContent();
			if(faltasCometString!=null && !faltasCometString.equals("") && !faltasCometString.equals("-"))
				jugadorCompleto.setFaltasCometidas(Integer.parseInt(faltasCometString));
			else
				jugadorCompleto.setFaltasCometidas(0);
		}else
			jugadorCompleto.setFaltasCometidas(0);
		
		NodeList amarillas = documentoXML.getElementsByTagName("amarillas");
		if(amarillas!=null && amarillas.getLength()>0){
			Node am = amarillas.item(0);
			String amarillasTarj = am.getTextContent();
			if(amarillasTarj!=null && !amarillasTarj.equals("") && !amarillasTarj.equals("-"))
				jugadorCompleto.setTarjetasAmarillas(Integer.parseInt(amarillasTarj));
			else
				jugadorCompleto.setTarjetasAmarillas(0);
		}else
			jugadorCompleto.setTarjetasAmarillas(0);
		
		NodeList expulsiones = documentoXML.getElementsByTagName("expulsiones");
		if(expulsiones!=null && expulsiones.getLength()>0){
			Node expul = expulsiones.item(0);
			String expulsion = expul.getTextContent();
			if(expulsion!=null && !expulsion.equals("") && !expulsion.equals("-"))
				jugadorCompleto.setExpulsiones(Integer.parseInt(expulsion));
			else
				jugadorCompleto.setExpulsiones(0);
		}else
			jugadorCompleto.setExpulsiones(0);
		
		NodeList puntos_totales = documentoXML.getElementsByTagName("puntos_totales");
		if(puntos_totales!=null && puntos_totales.getLength()>0){
			Node puntosTotales = puntos_totales.item(0);
			String ptosTotales = puntosTotales.getTextContent();
			// Point totals are kept as strings exactly as received, with the string "0" as default
			// instead of a number.
			if(ptosTotales!=null && !ptosTotales.equals("") && !ptosTotales.equals("-"))
				jugadorCompleto.setPuntosTotales(ptosTotales);
			else
				jugadorCompleto.setPuntosTotales("0");
		}else
			jugadorCompleto.setPuntosTotales("0");
		
		NodeList puntos_ult_jornada = documentoXML.getElementsByTagName("puntos_ult_jornada");
		if(puntos_ult_jornada!=null && puntos_ult_jornada.getLength()>0){
			Node ptosUltJornada = puntos_ult_jornada.item(0);
			String ptosUltJor = ptosUltJornada.getTextContent();
			// The last matchday points follow the same rule, stored as the received string or "0".
			if(ptosUltJor!=null && !ptosUltJor.equals("") && !ptosUltJor.equals("-"))
				jugadorCompleto.setPuntosUltimaJornada(ptosUltJor);
			else
				jugadorCompleto.setPuntosUltimaJornada("0");
		}else
			jugadorCompleto.setPuntosUltimaJornada("0");
		
		NodeList rentabilidad = documentoXML.getElementsByTagName("rentabilidad");
		if(rentabilidad!=null && rentabilidad.getLength()>0){
			Node renta = rentabilidad.item(0);
			String rentString = renta.getTextContent();
			// Rentabilidad is parsed as a double, so a decimal such as "7.5" is accepted; the
			// default is 0.0.
			if(rentString!=null && !rentString.equals("") && !rentString.equals("-"))
				jugadorCompleto.setRentabilidad(Double.parseDouble(rentString));
			else
				jugadorCompleto.setRentabilidad(0.0);
		}else
			jugadorCompleto.setRentabilidad(0.0);
		
		NodeList mejor_puntuacion = documentoXML.getElementsByTagName("mejor_puntuacion");
		if(mejor_puntuacion!=null && mejor_puntuacion.getLength()>0){
			Node mejorPunt = mejor_puntuacion.item(0);
			String mejorPuntua = mejorPunt.getTextContent();
			// The best and worst scores are doubles too, with 0.0 when the tag is absent, empty or
			// "-".
			if(mejorPuntua!=null && !mejorPuntua.equals("") && !mejorPuntua.equals("-"))
				jugadorCompleto.setMejorPuntuacion(Double.parseDouble(mejorPuntua));
			else
				jugadorCompleto.setMejorPuntuacion(0.0);
		}else
			jugadorCompleto.setMejorPuntuacion(0.0);
		
		NodeList peor_puntuacion = documentoXML.getElementsByTagName("peor_puntuacion");
		if(peor_puntuacion!=null && peor_puntuacion.getLength()>0){
			Node peorPunt = peor_puntuacion.item(0);
			String peorPuntua = peorPunt.getTextContent();
			if(peorPuntua!=null && !peorPuntua.equals("") && !peorPuntua.equals("-"))
				jugadorCompleto.setPeorPuntuacion(Double.parseDouble(peorPuntua));
			else
				jugadorCompleto.setPeorPuntuacion(0.0);
		}else
			jugadorCompleto.setPeorPuntuacion(0.0);
		
		NodeList ranking_posicion = documentoXML.getElementsByTagName("ranking_posicion");
		if(ranking_posicion!=null && ranking_posicion.getLength()>0){
			Node rankPos = ranking_posicion.item(0);
			String rankPosicion = rankPos.getTextContent();
			// The rankings return to integer parsing, so a stored 0 can mean either missing data
			// or a zero in the file.
			if(rankPosicion!=null && !rankPosicion.equals("") && !rankPosicion.equals("-"))
				jugadorCompleto.setRankingEnSuPosicion(Integer.parseInt(rankPosicion));
			else
				jugadorCompleto.setRankingEnSuPosicion(0);
		}else
			jugadorCompleto.setRankingEnSuPosicion(0);
		
		NodeList ranking_club = documentoXML.getElementsByTagName("ranking_club");
		if(ranking_club!=null && ranking_club.getLength()>0){
			Node rankClub = ranking_club.item(0);
			String rankingClub = rankClub.getTextContent();
			if(rankingClub!=null && !rankingClub.equals("") && !rankingClub.equals("-"))
				jugadorCompleto.setRankingEnSuClub(Integer.parseInt(rankingClub));
			else
				jugadorCompleto.setRankingEnSuClub(0);
		}else
			jugadorCompleto.setRankingEnSuClub(0);
		
		// Every block calls its setter on each branch, so every one of the sixteen statistics is
		// set in the returned Jugador.
		return jugadorCompleto;
	}

}
