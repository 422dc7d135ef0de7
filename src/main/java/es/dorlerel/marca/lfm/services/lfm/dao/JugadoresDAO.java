/*
 * Stores jugadores in the local SQLite table jugadores and reads them back in several ways: all of
 * them, one by code, filtered by position and team, or as the distinct demarcaciones they hold.
 * Every jugador read goes through construirJugador, which maps the fourteen SELECT columns onto a
 * Jugador by position. guardarJugador writes the same fourteen values in that order.
 * guardarJugador, borrarJugadores, obtenerJugador and obtenerJugadores let database errors reach
 * the caller. obtenerJugadoresFiltro and obtenerDemarcaciones print errors and return what they
 * have collected.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Demarcacion;
import es.dorlerel.marca.lfm.models.Jugador;

import java.util.ArrayList;

public class JugadoresDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_JUGADOR = "INSERT INTO jugadores VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static String QUERY_BORRAR_JUGADORES = "DELETE FROM jugadores";
	private static String QUERY_OBTENER_JUGADOR = "SELECT codJugador, codDemarcacion, nombreEquipo, imagenEstado, ptosJornada, codEstado, descripcionEstado, nombreDemarcacion, valor, tipo, ptosTotales, nombreJugadores, codEquipo, bloqueado FROM jugadores WHERE codJugador=?";
	private static String QUERY_OBTENER_JUGADORES = "SELECT codJugador, codDemarcacion, nombreEquipo, imagenEstado, ptosJornada, codEstado, descripcionEstado, nombreDemarcacion, valor, tipo, ptosTotales, nombreJugadores, codEquipo, bloqueado FROM jugadores";
	/**
	 * DISTINCT applies to the code–name pair, so a code stored with two different names gives two
	 * entries. The result is empty until some jugador has been saved.
	 */
	private static String QUERY_OBTENER_DEMARCACIONES = "SELECT DISTINCT codDemarcacion, nombreDemarcacion FROM jugadores";

	public JugadoresDAO(Context context) {
		super(context);
	}

	/*
	 * Función que guarda los jugadores en la base de datos local
	 */
	public String guardarJugador(Jugador jugador) {
		String resultado = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		// The insert lists no columns, so position alone decides where each value lands. The
		// getter order here matches the setter order in construirJugador. For example, slot 12 is
		// filled from getNombreEquipoReal and comes back through column codEquipo into
		// setNombreEquipoReal. Slot 2, filled from getNombreEquipoRealExpandido, is read from
		// nombreEquipo.
		String[] argumentos = { jugador.getCodigo(), jugador.getPosicion(),
				jugador.getNombreEquipoRealExpandido(),
				jugador.getImagenEstado(), jugador.getPuntosUltimaJornada(),
				jugador.getEstadoDelJugador(),
				jugador.getEstadoDelJugadorExpandido(),
				jugador.getPosicionExpandida(), jugador.getPrecio(),
				jugador.getTipoJugador(), jugador.getPuntosTotales(),
				jugador.getNombre(), jugador.getNombreEquipoReal(),
				jugador.getBloqueado() };
		db.execSQL(QUERY_INSERTAR_JUGADOR, argumentos);
		// This line runs only if execSQL did not throw, since this method has no catch.
		return resultado;
	}

	/*
	 * Función que borra los jugadores de la base de datos local
	 */
	public String borrarJugadores() {
		String resultado = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		db.execSQL(QUERY_BORRAR_JUGADORES);
		return resultado;
	}

	/*
	 * Función que devuelve un jugador en concreto...
	 */
	public Jugador obtenerJugador(String codigo) {
		// Stays null when no row has the given codigo, so callers must check for null. If several
		// rows match, only the first is used.
		Jugador jugador = null;
		String[] argumentos = { codigo };
		SQLiteDatabase db = helperDAO.getReadableDatabase();
		Cursor cursor = db.rawQuery(QUERY_OBTENER_JUGADOR, argumentos);
		if (cursor.moveToNext()) {
			jugador = this.construirJugador(cursor);
		}
		cursor.close();
		return jugador;
	}

	/*
	 * Función que devuelve todos los jugadores en la base de datos local
	 */
	public ArrayList<Jugador> obtenerJugadores() {
		ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
		SQLiteDatabase db = helperDAO.getReadableDatabase();
		Cursor cursor = db.rawQuery(QUERY_OBTENER_JUGADORES, null);
		while (cursor.moveToNext()) {
			Jugador jug = this.construirJugador(cursor);
			jugadores.add(jug);
		}
		cursor.close();
		return jugadores;
	}

	/*
	 * Función que devuelve los jugadores que cumplen con un determinado filtro
	 * (posición / equipo)
	 */
	public ArrayList<Jugador> obtenerJugadoresFiltro(String posicion,
			String codEquipo) {
		ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
		try {
			ArrayList<String> argumentos = new ArrayList<String>();
			String query_final = QUERY_OBTENER_JUGADORES;
			// A null or empty string means no filter on that field. With neither field set there
			// is no WHERE clause, and every jugador is returned.
			if ((posicion != null && !posicion.equals(""))
					|| (codEquipo != null && !codEquipo.equals(""))) {
				query_final += " WHERE ";
				if (posicion != null && !posicion.equals("")) {
					query_final += " codDemarcacion = ? ";
					argumentos.add(posicion);
				}
				if (codEquipo != null && !codEquipo.equals("")) {
					// The AND is added only after a posicion clause. For example, posicion "X" and
					// codEquipo "Y" give, in effect, WHERE codDemarcacion = ? AND codEquipo = ?
					// with arguments {"X", "Y"}. codEquipo alone gives WHERE codEquipo = ? with
					// {"Y"}.
					if (posicion != null && !posicion.equals("")) {
						query_final += " AND ";
					}
					query_final += " codEquipo = ? ";
					argumentos.add(codEquipo);
				}
			}
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(query_final,
					argumentos.toArray(new String[argumentos.size()]));
			while (cursor.moveToNext()) {
				Jugador jug = this.construirJugador(cursor);
				jugadores.add(jug);
			}
			cursor.close();
			return jugadores;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jugadores;
	}

	// Construir un jugador a partir de un cursor
	private Jugador construirJugador(Cursor cursor) {
		// Indexes 0–13 follow the column list shared by both jugador SELECT strings. Column names
		// and setter names differ, so map by index, not by name.
		Jugador jug = new Jugador();
		jug.setCodigo(cursor.getString(0));
		jug.setPosicion(cursor.getString(1));
		jug.setNombreEquipoRealExpandido(cursor.getString(2));
		jug.setImagenEstado(cursor.getString(3));
		jug.setPuntosUltimaJornada(cursor.getString(4));
		jug.setEstadoDelJugador(cursor.getString(5));
		jug.setEstadoDelJugadorExpandido(cursor.getString(6));
		jug.setPosicionExpandida(cursor.getString(7));
		jug.setPrecio(cursor.getString(8));
		jug.setTipoJugador(cursor.getString(9));
		jug.setPuntosTotales(cursor.getString(10));
		jug.setNombre(cursor.getString(11));
		jug.setNombreEquipoReal(cursor.getString(12));
		jug.setBloqueado(cursor.getString(13));
		return jug;
	}

	/*
	 * Función que devuelve todas las demarcaciones
	 */
	public ArrayList<Demarcacion> obtenerDemarcaciones() {
		ArrayList<Demarcacion> demarcaciones = new ArrayList<Demarcacion>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(QUERY_OBTENER_DEMARCACIONES, null);
			while (cursor.moveToNext()) {
				Demarcacion demar = new Demarcacion();
				// Index 0 is the code and index 1 the name, in the order of the DISTINCT query.
				demar.setCodigo(cursor.getString(0));
				demar.setDemarcacion(cursor.getString(1));
				demarcaciones.add(demar);
			}
			cursor.close();
			return demarcaciones;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return demarcaciones;
	}

}
