/*
 * Stores kit entries, each a codigo string and an imagen string, in the equipaciones table and
 * reads them all back as Equipacion objects. Every method catches and prints its own exceptions.
 * The writers return "0" regardless of outcome, and the read returns whatever rows it gathered
 * before any failure.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Equipacion;

import java.util.ArrayList;

public class EquipacionesDAO extends DAOLiteLFM {
	
	private static String QUERY_INSERTAR_EQUIPACION = "INSERT INTO equipaciones VALUES (?, ?)";
	private static String QUERY_BORRAR_EQUIPACIONES = "DELETE FROM equipaciones";
	private static String QUERY_OBTENER_EQUIPACIONES = "SELECT codigo, imagen FROM equipaciones";

	public EquipacionesDAO(Context context) {
		super(context);
	}
	
	/**
	 * Binds codigo and then imagen to the positional VALUES, so the table's first two columns
	 * receive them in that order.
	 */
	public String guardarEquipacion(Equipacion equipacion)
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			
			String[] args = new String[2];
			args[0] = equipacion.getCodigo();
			args[1] = equipacion.getImagen();
			
			db.execSQL(QUERY_INSERTAR_EQUIPACION,args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}

	/**
	 * Clears every row; there is no delete for a single code.
	 */
	public String borrarEquipaciones()
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			db.execSQL(QUERY_BORRAR_EQUIPACIONES);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}
	
	/**
	 * The finally block closes the cursor even if building an Equipacion throws, after which the
	 * catch lets the method return the partial list.
	 */
	public ArrayList<Equipacion> obtenerEquipaciones()
	{
		ArrayList<Equipacion> result = new ArrayList<Equipacion>();
		
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			// Row order is not fixed; there is no ORDER BY.
			Cursor c = db.rawQuery(QUERY_OBTENER_EQUIPACIONES, null);
			
			Equipacion equipacion;
			
			try {
				while (c.moveToNext()) {
					equipacion = new Equipacion();
					equipacion.setCodigo(c.getString(0));
					equipacion.setImagen(c.getString(1));
					result.add(equipacion);
				}
			} finally {
				c.close();
			}
			
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

}
