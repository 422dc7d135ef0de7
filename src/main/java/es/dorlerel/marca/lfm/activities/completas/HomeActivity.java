/*
 * On start, a background task downloads the static files that changed and, if a saved session
 * passes both the check and the refresh, goes straight to the teams screen. Otherwise the user
 * signs in: entrar saves the nick and starts LoginMediaTech for a result, and a successful result
 * is passed to iniciarSesionLFM, which logs into LFM and, on success, starts the session service
 * and leaves. tareaComunicacionActivity is shared state: each task replaces it, and
 * onActivityResult uses whichever is current to show a warning.
 */
package es.dorlerel.marca.lfm.activities.completas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvaro.marca.mediatech.comunicacion.login.LoginMediaTech;
import com.telvaro.marca.registromarcaapuestas.activity.RegistroActivity;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.activities.completas.demo.CrearEquipoDemoActivity;
import es.dorlerel.marca.lfm.activities.completas.equipos.MisEquiposActivity;
import es.dorlerel.marca.lfm.connection.telvaro.LoginLFM;
import es.dorlerel.marca.lfm.connection.telvaro.SessionUsuarioComprobarLFM;
import es.dorlerel.marca.lfm.connection.telvaro.SessionUsuarioRefrescarLFM;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFM;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Pantalla de bienvenida: al abrirse pone al día los datos estáticos y comprueba la sesión
 * guardada; desde ella se entra (MediaTech y después LFM), se abre el registro o se prueba el
 * juego sin cuenta.
 */
public class HomeActivity extends LFMActivity implements Constantes {

	private EditText usuarioLogin;
	private EditText claveLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_home);
		usuarioLogin = (EditText) findViewById(R.id.usuarioLogin);
		claveLogin = (EditText) findViewById(R.id.claveLogin);
		// The field is prefilled with the nick saved by the last entrar call, or "" when none was
		// saved.
		usuarioLogin.setText(Util.obtenerPropiedadString(this, PREFERENCES_NICK_GUARDADO, ""));
		lanzarTareaComunicacion();
	}

	/**
	 * Descarga los ficheros estáticos que han cambiado; con una sesión guardada que sigue viva se
	 * renueva y se pasa a mis equipos (resultado 1).
	 */
	@Override
	public void lanzarTareaComunicacion() {
		tareaComunicacionActivity = new TareaComunicacion(this) {
			@SuppressWarnings("unchecked")
			@Override
			protected Integer doInBackground(Object... params) {
				ArrayList<Version> versiones = (ArrayList<Version>) new VersionesLFMJSON()
						.ejecutaAccionBackground(actividad, new Hashtable<String, Object>()).get("versiones");
				Hashtable<String, Object> actualizar = new Hashtable<String, Object>();
				if (versiones != null) {
					actualizar.put("versionesUpdate", datosLFM.comprobarVersiones(versiones));
				}
				// The || short-circuits, so ActualizacionesLFM runs only when the version list was
				// read; a missing list or an empty answer from it shows the warning and returns -1
				// before any session check.
				if (versiones == null || new ActualizacionesLFM().ejecutaAccionBackground(actividad, actualizar).isEmpty()) {
					mostrarMensajeAviso("No se han podido actualizar los datos de la Liga Fantástica.", R.color.rojo_marca);
					return -1;
				}
				// The three calls short-circuit: a stored session ID of "" makes no network call,
				// and the refresh runs only after the check answers mensajeTipo "1"; any other
				// outcome returns 0 and the user stays here.
				if (!ServicioUsuario.getIDSession(actividad).equals("")
						&& "1".equals(new SessionUsuarioComprobarLFM().ejecutaAccionBackground(actividad, new Hashtable<String, Object>()).get("mensajeTipo"))
						&& "1".equals(new SessionUsuarioRefrescarLFM().ejecutaAccionBackground(actividad, new Hashtable<String, Object>()).get("mensajeTipo"))) {
					return 1;
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Only 1 leaves the screen; -1 (warning already requested) and 0 leave it as it
				// is.
				if (result == 1) {
					irMisEquipos();
				}
			}
		};
		tareaComunicacionActivity.execute();
	}

	public void entrar(View vista) {
		String usuario = usuarioLogin.getText().toString().trim();
		// The trimmed nick is saved before the login starts, so it is prefilled next time even if
		// the login fails.
		Util.guardarPropiedad(this, PREFERENCES_NICK_GUARDADO, usuario);
		Intent intent = new Intent(this, LoginMediaTech.class);
		intent.putExtra("usuario", usuario);
		// The password is sent untrimmed, unlike the nick.
		intent.putExtra("pass", claveLogin.getText().toString());
		startActivityForResult(intent, LoginMediaTech.CODE_REQUEST);
	}

	public void irRegistro(View vista) {
		startActivity(new Intent(this, RegistroActivity.class));
	}

	public void irDemo(View vista) {
		startActivity(new Intent(this, CrearEquipoDemoActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, or with no Intent, are ignored; a failure without a
		// "mensaje" extra shows nothing.
		if (requestCode != LoginMediaTech.CODE_REQUEST || data == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			iniciarSesionLFM(data.getExtras());
		} else if (data.hasExtra("mensaje")) {
			tareaComunicacionActivity.mostrarMensajeAviso(data.getStringExtra("mensaje"), R.color.rojo_marca);
			findViewById(R.id.mensajeDeAviso).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Con el usuario aceptado por MediaTech se abre la sesión de LFM; sus datos quedan guardados
	 * en ServicioUsuario.
	 */
	private void iniciarSesionLFM(final Bundle usuarioMT) {
		// The MediaTech session and nick are stored before the LFM login, so they remain saved
		// even when that login fails.
		ServicioUsuario.setIDSessionMediaTech(usuarioMT.getString("playerSessionUID"), this);
		ServicioUsuario.setNickUsuario(usuarioMT.getString("username"), this);
		tareaComunicacionActivity = new TareaComunicacion(this) {
			@Override
			protected Integer doInBackground(Object... params) {
				Hashtable<String, Object> parametros = new Hashtable<String, Object>();
				// Each extra is copied under its own key; Hashtable rejects null values, so all
				// six must be present in the login result.
				for (String clave : new String[] { "playerSessionUID", "externalUID", "playerUID", "postalCode", "email", "username" }) {
					parametros.put(clave, usuarioMT.getString(clave));
				}
				parametros.put("dispositivoSO", "Android");
				Hashtable<String, Object> respuesta = new LoginLFM().ejecutaAccionBackground(HomeActivity.this, parametros);
				if ("1".equals(respuesta.get("mensajeTipo"))) {
					return 1;
				}
				// Any mensajeTipo other than "1" shows the server's mensaje and returns -1, which
				// keeps the user on this screen.
				mostrarMensajeAviso((String) respuesta.get("mensaje"), R.color.rojo_marca);
				return -1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 1) {
					// Un borrador guardado se ofrece de nuevo tras entrar
					Util.guardarPropiedad(getApplicationContext(), PREF_PRIMER_LOGIN, "S");
					irMisEquipos();
				}
			}
		};
		tareaComunicacionActivity.execute();
	}

	private void irMisEquipos() {
		// The session service starts before leaving, and finish removes this screen so Back does
		// not return to it.
		servicioSession.iniciarServicio();
		startActivity(new Intent(this, MisEquiposActivity.class));
		finish();
	}
}
