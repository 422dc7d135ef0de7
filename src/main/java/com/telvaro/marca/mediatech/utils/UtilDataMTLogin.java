package com.telvaro.marca.mediatech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers that persist two URLs in the app's default SharedPreferences, so every caller
 * with any Context of the same app reads and writes the same values.
 */
public class UtilDataMTLogin {

	/**
	 * These key strings are the only link between each getter and its setter; renaming one orphans
	 * the value already stored under the old key.
	 */
	private static String PROPIEDAD_URL_MEDIATECH = "propiedad_url_mediatech";
	private static String PROPIEDAD_URL_MEDIATECH_CAJERO = "propiedad_url_mediatech_cajero";

	/**
	 * Busca la propiedad URL_MEDIATECH.URL_API_LOGIN en SharedPreference de Android y la devuelve.
	 * Si no la encuentra devuelve cadena vacía
	 * @param context
	 * @return
	 */
	public static String obtenerURLAPILoginMT(Context context)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString(PROPIEDAD_URL_MEDIATECH, "");
	}
	
	/**
	 *	Guarda la propiedad URL_MEDIATECH. URL_API_LOGIN en SharedPreference
	 * @param context
	 * @param url_mediatech
	 */
	public static void guardarURLAPILoginMT(Context context, String url_mediatech)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously and blocks the calling thread until the value is on disk,
		// so a read right after this call sees the new URL.
		sharedPref.edit().putString(PROPIEDAD_URL_MEDIATECH,url_mediatech).commit();
	}
	
	/**
	 * Busca la propiedad URL_MEDIATEH.URL_MEDIATECH_CAJERO en SharedPreference de Android y la devuelve.
	 * Si no la encuentra devuelve cadena vacía
	 * @param context
	 * @return
	 */
	public static String obtenerURLCajeroMT(Context context)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty string here means no value has been stored yet, so callers cannot tell that
		// apart from an empty URL saved on purpose.
		return sharedPref.getString(PROPIEDAD_URL_MEDIATECH_CAJERO, "");
	}
	
	/**
	 *	Guarda la propiedad URL_MEDIATEH.URL_MEDIATECH_CAJERO en SharedPreference
	 * @param context
	 * @param propiedad_url_mediatech_cajero
	 */
	public static void guardarURLCajeroMT(Context context, String propiedad_url_mediatech_cajero)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(PROPIEDAD_URL_MEDIATECH_CAJERO,propiedad_url_mediatech_cajero).commit();
	}
}
