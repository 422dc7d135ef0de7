package es.dorlerel.marca.lfm.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Diálogo que pregunta cómo crear un equipo nuevo. El botón positivo lo crea de forma aleatoria;
 * el negativo deja elegir los jugadores manualmente.
 */
public class ManualOAleatorioDialog extends DialogFragment {

	private DialogInterface.OnClickListener listenerPositive;
	private DialogInterface.OnClickListener listenerNegative;

	/**
	 * Constructor vacío que necesita el sistema para recrear el fragment.
	 */
	public ManualOAleatorioDialog() {
		super();
	}

	/**
	 * @param listenerPositive
	 *            botón positivo: crear el equipo de forma aleatoria
	 * @param listenerNegative
	 *            botón negativo: crear el equipo manualmente
	 */
	@SuppressLint("ValidFragment")
	public ManualOAleatorioDialog(DialogInterface.OnClickListener listenerPositive,
			DialogInterface.OnClickListener listenerNegative) {
		super();
		this.listenerPositive = listenerPositive;
		this.listenerNegative = listenerNegative;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Nuevo equipo");
		builder.setMessage("¿Cómo quieres crear tu equipo? Puedes elegir tú los jugadores o dejar que se elijan de forma aleatoria.");
		builder.setPositiveButton("Aleatorio", listenerPositive);
		builder.setNegativeButton("Manual", listenerNegative);
		return builder.create();
	}
}
