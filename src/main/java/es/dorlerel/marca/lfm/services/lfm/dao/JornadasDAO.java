/*
 * Keeps the jornadas in the local SQLite table jornadas and works out which one is current. Every
 * SELECT lists the same eleven columns in the same order, and construirJornada turns one cursor
 * row into a Jornada by position. The estado column splits rows into a 1 group and a 0 group, and
 * orden sets their sequence. The current jornada is the lowest orden with estado 0, or else the
 * highest orden with estado 1. Every method catches and prints database errors, and the readers
 * return a bare Jornada or the rows read so far instead of throwing.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Jornada;

import java.util.ArrayList;

public class JornadasDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_JORNADA = "INSERT INTO jornadas VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static String QUERY_BORRAR_JORNADAS = "DELETE FROM jornadas";

	/**
	 * A row matches when its estado is 1 and its orden equals the largest orden among estado-1
	 * rows. If several rows tie on that orden, all come back and callers use only the first.
	 */
	private static String QUERY_OBTENER_ULTIMA_JORNADA_PROCESADA = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas WHERE estado=1 AND orden=(SELECT max(orden) FROM jornadas WHERE estado=1)";
	/**
	 * This mirrors the query above for estado 0 and the smallest orden. With no estado-0 rows the
	 * subquery is NULL, so no row matches.
	 */
	private static String QUERY_OBTENER_MINIMA_JORNADA_SIN_PROCESAR = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas WHERE estado=0 AND orden=(SELECT min(orden) FROM jornadas WHERE estado=0)";
	/**
	 * Returns every estado-1 row plus the lowest-orden estado-0 row, highest orden first. For
	 * example, orden 1–3 with estado 1 and orden 4–5 with estado 0 give 4, 3, 2, 1.
	 */
	private static String QUERY_OBTENER_JORNADAS_ANTERIORES_Y_ACTUAL = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas WHERE estado=1 OR orden=(SELECT min(orden) FROM jornadas WHERE estado=0) ORDER BY orden DESC";
	private static String QUERY_OBTENER_JORNADAS_ANTERIORES = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas WHERE estado=1 ORDER BY orden DESC";
	/**
	 * The parameter is a jornada codigo. The query keeps estado-1 rows from that jornada's orden
	 * upward, plus the lowest estado-0 row. With the rows above and the codigo of orden 2, the
	 * result is 4, 3, 2. An unknown codigo makes the inner SELECT NULL, so only the estado-0 row
	 * is left.
	 */
	private static String QUERY_OBTENER_JORNADAS_POSTERIORES_INICIO = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas WHERE (estado=1 AND orden >= (SELECT orden FROM jornadas WHERE codigo=?)) OR orden=(SELECT min(orden) FROM jornadas WHERE estado=0) ORDER BY orden DESC";
	private static String QUERY_OBTENER_JORNADAS = "SELECT orden , codigo , fechaDesde , estadoMT , estado , fecha , fechaHasta , descripcion ,actual , nEquipos , nCambios FROM jornadas ORDER BY orden DESC";

	public JornadasDAO(Context context) {
		super(context);
	}

	// Construir un objeto de tipo jornada a partir de un cursor
	private Jornada construirJornada(Cursor cursor) {
		Jornada jornada = new Jornada();
		jornada.setOrden(cursor.getString(0));
		jornada.setCodigo(cursor.getString(1));
		jornada.setFechaDesde(cursor.getString(2));
		jornada.setEstadoMT(cursor.getString(3));
		jornada.setEstado(cursor.getString(4));
		jornada.setFecha(cursor.getString(5));
		jornada.setFechaHasta(cursor.getString(6));
		jornada.setDescripcion(cursor.getString(7));
		jornada.setActual(cursor.getString(8));
		jornada.setnEquipos(cursor.getString(9));
		jornada.setnCambios(cursor.getString(10));
		return jornada;
	}

	/*
	 * Funcion que guarda la jornada en la base de datos local
	 */
	public String guardarJornada(Jornada jornada) {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			// The insert names no columns, so these eleven values bind in the table's own column
			// order. Their order here matches the SELECT column list that construirJornada reads
			// back.
			String[] argumentos = { jornada.getOrden(), jornada.getCodigo(),
					jornada.getFechaDesde(), jornada.getEstadoMT(),
					jornada.getEstado(), jornada.getFecha(),
					jornada.getFechaHasta(), jornada.getDescripcion(),
					jornada.getActual(), jornada.getnEquipos(),
					jornada.getnCambios() };
			db.execSQL(QUERY_INSERTAR_JORNADA, argumentos);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns "0" on every path, including after a printed exception.
		return resultado;
	}

	/*
	 * Función que borra la tabla de las jornadas en la base de datos local
	 */
	public String borrarJornadas() {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			db.execSQL(QUERY_BORRAR_JORNADAS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Obtener la jornada actual. Si no hay mínima jornada sin procesar (estado
	 * = 0 en base de datos) entonces se obtiene la máxima jornada procesada
	 * (estado = 1 en base de datos)...
	 */
	public Jornada obtenerJornadaActual() {
		// No setter has been called on this object. Callers get it as-is when neither query finds
		// a row or when a query throws.
		Jornada jornada = new Jornada();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					QUERY_OBTENER_MINIMA_JORNADA_SIN_PROCESAR, null);
			// Only the first row is used. With orden 1–3 at estado 1 and orden 4–5 at estado 0,
			// this returns orden 4. Once all five rows have estado 1, the else branch returns
			// orden 5.
			if (cursor.moveToNext()) {
				jornada = construirJornada(cursor);
			} else {
				// No hay jornada sin procesar ¿cual se ha procesado en el
				// ordenamiento?
				Cursor cursor1 = db.rawQuery(
						QUERY_OBTENER_ULTIMA_JORNADA_PROCESADA, null);
				if (cursor1.moveToNext()) {
					jornada = construirJornada(cursor1);
				}
				// The inner cursor is closed here and the outer one after the if, so both branches
				// release what they opened.
				cursor1.close();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornada;
	}

	public Jornada obtenerJornadaUltimaProcesada() {
		// Runs the same fallback query as obtenerJornadaActual, without first looking for an
		// estado-0 row.
		Jornada jornada = new Jornada();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor1 = db.rawQuery(
					QUERY_OBTENER_ULTIMA_JORNADA_PROCESADA, null);
			if (cursor1.moveToNext()) {
				jornada = construirJornada(cursor1);
			}
			cursor1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornada;
	}

	/*
	 * Función que calcula las jornadas anteriores (orden)
	 */
	public ArrayList<Jornada> obtenerJornadasAnterioresYActual() {
		ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					QUERY_OBTENER_JORNADAS_ANTERIORES_Y_ACTUAL, null);
			// Each row becomes a new Jornada. On an exception, the catch below returns the rows
			// added up to that point.
			while (cursor.moveToNext()) {
				Jornada jornada = construirJornada(cursor);
				jornadas.add(jornada);
			}
			cursor.close();
			return jornadas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornadas;
	}

	/*
	 * Función que calcula las jornadas anteriores (orden)
	 */
	public ArrayList<Jornada> obtenerJornadasAnteriores() {
		ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			// Unlike the method above, this leaves out the lowest estado-0 row, so the earlier
			// example gives 3, 2, 1.
			Cursor cursor = db.rawQuery(QUERY_OBTENER_JORNADAS_ANTERIORES,
					null);
			while (cursor.moveToNext()) {
				Jornada jornada = construirJornada(cursor);
				jornadas.add(jornada);
			}
			cursor.close();
			return jornadas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornadas;
	}

	/*
	 * Función que calcula las jornadas posteriores a una determinada jornada
	 */
	public ArrayList<Jornada> obtenerJornadasPosterioresYActual(
			String jornada_inicio) {
		ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			// jornada_inicio binds to the codigo in the inner SELECT. It is not compared with
			// orden directly.
			String[] argumentos = { jornada_inicio };
			Cursor cursor = db
					.rawQuery(QUERY_OBTENER_JORNADAS_POSTERIORES_INICIO,
							argumentos);
			while (cursor.moveToNext()) {
				Jornada jornada = construirJornada(cursor);
				jornadas.add(jornada);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornadas;
	}

	/*
	 * Función que devuelve todas las jornadas (orden descendente)
	 */
	public ArrayList<Jornada> obtenerJornadas() {
		ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			// Returns every row in descending orden, whatever its estado.
			Cursor cursor = db.rawQuery(QUERY_OBTENER_JORNADAS, null);
			while (cursor.moveToNext()) {
				Jornada jornada = construirJornada(cursor);
				jornadas.add(jornada);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jornadas;
	}
}
