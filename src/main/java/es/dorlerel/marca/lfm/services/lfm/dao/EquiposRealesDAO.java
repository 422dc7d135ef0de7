/*
 * Stores real teams in the local SQLite table equipos_reales, each as a code and a description,
 * and reads them back. It uses the helperDAO inherited from DAOLiteLFM. Writes go through the
 * writable database and reads through the readable one.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.EquiposReales;

import java.util.ArrayList;

public class EquiposRealesDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_EQUIPO_REAL = "INSERT INTO equipos_reales VALUES (?, ?)";
	private static String QUERY_BORRAR_EQUIPOS_REALES = "DELETE FROM equipos_reales";

	private static String QUERY_OBTENER_EQUIPOS_REALES = "SELECT codEquipo, descEquipo FROM equipos_reales";

	public EquiposRealesDAO(Context context) {
		super(context);
	}

	/*
	 * Función que guarda los equipos reales en la base de datos local
	 */
	public String guardarEquipoReal(EquiposReales equipoReal) {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			// The insert names no columns, so the code and the description bind to the table's
			// first and second columns, in that order.
			String[] argumentos = { equipoReal.getCodigo(),
					equipoReal.getDescripcion() };
			db.execSQL(QUERY_INSERTAR_EQUIPO_REAL, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is "0" on every path, including after an exception has been printed.
		return resultado;
	}

	/*
	 * Función que borra los equipos reales en la base de datos local
	 */
	public String borrarEquiposReales() {
		String resultado = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		// Unlike the other two methods here, no try block surrounds this call, so a database error
		// reaches the caller.
		db.execSQL(QUERY_BORRAR_EQUIPOS_REALES);
		return resultado;
	}

	/*
	 * Función que devuelve los equipos reales de la base de datos local
	 */
	public ArrayList<EquiposReales> obtenerEquiposReales() {
		ArrayList<EquiposReales> equiposReales = new ArrayList<EquiposReales>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(QUERY_OBTENER_EQUIPOS_REALES, null);
			try {
				// Columns are read by position, following the SELECT order codEquipo, descEquipo.
				// An empty table gives an empty list.
				while (cursor.moveToNext()) {
					EquiposReales eqreal = new EquiposReales();
					eqreal.setCodigo(cursor.getString(0));
					eqreal.setDescripcion(cursor.getString(1));
					equiposReales.add(eqreal);
				}
			} finally {
				// The finally block closes the cursor even if reading a row throws. The outer
				// catch then returns the teams added before the failure.
				cursor.close();
			}
			return equiposReales;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return equiposReales;
	}
}
