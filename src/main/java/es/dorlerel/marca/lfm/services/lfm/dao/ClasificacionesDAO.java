/*
 * Stores and reads team standings in three SQLite tables: general, per matchday (jornada) and per
 * province (codigo_prov). Each save inserts one row from a Clasificacion's string getters. Each
 * delete clears either the whole general table or only the rows that match one key. Each read maps
 * cursor rows back to Clasificacion objects through one of two builders. Saves and deletes return
 * "0" and do not catch SQL errors, while reads catch them and return whatever was collected.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Clasificacion;

import java.util.ArrayList;

public class ClasificacionesDAO extends DAOLiteLFM {
	
	/**
	 * VALUES has no column list, so each args array below must follow the table's declared column
	 * order.
	 */
	private static String QUERY_INSERTAR_CLASIFICACION_GENERAL = "INSERT INTO clasificacion_general VALUES (?, ?, ?, ?, ?)";
	private static String QUERY_INSERTAR_CLASIFICACION_JORNADA = "INSERT INTO clasificacion_jornada VALUES (?, ?, ?, ?, ?, ?)";
	private static String QUERY_INSERTAR_CLASIFICACION_TERRITORIAL = "INSERT INTO clasificacion_territorial VALUES (?, ?, ?, ?, ?, ?)";
	private static String QUERY_BORRAR_CLASIFICACIONES_GENERALES = "DELETE FROM clasificacion_general";
	private static String QUERY_BORRAR_CLASIFICACIONES_JORNADA = "DELETE FROM clasificacion_jornada WHERE jornada= ? ";
	private static String QUERY_BORRAR_CLASIFICACIONES_PROVINCIA = "DELETE FROM clasificacion_territorial WHERE codigo_prov= ? ";
	/**
	 * Rows are sorted by orden and then by posicion; the territorial query sorts by posicion only.
	 */
	private static String QUERY_OBTENER_CLASIFICACIONES_GENERALES = "SELECT puntos, equipo, nie, posicion, orden FROM clasificacion_general ORDER BY orden, posicion";
	private static String QUERY_OBTENER_CLASIFICACIONES_JORNADA = "SELECT puntos, equipo, nie, posicion, orden, jornada FROM clasificacion_jornada WHERE jornada= ? ORDER BY orden, posicion ";
	private static String QUERY_OBTENER_CLASIFICACIONES_PROVINCIA = "SELECT puntos, equipo, nie, posicion, orden, codigo_prov FROM clasificacion_territorial WHERE codigo_prov= ? ORDER BY posicion ";

	public ClasificacionesDAO(Context context) {
		super(context);
	}
	
	/**
	 * Binds five strings in the order puntos, equipo, nie, posicion, orden. Nothing here catches
	 * an SQLException from execSQL, so "0" is returned only when the insert succeeds.
	 */
	public String guardarClasificacionGeneral(Clasificacion clasificacion)
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		
		String[] args = new String[5];
		args[0] = clasificacion.getPuntos();
		args[1] = clasificacion.getEquipo();
		args[2] = clasificacion.getNie();
		args[3] = clasificacion.getPosicion();
		args[4] = clasificacion.getOrden();
		
		db.execSQL(QUERY_INSERTAR_CLASIFICACION_GENERAL, args);
		
		return returnResult;
	}
	
	/**
	 * Works like the general save, but binds the jornada value first, giving six arguments.
	 */
	public String guardarClasificacionJornada(Clasificacion clasificacion)
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		
		String[] args = new String[6];
		args[0] = clasificacion.getJornada();
		args[1] = clasificacion.getPuntos();
		args[2] = clasificacion.getEquipo();
		args[3] = clasificacion.getNie();
		args[4] = clasificacion.getPosicion();
		args[5] = clasificacion.getOrden();
		
		db.execSQL(QUERY_INSERTAR_CLASIFICACION_JORNADA,args);
		
		return returnResult;
	}
	
	/**
	 * Binds the same six values in the same order as the jornada save, with getJornada first, but
	 * into clasificacion_territorial.
	 */
	public String guardarClasificacionTerritorial(Clasificacion clasificacion)
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		
		String[] args = new String[6];
		args[0] = clasificacion.getJornada();
		args[1] = clasificacion.getPuntos();
		args[2] = clasificacion.getEquipo();
		args[3] = clasificacion.getNie();
		args[4] = clasificacion.getPosicion();
		args[5] = clasificacion.getOrden();
		
		db.execSQL(QUERY_INSERTAR_CLASIFICACION_TERRITORIAL,args);
		
		return returnResult;
	}
	
	/**
	 * Empties clasificacion_general completely; no key narrows the delete.
	 */
	public String borrarClasificacionGeneral()
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		db.execSQL(QUERY_BORRAR_CLASIFICACIONES_GENERALES);
		
		return returnResult;
	}
	
	/**
	 * Removes only the rows whose jornada equals the argument, so other matchdays stay; for
	 * example, "5" leaves the rows for "4" untouched.
	 */
	public String borrarClasificacionJornada(String jornada)
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		
		String[] args = new String[1];
		args[0] = jornada;
		
		db.execSQL(QUERY_BORRAR_CLASIFICACIONES_JORNADA,args);
		
		return returnResult;
	}
	
	public String borrarClasificacionProvincia(String provincia)
	{
		String returnResult = "0";
		SQLiteDatabase db = helperDAO.getWritableDatabase();
		
		String[] args = new String[1];
		args[0] = provincia;
		
		db.execSQL(QUERY_BORRAR_CLASIFICACIONES_PROVINCIA,args);
		
		return returnResult;
	}
	
	/**
	 * If an exception is thrown, even partway through the loop, it is printed and the list is
	 * returned with the rows already added. An empty list can therefore mean either no rows or a
	 * failure.
	 */
	public ArrayList<Clasificacion> obtenerClasificacionesGenerales()
	{
		ArrayList<Clasificacion> result = new ArrayList<Clasificacion>();
		
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			// The cursor is closed once read.
			Cursor c = db.rawQuery(QUERY_OBTENER_CLASIFICACIONES_GENERALES, null);
			
			Clasificacion clasificacion;
			
			try {
				while (c.moveToNext()) {
					clasificacion = construirClasificacionGeneral(c);
					result.add(clasificacion);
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
	
	/**
	 * Reads the rows for one matchday in orden/posicion order and handles errors the same way as
	 * the general read.
	 */
	public ArrayList<Clasificacion> obtenerClasificacionesJornada(String jornada)
	{
		ArrayList<Clasificacion> result = new ArrayList<Clasificacion>();
		
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			
			String[] params = {jornada};
			
			Cursor c = db.rawQuery(QUERY_OBTENER_CLASIFICACIONES_JORNADA, params);
			
			Clasificacion clasificacion;
			
			try {
				while (c.moveToNext()) {
					clasificacion = construirClasificacionJornada(c);
					result.add(clasificacion);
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
	
	/**
	 * Reuses construirClasificacionJornada; column 5 of this query is codigo_prov, so the jornada
	 * field of each result holds the province code.
	 */
	public ArrayList<Clasificacion> obtenerClasificacionesProvincia(String provincia)
	{
		ArrayList<Clasificacion> result = new ArrayList<Clasificacion>();
		
		try {
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			
			String[] params = {provincia};
			
			Cursor c = db.rawQuery(QUERY_OBTENER_CLASIFICACIONES_PROVINCIA, params);
			
			Clasificacion clasificacion;
			
			try {
				while (c.moveToNext()) {
					clasificacion = construirClasificacionJornada(c);
					result.add(clasificacion);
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
	
	/**
	 * Maps columns by index, so it depends on the SELECT listing puntos, equipo, nie, posicion and
	 * orden in that order; the general query has no jornada column, so jornada is set to "-".
	 */
	private Clasificacion construirClasificacionGeneral(Cursor c)
	{
		Clasificacion clasificacion = new Clasificacion();
		
		clasificacion.setPuntos(c.getString(0));
		clasificacion.setEquipo(c.getString(1));
		clasificacion.setNie(c.getString(2));
		clasificacion.setPosicion(c.getString(3));
		clasificacion.setOrden(c.getString(4));
		clasificacion.setJornada("-");
		
		return clasificacion;
	}
	
	/**
	 * Reads six columns by index; the sixth is whatever the query selects in that position
	 * (jornada or codigo_prov).
	 */
	private Clasificacion construirClasificacionJornada(Cursor c)
	{
		Clasificacion clasificacion = new Clasificacion();
		
		clasificacion.setPuntos(c.getString(0));
		clasificacion.setEquipo(c.getString(1));
		clasificacion.setNie(c.getString(2));
		clasificacion.setPosicion(c.getString(3));
		clasificacion.setOrden(c.getString(4));
		clasificacion.setJornada(c.getString(5));
		
		return clasificacion;
	}
}
