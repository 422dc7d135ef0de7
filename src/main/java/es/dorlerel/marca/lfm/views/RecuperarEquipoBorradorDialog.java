package es.dorlerel.marca.lfm.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Diálogo que aparece al crear un equipo nuevo cuando hay un equipo borrador guardado. El botón
 * positivo descarta el borrador y empieza un equipo nuevo; el negativo recupera el borrador.
 */
public class RecuperarEquipoBorradorDialog extends DialogFragment {

	private DialogInterface.OnClickListener listenerPositive;
	private DialogInterface.OnClickListener listenerNegative;

	/**
	 * Constructor vacío que necesita el sistema para recrear el fragment.
	 */
	public RecuperarEquipoBorradorDialog() {
		super();
	}

	/**
	 * @param listenerPositive
	 *            botón positivo: descartar el borrador y crear un equipo nuevo
	 * @param listenerNegative
	 *            botón negativo: recuperar el equipo borrador
	 */
	@SuppressLint("ValidFragment")
	public RecuperarEquipoBorradorDialog(DialogInterface.OnClickListener listenerPositive,
			DialogInterface.OnClickListener listenerNegative) {
		super();
		this.listenerPositive = listenerPositive;
		this.listenerNegative = listenerNegative;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Equipo borrador");
		builder.setMessage("Tienes un equipo sin terminar guardado como borrador. ¿Quieres recuperarlo o prefieres descartarlo y crear un equipo nuevo?");
		builder.setPositiveButton("Crear uno nuevo", listenerPositive);
		builder.setNegativeButton("Recuperar borrador", listenerNegative);
		return builder.create();
	}
}
