package com.telvaro.marca.mediatech.utils;

import java.security.MessageDigest;

/**
 * Signature of the sign-in service's requests: the SHA-1 of the parameters joined in order, as
 * lower-case hex.
 */
public class SignWithSHA1 {

	public static String getFirma(String[] parametros) throws Exception {
		StringBuilder texto = new StringBuilder();
		for (String parametro : parametros) {
			texto.append(parametro);
		}
		byte[] resumen = MessageDigest.getInstance("SHA-1").digest(texto.toString().getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : resumen) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
