/*
 * Opens the app's local SQLite cache under the database name and schema version taken from
 * Constantes, and defines its tables. onCreate builds the schema the first time the database is
 * opened. onUpgrade runs when SQLiteOpenHelper finds an older stored version; it drops each listed
 * table and rebuilds it, so all cached rows are lost and must be loaded again. Any schema change
 * has to be made in both methods, or fresh and upgraded installs will end up with different
 * tables.
 */
package es.dorlerel.marca.lfm.services.lfm.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.dorlerel.marca.lfm.models.Constantes;

public class SQLHelperLFM extends SQLiteOpenHelper {

	public SQLHelperLFM(Context contexto) {
		// Raising the schema version (5) makes onUpgrade run on existing installs, and that
		// drops every cached table.
		super(contexto, Constantes.BBDD_LITE, null, Constantes.BBDD_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// nombre_json is the key, so each data set has at most one stamp row; VersionesDAO depends
		// on this for its existence and up-to-date checks.
		db.execSQL("CREATE TABLE versiones (nombre_json VARCHAR(256) PRIMARY KEY, fecha LONG)");
		db.execSQL("CREATE TABLE configuracion (version LONG, maxEquipos LONG,"
				+ " maxEquiposUsuario LONG, maxPrecioEquipo FLOAT, maxPrecioCambios FLOAT,"
				+ " maxExtracomunitarios LONG, maxPresupuesto LONG)");
		// codigo is declared with no type. SQLite accepts this and gives the column no type
		// affinity, but as primary key it still rejects duplicate values.
		db.execSQL("CREATE TABLE jornadas (orden LONG, codigo PRIMARY KEY, fechaDesde TEXT, estadoMT TEXT,"
				+ " estado  TEXT, fecha TEXT, fechaHasta TEXT, descripcion TEXT , actual TEXT,"
				+ " nEquipos LONG, nCambios LONG)");
		db.execSQL("CREATE TABLE jugadores (codJugador PRIMARY KEY, codDemarcacion TEXT,"
				+ " nombreEquipo TEXT, imagenEstado TEXT, ptosJornada TEXT, codEstado TEXT,"
				+ " descripcionEstado TEXT, nombreDemarcacion TEXT, valor TEXT, tipo TEXT,"
				+ " ptosTotales TEXT, nombreJugadores TEXT, codEquipo TEXT, bloqueado TEXT)");
		db.execSQL("CREATE TABLE equipaciones (codigo VARCHAR PRIMARY KEY, imagen TEXT)");
		// Because tactica is the primary key, a repeated formation in one batch fails on its
		// second insert, and TacticasDAO catches that failure.
		db.execSQL("CREATE TABLE tacticas (tactica VARCHAR PRIMARY KEY)");
		db.execSQL("CREATE TABLE partidos (jornada TEXT, codEquipoVisitante TEXT, descEquipoVisitante TEXT,"
				+ " codEquipoLocal TEXT, descEquipoLocal TEXT)");
		db.execSQL("CREATE TABLE equipos_reales (codEquipo TEXT, descEquipo TEXT)");
		db.execSQL("CREATE TABLE clasificacion_jornada (jornada TEXT, puntos TEXT, equipo TEXT,"
				+ " nie TEXT, posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE clasificacion_general (puntos TEXT, equipo TEXT, nie TEXT,"
				+ " posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE clasificacion_territorial (codigo_prov TEXT, puntos TEXT, equipo TEXT,"
				+ " nie TEXT, posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE conexion (urlMediatech TEXT, urlCajeroMediatech TEXT)");
		db.execSQL("CREATE TABLE provincias (codigo TEXT, descripcion TEXT)");
	}

	/**
	 * oldVersion and newVersion are never read, so any upgrade, however many versions it spans,
	 * does the full drop and rebuild.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets each drop succeed even when the table is absent, as with session, which
		// neither method creates.
		db.execSQL("DROP TABLE IF EXISTS versiones");
		db.execSQL("DROP TABLE IF EXISTS jornadas");
		db.execSQL("DROP TABLE IF EXISTS configuracion");
		db.execSQL("DROP TABLE IF EXISTS jugadores");
		db.execSQL("DROP TABLE IF EXISTS equipaciones");
		db.execSQL("DROP TABLE IF EXISTS tacticas");
		db.execSQL("DROP TABLE IF EXISTS partidos");
		db.execSQL("DROP TABLE IF EXISTS equipos_reales");
		db.execSQL("DROP TABLE IF EXISTS clasificacion_jornada");
		db.execSQL("DROP TABLE IF EXISTS clasificacion_general");
		db.execSQL("DROP TABLE IF EXISTS clasificacion_territorial");
		db.execSQL("DROP TABLE IF EXISTS session");
		db.execSQL("DROP TABLE IF EXISTS conexion");
		db.execSQL("DROP TABLE IF EXISTS provincias");
		// This rebuild repeats onCreate except for equipaciones.codigo and tacticas.tactica. Here
		// they are declared without a type, so on upgraded installs they get no affinity, while
		// fresh installs give them VARCHAR, that is, text affinity.
		db.execSQL("CREATE TABLE versiones (nombre_json VARCHAR(256) PRIMARY KEY, fecha LONG)");
		db.execSQL("CREATE TABLE configuracion (version LONG, maxEquipos LONG,"
				+ " maxEquiposUsuario LONG, maxPrecioEquipo FLOAT, maxPrecioCambios FLOAT,"
				+ " maxExtracomunitarios LONG, maxPresupuesto LONG)");
		db.execSQL("CREATE TABLE jornadas (orden LONG, codigo PRIMARY KEY, fechaDesde TEXT, estadoMT TEXT,"
				+ " estado  TEXT, fecha TEXT, fechaHasta TEXT, descripcion TEXT , actual TEXT,"
				+ " nEquipos LONG, nCambios LONG)");
		db.execSQL("CREATE TABLE jugadores (codJugador PRIMARY KEY, codDemarcacion TEXT,"
				+ " nombreEquipo TEXT, imagenEstado TEXT, ptosJornada TEXT, codEstado TEXT,"
				+ " descripcionEstado TEXT, nombreDemarcacion TEXT, valor TEXT, tipo TEXT,"
				+ " ptosTotales TEXT, nombreJugadores TEXT, codEquipo TEXT, bloqueado TEXT)");
		db.execSQL("CREATE TABLE equipaciones (codigo PRIMARY KEY, imagen TEXT)");
		db.execSQL("CREATE TABLE tacticas (tactica PRIMARY KEY)");
		db.execSQL("CREATE TABLE partidos (jornada TEXT, codEquipoVisitante TEXT, descEquipoVisitante TEXT,"
				+ " codEquipoLocal TEXT, descEquipoLocal TEXT)");
		db.execSQL("CREATE TABLE equipos_reales (codEquipo TEXT, descEquipo TEXT)");
		db.execSQL("CREATE TABLE clasificacion_jornada (jornada TEXT, puntos TEXT, equipo TEXT,"
				+ " nie TEXT, posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE clasificacion_general (puntos TEXT, equipo TEXT, nie TEXT,"
				+ " posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE clasificacion_territorial (codigo_prov TEXT, puntos TEXT, equipo TEXT,"
				+ " nie TEXT, posicion LONG, orden LONG)");
		db.execSQL("CREATE TABLE conexion (urlMediatech TEXT, urlCajeroMediatech TEXT)");
		db.execSQL("CREATE TABLE provincias (codigo TEXT, descripcion TEXT)");
	}

}
