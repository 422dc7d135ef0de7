/*
 * Keeps app settings in two SQLite tables: configuracion holds the numeric limits of a
 * Configuracion, and conexion holds two URL strings. Each insert adds one more row and each delete
 * empties a whole table, so a caller that wants a single row must delete before inserting. Every
 * method catches and prints its own exceptions. Writers therefore always return "0", and readers
 * fall back to a default object or an empty string.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.dorlerel.marca.lfm.models.Configuracion;

public class ConfiguracionDAO extends DAOLiteLFM {
	
	/**
	 * VALUES is positional, so the args in insertarConfiguracion must follow the table's own
	 * column order.
	 */
	private static String QUERY_INSERTAR_CONFIGURACION = "INSERT INTO configuracion VALUES (?, ?, ?, ?, ?, ?, ?)";
	private static String QUERY_BORRAR_CONFIGURACION = "DELETE FROM configuracion";
	private static String QUERY_OBTENER_CONFIGURACION = "SELECT version, maxEquipos, maxPrecioEquipo, maxExtracomunitarios, maxPresupuesto, maxPrecioCambios, maxEquiposUsuario FROM configuracion";
	private static String QUERY_INSERTAR_CONEXION = "INSERT INTO conexion VALUES (?,?)";
	private static String QUERY_BORRAR_CONEXION = "DELETE FROM conexion";
	private static String QUERY_OBTENER_CONEXION = "SELECT urlMediatech FROM conexion";
	private static String QUERY_OBTENER_CONEXION_CAJERO = "SELECT urlCajeroMediatech FROM conexion";

	public ConfiguracionDAO(Context context) {
		super(context);
	}
	
	/**
	 * Each number is turned into a string with + "" before it is bound.
	 */
	public String insertarConfiguracion(Configuracion config)
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			
			String[] args = new String[7];
			args[0] = config.getVersion() + "";
			args[1] = config.getMaxEquipos() + "";
			args[2] = config.getMaxEquiposUsuario() + "";
			args[3] = config.getMaxPrecioEquipo() + "";
			args[4] = config.getMaxPrecioCambio() + "";
			args[5] = config.getMaxExtracomunitarios() + "";
			args[6] = config.getMaxPresupuesto() + "";
			
			db.execSQL(QUERY_INSERTAR_CONFIGURACION, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}
	
	public String borrarConfiguracion()
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			
			db.execSQL(QUERY_BORRAR_CONFIGURACION);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}
	
	/**
	 * Loops over every row, but each pass overwrites the same object, so with several rows the
	 * last one read wins. With no rows, the new Configuracion is returned untouched. Reading by
	 * index ties each setter to the column order of the SELECT above.
	 */
	public Configuracion obtenerConfiguracion()
	{
		Configuracion configuracion = new Configuracion();
		
		try {
			
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor c = db.rawQuery(QUERY_OBTENER_CONFIGURACION, null);
			
			while (c.moveToNext()) {
				configuracion.setVersion(c.getLong(0));
				configuracion.setMaxEquipos(c.getInt(1));
				configuracion.setMaxPrecioEquipo(c.getDouble(2));
				configuracion.setMaxExtracomunitarios(c.getInt(3));
				configuracion.setMaxPresupuesto(c.getInt(4));
				configuracion.setMaxPrecioCambio(c.getDouble(5));
				configuracion.setMaxEquiposUsuario(c.getInt(6));
			}
			c.close();
			
			return configuracion;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return configuracion;
	}
	
	/**
	 * Genera una fila en la tabla conexion de la bbdd
	 * @param urlMediaTech
	 * @return devuelve siempre "0"
	 */
	public String insertarConexion(String urlMediaTech, String urlMediaTechCajeroVirtual)
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			
			String[] args = new String[2];
			// The main URL is bound first and the cajero URL second, filling the table's first and
			// second columns.
			args[0] = urlMediaTech;
			args[1] = urlMediaTechCajeroVirtual;
			
			db.execSQL(QUERY_INSERTAR_CONEXION,args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}

	
	/**
	 * Borra las filas de la tabla conexion de la bbdd
	 * @return devuelve siempre "0"
	 */
	public String borrarConexion()
	{
		String returnResult = "0";
		
		try {
			
			SQLiteDatabase db = helperDAO.getWritableDatabase();
			
			db.execSQL(QUERY_BORRAR_CONEXION);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return returnResult;
	}
	
	/**
	 * Obtiene la URL de conexión con mediaTech 
	 */
	public String obtenerConexion() {
		// Starts empty, so the method returns "" when the table has no rows or the query fails.
		String urlMediaTech = "";
		
		try {
			
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor c = db.rawQuery(QUERY_OBTENER_CONEXION, null);
			
			// Only the first row the cursor returns is read, and the query has no ORDER BY; rows
			// from earlier inserts that were never deleted are ignored.
			if (c.moveToNext())
				urlMediaTech = c.getString(0);
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return urlMediaTech;
	}
	
/**
 * Works like obtenerConexion but reads the urlCajeroMediatech column; it returns "" when no row
 * exists or the query fails.
 */
public String obtenerConexionCajero() {
		
		String urlMediaTechCajeroVirtual = "";
		
		try {
			
			SQLiteDatabase db = helperDAO.getReadableDatabase();
			Cursor c = db.rawQuery(QUERY_OBTENER_CONEXION_CAJERO, null);
			
			if (c.moveToNext())
				urlMediaTechCajeroVirtual = c.getString(0);
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return urlMediaTechCajeroVirtual;
	}

}
