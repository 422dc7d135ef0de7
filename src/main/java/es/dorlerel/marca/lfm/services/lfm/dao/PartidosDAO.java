/*
 * Stores fixtures in the local SQLite table partidos, one row per match. Each row holds the
 * jornada plus the code and description of the visiting team and of the home team. guardarPartido
 * flattens a Partido's two EquiposReales into columns, and construirPartido rebuilds them from a
 * cursor in the same column order. Rows can be deleted and read either all together or for one
 * jornada. Every method catches and prints database errors rather than throwing.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.EquiposReales;
import es.dorlerel.marca.lfm.models.Partido;

import java.util.ArrayList;

public class PartidosDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_PARTIDO = "INSERT INTO partidos VALUES (?, ?, ?, ?, ?)";
	private static String QUERY_BORRAR_PARTIDOS = "DELETE FROM partidos";
	private static String QUERY_BORRAR_PARTIDOS_JORNADA = "DELETE FROM partidos WHERE jornada = ?";
	private static String QUERY_OBTENER_PARTIDOS = "SELECT jornada, codEquipoVisitante, descEquipoVisitante, codEquipoLocal, descEquipoLocal FROM partidos";
	private static String QUERY_OBTENER_PARTIDOS_JORNADA = "SELECT jornada, codEquipoVisitante, descEquipoVisitante, codEquipoLocal, descEquipoLocal FROM partidos WHERE jornada = ?";

	public PartidosDAO(Context context) {
		super(context);
	}

	/*
	 * Función que guarda los partidos en la base de datos local
	 */
	public String guardarPartido(Partido partido) {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			// The visiting team comes before the home team, both here and in the SELECT strings.
			// Swapping one side without the other would exchange the two teams on read. If either
			// team is null, a NullPointerException is thrown inside the try, nothing is inserted,
			// and the exception is only printed.
			String[] argumentos = { partido.getJornada(),
					partido.getEquipoVisitante().getCodigo(),
					partido.getEquipoVisitante().getDescripcion(),
					partido.getEquipoLocal().getCodigo(),
					partido.getEquipoLocal().getDescripcion() };
			db.execSQL(QUERY_INSERTAR_PARTIDO, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Función que borra los partidos en la base de datos local
	 */
	public String borrarPartidos() {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			db.execSQL(QUERY_BORRAR_PARTIDOS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Función que borra los partidos de una jornada en la base de datos local
	 */
	public String borrarPartidos(String jornada) {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			String[] argumentos = { jornada };
			// Deletes only rows whose jornada equals the argument. If no row matches, nothing is
			// deleted and no error occurs.
			db.execSQL(QUERY_BORRAR_PARTIDOS_JORNADA, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Función que devuelve los partidos de la base de datos local
	 */
	public ArrayList<Partido> obtenerPartidos() {
		ArrayList<Partido> partidos = new ArrayList<Partido>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(QUERY_OBTENER_PARTIDOS, null);
			// The inner try/finally closes the cursor even when building a Partido throws. The
			// outer catch then returns the partidos collected before the failure.
			try {
				while (cursor.moveToNext()) {
					Partido partido = construirPartido(cursor);
					partidos.add(partido);
				}
			} finally {
				cursor.close();
			}
			return partidos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return partidos;
	}

	/*
	 * Función que devuelve los partidos de una jornada de la base de datos
	 * local
	 */
	public ArrayList<Partido> obtenerPartidos(String jornada) {
		ArrayList<Partido> partidos = new ArrayList<Partido>();
		try {
			// Works like obtenerPartidos() but keeps only rows whose jornada equals the bound
			// value. A jornada with no stored rows gives an empty list.
			String[] argumentos = { jornada };
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(QUERY_OBTENER_PARTIDOS_JORNADA,
					argumentos);
			try {
				while (cursor.moveToNext()) {
					Partido partido = construirPartido(cursor);
					partidos.add(partido);
				}
			} finally {
				cursor.close();
			}
			return partidos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return partidos;
	}

	/**
	 * Indexes 1–2 fill the visiting team and 3–4 the home team, matching both SELECT strings. Each
	 * call builds new EquiposReales objects, so no two Partidos share a team instance.
	 */
	private Partido construirPartido(Cursor cursor) {

		Partido partido = new Partido();
		partido.setJornada(cursor.getString(0));

		EquiposReales equipoVisitante = new EquiposReales();
		equipoVisitante.setCodigo(cursor.getString(1));
		equipoVisitante.setDescripcion(cursor.getString(2));

		EquiposReales equipoLocal = new EquiposReales();
		equipoLocal.setCodigo(cursor.getString(3));
		equipoLocal.setDescripcion(cursor.getString(4));

		partido.setEquipoLocal(equipoLocal);
		partido.setEquipoVisitante(equipoVisitante);

		return partido;
	}
}
