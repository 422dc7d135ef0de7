/*
 * Stores formation strings in the tacticas table of the local SQLite cache and reads them back,
 * using the database helper inherited from DAOLiteLFM. guardarTactica reshapes its input into a
 * dashed form before inserting it, borrarTacticas empties the table, and obtenerTacticas lists
 * every row in descending text order. Both write methods catch and print any exception and always
 * return "0".
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TacticasDAO extends DAOLiteLFM {

	private static String QUERY_INSERTAR_TACTICA = "INSERT INTO tacticas VALUES (?)";
	private static String QUERY_BORRAR_TACTICA = "DELETE FROM tacticas";
	/**
	 * Sorting is on the stored text, so "5-3-2" comes before "4-4-2".
	 */
	private static String QUERY_OBTENER_TACTICAS = "SELECT tactica FROM tacticas ORDER BY tactica DESC";

	public TacticasDAO(Context context) {
		super(context);
	}

	public String guardarTactica(String tactica) {
		String resultado = "0";
		try {

			// Only the first four characters are used: "4411" becomes "4-4-1-1", and anything
			// after the fourth is dropped. A shorter string such as "442" makes charAt(3) throw,
			// and the catch below skips that insert.
			String tacticaFormateada = tactica.charAt(0) + "-" + tactica.charAt(1) + "-" + tactica.charAt(2) + "-"
					+ tactica.charAt(3);
			SQLiteDatabase db = this.helperDAO.getWritableDatabase();
			String[] argumentos = new String[] { tacticaFormateada };
			db.execSQL(QUERY_INSERTAR_TACTICA, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultado;
	}

	public String borrarTacticas() {
		String resultado = "0";
		try {
			SQLiteDatabase db = this.helperDAO.getWritableDatabase();
			db.execSQL(QUERY_BORRAR_TACTICA);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultado;
	}

	public ArrayList<String> obtenerTacticas() {
		ArrayList<String> tacticas = new ArrayList<String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.helperDAO.getReadableDatabase();
			cursor = db.rawQuery(QUERY_OBTENER_TACTICAS, null);
			while (cursor.moveToNext()) {
				String tactica = cursor.getString(0);
				tacticas.add(tactica);
			}
			// Returning from inside the try still runs the finally block, so the cursor is closed
			// on both the normal and the failing path.
			return tacticas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tacticas;
	}
}
