/*
 * Checks Spanish DNI and NIE identity numbers: validarNIE turns an X, Y or Z prefix into 0, 1 or 2
 * and passes the result to validarDNI, which compares the final letter with the table entry at the
 * number mod 23.
 */
package com.telvaro.marca.registromarcaapuestas.util;

public class UtilData {	
	public static boolean validarDNI(String sDni) {
		try {
			String letrasControl = "TRWAGMYFPDXBNJZSQVHLCKE";
			int valorDni = Integer.parseInt(sDni.substring(0, sDni.length() - 1));
			char letra = sDni.substring(sDni.length() - 1).toUpperCase().charAt(0);
			// For example, 12345678Z gives 12345678 % 23 = 14, and index 14 is Z. Non-numeric or
			// too-short input prints a stack trace and returns false.
			if (letrasControl.charAt(valorDni % 23) == letra) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean validarNIE(String sNie) {
		if (sNie.isEmpty()) {
			return false;
		}
		char prefijo = sNie.toUpperCase().charAt(0);
		
		//Depediendo del prefijo se sustituye
		switch (prefijo) {
		case 'X':
			prefijo = '0';
			break;
		case 'Y':
			prefijo = '1';
			break;
		case 'Z':
			prefijo = '2';
			break;

		default:
			break;
		}
		
		//Validar con el dni 
		sNie = prefijo + sNie.substring(1);
		return validarDNI(sNie);
	}
}
