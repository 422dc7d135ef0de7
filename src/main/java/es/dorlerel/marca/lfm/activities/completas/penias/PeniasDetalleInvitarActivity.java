package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.connection.telvaro.penias.PeniasInvitarPenia;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.services.TareaComunicacion;

import java.util.Hashtable;

/**
 * Clase que muestra los datos de una peña y permite invitar a un usuario a ella por su nick.
 * 
 */
public class PeniasDetalleInvitarActivity extends LFMActivity {

	private TextView nombre_detalle_penia = null;
	private TextView capitan_provincia_detalle_penia = null;
	private TextView numero_equipos_detalle_penia = null;

	private Penia penia = null;
	private String rol;

	private EditText nombreUsuarioInvitarPenia;

	private PeniasInvitarPenia peniasInvitarPenia;

	/**
	 * Método que se ejecuta al entrar en esta activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.penias_detalle_invitar_activity);

		mActionBar.setDisplayHomeAsUpEnabled(true);

		peniasInvitarPenia = new PeniasInvitarPenia();

		nombre_detalle_penia = (TextView) findViewById(R.id.nombre_detalle_penia);
		capitan_provincia_detalle_penia = (TextView) findViewById(R.id.capitan_provincia_detalle_penia);
		numero_equipos_detalle_penia = (TextView) findViewById(R.id.numero_equipos_detalle_penia);
		nombreUsuarioInvitarPenia = (EditText) findViewById(R.id.nombreUsuarioInvitarPenia);

		rol = getIntent().getExtras().getString("rol");
		penia = getIntent().getExtras().getParcelable("penia_extra");

		actualizarPenia();

	}

	/**
	 * Método que se ejecuta las opciones del menú.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			retorno = true;
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	/**
	 * Método que se ejecuta al entrar en esta activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PeniasDetalleInvitarActivity.this);
		preferences.edit().putInt("menuPosition", 5).commit();
	}

	/**
	 * Método que se ejecuta al salir de esta activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PeniasDetalleInvitarActivity.this);
		preferences.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * Método que pinta los datos de la peña seleccionada.
	 */
	public void actualizarPenia() {

		if (rol.equals("D")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			titulo_capitan_detalle_penia.setVisibility(View.VISIBLE);
			capitan_provincia_detalle_penia.setText(penia.getProvincia().getDescripcion());
		} else if (rol.equals("M")) {
			TextView titulo_capitan_detalle_penia = (TextView) findViewById(R.id.titulo_capitan_detalle_penia);
			if (titulo_capitan_detalle_penia != null) {
				LinearLayout padre = (LinearLayout) titulo_capitan_detalle_penia.getParent();
				padre.removeView(titulo_capitan_detalle_penia);
			}
			capitan_provincia_detalle_penia.setText("De " + penia.getNickCapitan().toUpperCase() + ", "
					+ penia.getProvincia().getDescripcion());
		}

		nombre_detalle_penia.setText(penia.getNombrePena());
		numero_equipos_detalle_penia.setText(penia.getNumeroEquipos());
	}

	/**
	 * Evento para invitar al usuario cuyo nick se ha escrito.
	 * 
	 * @param v
	 *            Vista asociada al botón.
	 */
	public void invitarUsuario(View v) {
		// Only an exactly empty nick is rejected; whitespace-only text is still sent to the
		// server.
		if (nombreUsuarioInvitarPenia.getText().toString().equals("")) {
			Toast.makeText(this, "Debes de escribir el nick del usuario que quieras invitar.", Toast.LENGTH_SHORT)
					.show();
		} else {
			lanzarTareaComunicacion();
		}
	}

	/**
	 * Evento para cancelar la acción.
	 * 
	 * @param v
	 *            Vista asociada al botón.
	 */
	public void cancelar(View v) {
		finish();
	}

	/**
	 * Método que se ejecuta para invitar a un nuevo usuario.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(actividad) {

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (result == 0) {
					// Closes only on success; on failure the typed nick is kept so the user can
					// correct it after seeing the message.
					finish();
				}
			}

			@Override
			protected Integer doInBackground(Object... params) {
				int retorno = 0;

				// The field text is read on the background thread when the request runs, not when
				// the button is pressed.
				String nickUsuario = nombreUsuarioInvitarPenia.getText().toString();

				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				parametros.put("penia_nick_invitacion", nickUsuario);
				parametros.put("penia_codigo", penia.getNip());

				Hashtable<String, Object> respuesta = peniasInvitarPenia.ejecutaAccionBackground(actividad, parametros);

				String text = (String) respuesta.get("mensaje");

				// The server message is always shown in red, whether the invitation succeeded or
				// failed.
				mostrarMensajeAviso(text, R.color.rojo_marca);

				// "mensajeTipo" equal to "1" means success; if the key is missing, this throws.
				if (respuesta.get("mensajeTipo").equals("1")) {
					retorno = 0;
				} else {
					retorno = -1;
				}

				return retorno;
			}
		};

		tareaComunicacionActivity.execute();

	}
}
