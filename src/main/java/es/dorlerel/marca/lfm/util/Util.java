package es.dorlerel.marca.lfm.util;

import android.content.Context;
import android.preference.PreferenceManager;

import es.dorlerel.marca.lfm.R;

/**
 * Helpers shared by the screens: string properties kept in the default SharedPreferences, the
 * short form of a playing position, and the drawables of kits, kit backgrounds and club crests.
 */
public class Util {

	private static final int[] CAMISETAS = { R.drawable.cam_0, R.drawable.cam_1, R.drawable.cam_2,
			R.drawable.cam_3, R.drawable.cam_4, R.drawable.cam_5, R.drawable.cam_6, R.drawable.cam_7,
			R.drawable.cam_8, R.drawable.cam_9, R.drawable.cam_10, R.drawable.cam_11, R.drawable.cam_12,
			R.drawable.cam_13, R.drawable.cam_14, R.drawable.cam_15, R.drawable.cam_16, R.drawable.cam_17,
			R.drawable.cam_18, R.drawable.cam_19, R.drawable.cam_20, R.drawable.cam_21, R.drawable.cam_22,
			R.drawable.cam_23 };

	private static final int[] FONDOS_CAMISETA = { R.drawable.fondo_camiseta_0, R.drawable.fondo_camiseta_1,
			R.drawable.fondo_camiseta_2, R.drawable.fondo_camiseta_3, R.drawable.fondo_camiseta_4,
			R.drawable.fondo_camiseta_5, R.drawable.fondo_camiseta_6, R.drawable.fondo_camiseta_7,
			R.drawable.fondo_camiseta_8, R.drawable.fondo_camiseta_9, R.drawable.fondo_camiseta_10,
			R.drawable.fondo_camiseta_11, R.drawable.fondo_camiseta_12, R.drawable.fondo_camiseta_13,
			R.drawable.fondo_camiseta_14, R.drawable.fondo_camiseta_15, R.drawable.fondo_camiseta_16,
			R.drawable.fondo_camiseta_17, R.drawable.fondo_camiseta_18, R.drawable.fondo_camiseta_19,
			R.drawable.fondo_camiseta_20, R.drawable.fondo_camiseta_21, R.drawable.fondo_camiseta_22,
			R.drawable.fondo_camiseta_23 };

	public static void guardarPropiedad(Context context, String clave, String valor) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(clave, valor).commit();
	}

	public static String obtenerPropiedadString(Context context, String clave, String porDefecto) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(clave, porDefecto);
	}

	/**
	 * Short form of a position name ("Portero" gives "POR"); "" for anything else, such as the
	 * placeholders of the position pickers.
	 */
	public static String acotarPosicion(String posicionExpandida) {
		if (posicionExpandida == null) {
			return "";
		}
		String posicion = posicionExpandida.trim().toLowerCase();
		if (posicion.startsWith("porter")) {
			return "POR";
		} else if (posicion.startsWith("defens")) {
			return "DEF";
		} else if (posicion.startsWith("medi") || posicion.startsWith("centrocampista")) {
			return "MED";
		} else if (posicion.startsWith("delanter")) {
			return "DEL";
		}
		return "";
	}

	/** Shirt of a team's kit code ("0" to "23"); cam_new when the team has none. */
	public static int obtenerCamiseta(String codEquipacion) {
		int codigo = aEntero(codEquipacion);
		return codigo >= 0 && codigo < CAMISETAS.length ? CAMISETAS[codigo] : R.drawable.cam_new;
	}

	/** Background behind a kit in the shirt picker. */
	public static int obtenerFondoCamiseta(int codEquipacion) {
		return codEquipacion >= 0 && codEquipacion < FONDOS_CAMISETA.length ? FONDOS_CAMISETA[codEquipacion]
				: R.drawable.cam_new;
	}

	/**
	 * Crest of a real club by its code: the drawable escudo_<code in lower case>; cam_new for no
	 * club or one without a crest.
	 */
	public static int obtenerEscudoEquipo(String codEquipoReal) {
		try {
			return R.drawable.class.getField("escudo_" + codEquipoReal.trim().toLowerCase()).getInt(null);
		} catch (Exception e) {
			return R.drawable.cam_new;
		}
	}

	private static int aEntero(String texto) {
		try {
			return Integer.parseInt(texto.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
