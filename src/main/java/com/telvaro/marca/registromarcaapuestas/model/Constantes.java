/*
 * Holds a public static string key constant shared by other classes.
 */
package com.telvaro.marca.registromarcaapuestas.model;

public class Constantes {
	
	public static String EXTRA_URL = "extra_url";
	
}
