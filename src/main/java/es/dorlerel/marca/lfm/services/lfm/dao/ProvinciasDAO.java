/*
 * Stores provinces as code–description pairs in the local SQLite table provincias. The constructor
 * creates that table when it is absent, before any insert, delete or select in this class runs.
 * Errors are printed and swallowed in every method. Reads return the provinces sorted by code.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Provincia;

import java.util.ArrayList;

public class ProvinciasDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_PROVINCIA = "INSERT INTO provincias VALUES (?, ?)";
	private static String QUERY_BORRAR_PROVINCIAS = "DELETE FROM provincias";

	/**
	 * When the table was created by this constructor, codigo is TEXT, so the sort is textual: "10"
	 * comes before "2".
	 */
	private static String QUERY_OBTENER_PROVINCIAS = "SELECT codigo, descripcion FROM provincias ORDER BY codigo";

	public ProvinciasDAO(Context context) {
		super(context);
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			// IF NOT EXISTS makes this statement do nothing on every construction after the first.
			// A table that already exists keeps its own column definitions.
			db.execSQL("CREATE TABLE IF NOT EXISTS provincias (codigo TEXT, descripcion TEXT)");
		} catch (Exception e) {
			// A failure here only prints a message to standard error; the object is still
			// constructed.
			System.err
					.println("No se ha podido crear la tabla de las provincias...");
		}
	}

	/*
	 * Función que guarda las provincias en la base de datos local
	 */
	public String guardarProvincia(Provincia provincia) {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			String[] argumentos = { provincia.getCodigo(),
					provincia.getDescripcion() };
			// Binds the code first and the description second, in the table's column order. The
			// method returns "0" even after a printed failure.
			db.execSQL(QUERY_INSERTAR_PROVINCIA, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Función que borra las provincias en la base de datos local
	 */
	public String borrarProvincias() {
		String resultado = "0";
		try {
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			db.execSQL(QUERY_BORRAR_PROVINCIAS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/*
	 * Función que devuelve las provincias de la base de datos local
	 */
	public ArrayList<Provincia> obtenerProvincias() {
		ArrayList<Provincia> provincias = new ArrayList<Provincia>();
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor cursor = db.rawQuery(QUERY_OBTENER_PROVINCIAS, null);
			try {
				while (cursor.moveToNext()) {
					Provincia provincia = new Provincia();
					provincia.setCodigo(cursor.getString(0));
					provincia.setDescripcion(cursor.getString(1));
					provincias.add(provincia);
				}
			} finally {
				// The finally block closes the cursor even if building a Provincia throws. The
				// outer catch then returns the provinces read before the failure.
				cursor.close();
			}
			return provincias;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provincias;
	}
}
