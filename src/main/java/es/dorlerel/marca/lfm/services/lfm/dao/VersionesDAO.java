/*
 * Keeps one row per data set in the versiones table, pairing its name (nombre_json, taken from
 * Version.getValor) with a numeric stamp (fecha, taken from Version.getVersion). existeVersion and
 * estaVersionActualizada let a caller decide whether a data set needs refreshing; guardarVersion
 * inserts a new row and actualizaVersion overwrites the stamp of an existing one. Only
 * actualizaVersion catches exceptions, so SQLite errors from the other methods reach the caller.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Version;

import java.util.ArrayList;

public class VersionesDAO extends DAOLiteLFM {

	/**
	 * Values are bound by position: nombre_json first, then fecha, matching the argument order in
	 * guardarVersion.
	 */
	private static String QUERY_INSERTAR_VERSION = "INSERT INTO versiones VALUES ( ?, ?)";
	private static String QUERY_BORRAR_VERSIONES = "DELETE FROM versiones";
	private static String QUERY_ACTUALIZA_VERSION = "UPDATE versiones SET fecha=? WHERE nombre_json = ? ";
	private static String QUERY_OBTENER_DATOS = "SELECT nombre_json, fecha FROM versiones ORDER BY nombre_json";
	private static String QUERY_EXISTE_VERSION = "SELECT fecha FROM versiones WHERE nombre_json=? ";

	public VersionesDAO(Context context) {
		super(context);
	}

	public String guardarVersion(Version version) {
		String resultado = "0";
		SQLiteDatabase db = this.helperDAO.getWritableDatabase();
		// nombre_json is the primary key, so inserting a name that is already stored makes execSQL
		// throw. ServicioDatosLFM.actualizarVersion calls existeVersion first to avoid this.
		String[] argumentos = new String[] { version.getValor(), version.getVersion() };
		db.execSQL(QUERY_INSERTAR_VERSION, argumentos);
		return resultado;
	}

	public String borrarVersiones() {
		String resultado = "0";
		SQLiteDatabase db = this.helperDAO.getWritableDatabase();
		db.execSQL(QUERY_BORRAR_VERSIONES);
		return resultado;
	}

	public String actualizaVersion(Version version) {
		String resultado = "0";
		try {
			SQLiteDatabase db = this.helperDAO.getWritableDatabase();
			// The order is the reverse of the insert because the UPDATE binds the new fecha first
			// and the nombre_json in the WHERE clause second.
			String[] argumentos = new String[] { version.getVersion(), version.getValor() };
			db.execSQL(QUERY_ACTUALIZA_VERSION, argumentos);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	public ArrayList<Version> obtenerVersiones() {
		ArrayList<Version> versiones = new ArrayList<Version>();
		SQLiteDatabase db = this.helperDAO.getReadableDatabase();
		Cursor cursor = db.rawQuery(QUERY_OBTENER_DATOS, null);
		while (cursor.moveToNext()) {
			Version version = new Version();
			version.setValor(cursor.getString(0));
			// The stamp is read as a long and turned back into text, so a stored 20 comes back as
			// "20".
			version.setVersion(cursor.getLong(1) + "");
			versiones.add(version);
		}
		cursor.close();
		return versiones;
	}

	public boolean existeVersion(Version version) {
		boolean existe = false;
		SQLiteDatabase db = this.helperDAO.getReadableDatabase();
		String[] argumentos = new String[] { version.getValor() };
		Cursor cursor = db.rawQuery(QUERY_EXISTE_VERSION, argumentos);
		// The loop ends after the first row, because any matching row means the name is present.
		while (cursor.moveToNext() && !existe) {
			existe = true;
		}
		cursor.close();
		return existe;
	}

	public boolean estaVersionActualizada(Version version) {
		boolean actualizada = false;
		SQLiteDatabase db = this.helperDAO.getReadableDatabase();
		String[] argumentos = new String[] { version.getValor() };
		Cursor cursor = db.rawQuery(QUERY_EXISTE_VERSION, argumentos);
		while (cursor.moveToNext() && !actualizada) {
			long ver = cursor.getLong(0);
			// A row counts as up to date only on an exact match. For example, stored 5 against "6"
			// gives false. A version string that is not a decimal long makes Long.parseLong throw
			// NumberFormatException.
			if (ver == Long.parseLong(version.getVersion())) {
				actualizada = true;
			}
		}
		cursor.close();
		return actualizada;
	}

}
