/*
 * Base class for the app's full-screen screens. A subclass passes its layout id to onCreate, which
 * sets up the shared data service, the session counter service and the action bar, then fills the
 * lateral drawer with rows enabled through Util.obtenerPropiedadString. A drawer tap is routed by
 * the tag on the clicked row to the matching screen. The drawer is toggled by the action-bar
 * button or the menu key. The lifecycle callbacks set the static
 * ServicioContadorSession.APP_ACTIVA flag, and onResume sends an expired session to login.
 * startActivity, startActivityForResult and finish are overridden so every transition plays the
 * slide animations. A balance refresh goes out to SaldoUsuarioMediaTech and its answer comes back
 * in onActivityResult.
 */
package es.dorlerel.marca.lfm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.telvaro.marca.mediatech.comunicacion.saldo.SaldoUsuarioMediaTech;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.activities.completas.datos.ClasificacionesActivity;
import es.dorlerel.marca.lfm.activities.completas.datos.DatosJugadoresActivity;
import es.dorlerel.marca.lfm.activities.completas.demo.CrearEquipoDemoActivity;
import es.dorlerel.marca.lfm.activities.completas.equipos.CambiarJugadoresActivity;
import es.dorlerel.marca.lfm.activities.completas.equipos.MisEquiposActivity;
import es.dorlerel.marca.lfm.activities.completas.info.AsiSejuegaActivity;
import es.dorlerel.marca.lfm.activities.completas.info.BasesJuegoActivity;
import es.dorlerel.marca.lfm.activities.completas.info.CajeroRecargaSaldoActivity;
import es.dorlerel.marca.lfm.activities.completas.info.PremiosActivity;
import es.dorlerel.marca.lfm.activities.completas.penias.PeniasActivity;
import es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivity;
import es.dorlerel.marca.lfm.adapters.MenuAdapter;
import es.dorlerel.marca.lfm.models.LateralMenuItem;
import es.dorlerel.marca.lfm.services.OmnitureCallsLFM;
import es.dorlerel.marca.lfm.services.ServicioContadorSession;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.TareaComunicacion;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.Util;

/**
 * Actividad padre de todas las acitividades
 * 
 */
public abstract class LFMActivity extends ActionBarActivity {

	/**
	 * Servicio gestor de datos de LFM
	 */
	protected static ServicioDatosLFM datosLFM = null;

	/**
	 * Actividad
	 */
	protected Activity actividad = null;

	/**
	 * Servicio contador de sessiones
	 */
	protected ServicioContadorSession servicioSession = null;

	/**
	 * Menu desplegable de la aplicación
	 */
	protected DrawerLayout mDrawerLayout = null;

	/**
	 * Tarea de comunicación de la actividad
	 */
	protected TareaComunicacion tareaComunicacionActivity;

	/**
	 * ListView inside mDrawerLayout; it is both the list of menu rows and the drawer view passed
	 * to isDrawerOpen, openDrawer and closeDrawer.
	 */
	protected ListView mDrawerList = null;

	/**
	 * Barra de acción de la aplicación
	 */
	protected static ActionBar mActionBar = null;
	
	/**
	 * Variable para comprobar si el servicio de session debe o no enlazarse
	 */
	private boolean bindServicio;

	/**
	 * The two-argument form always asks for the session service to be started.
	 */
	protected void onCreate(final Bundle savedInstanceState, final int layoutActivity) {
		onCreate(savedInstanceState, layoutActivity, true);
	}

	/**
	 * Subclasses call this from their own onCreate instead of super.onCreate(Bundle), because it
	 * calls super.onCreate itself and needs the layout id to set the content and find the drawer
	 * views. With bindServicio false, inicializaServicio is skipped.
	 */
	protected void onCreate(final Bundle savedInstanceState, final int layoutActivity, boolean bindServicio) {
		super.onCreate(savedInstanceState);

		// inicializo la actividad
		actividad = this;

		// Inicialización de datos del modelo de la aplicación
		if (datosLFM == null) {
			// datosLFM is static, so only the first LFMActivity to be created builds it, and it is
			// built from the application context rather than from the activity.
			datosLFM = new ServicioDatosLFM(getApplicationContext());
		}

		// inicializo el servicio de session
		if (servicioSession == null) {
			servicioSession = new ServicioContadorSession(this);
		}

		// inicializo el servicio de session si está habilitado
		this.bindServicio = bindServicio;
		if(bindServicio) {
			try {
        		// An exception while starting the session service is printed and ignored, so the
        		// screen still loads.
        		servicioSession.inicializaServicio();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}	
		}
		

		// Marcar la APP como Activa
		ServicioContadorSession.APP_ACTIVA = true;

		// Establezco los valores de las vistas desde el fichero XML
		setContentView(layoutActivity);

		// Obtengo la Action Bar de la app
		mActionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, so show is called
		// only when one exists.
		if (mActionBar != null) {
			mActionBar.show();
		}

		// Obtengo una referencia al recurso del menu deplegable
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// If the layout lacks either view, the whole drawer setup below is skipped, and the menu
		// toggles later in this class do nothing.
		mDrawerList = (ListView) findViewById(R.id.menu_aplicacion);

		// Inicializar objetos del menú lateral
		if ((mDrawerLayout != null) && (mDrawerList != null)) {
			// Cargo el contenido del menú
			MenuAdapter adapter = new MenuAdapter(this, R.layout.menuitem);
			// Linea de menu de cabecera
			LateralMenuItem cabeceraEstadisticas = new LateralMenuItem(0, 0, "Estadísticas", -1);
			// The last constructor argument lines up with the case numbers in
			// DrawerItemClickListener, from 0 for the cashier to 9 for logout. Header rows carry
			// -1, which no case handles.
			LateralMenuItem cabeceraInformacion = new LateralMenuItem(0, 0, "Información", -1);
			LateralMenuItem cabeceraVacia = new LateralMenuItem(0, 0, "", -1);
			// Linea de menu para recarga saldo
			LateralMenuItem cajeroRecarga = new LateralMenuItem(R.drawable.ic_menu_recargar, R.drawable.ic_menu_recargar, getResources().getString(R.string.recarga_title), 0);
			// Linea de menu para crear equipos
			LateralMenuItem misEquipos = new LateralMenuItem(R.drawable.ic_menu_mis_equipos_pulsado, R.drawable.ic_menu_mis_equipos_sin_pulsar, getResources().getString(R.string.equipos_title), 1);
			LateralMenuItem clasificaciones = new LateralMenuItem(R.drawable.ic_menu_clasificaciones, R.drawable.ic_menu_clasificaciones_sin_pulsar, getResources().getString(R.string.clasificaciones_title), 2);
			// Linea de menu para datos jugadores
			LateralMenuItem datos = new LateralMenuItem(R.drawable.ic_menu_datos, R.drawable.ic_menu_datos_sin_pulsar, getResources().getString(R.string.datos_title), 3);
			// Línea de menú para ver los retos
			String nombreTituloRetos = getResources().getString(R.string.retos_title);
			// The pending count arrives as a string, and any value other than "0" is appended in
			// parentheses; three pending challenges give the title followed by " (3)".
			String numRetosPendientes = ServicioUsuario.getRetosPendientesUsuario(actividad);
			if (!numRetosPendientes.equals("0")) {
				nombreTituloRetos += " (" + numRetosPendientes + ")";
			}
			LateralMenuItem retos = new LateralMenuItem(R.drawable.ic_menu_retos, R.drawable.ic_menu_retos_sin_pulsar, nombreTituloRetos, 4);
			// Línea de menú para ver las peñas
			String nombreTituloPenias = getResources().getString(R.string.penias_title);
			// Same rule as for challenges: the count is shown in parentheses unless it is exactly
			// "0".
			String numeroPenasPendientes = ServicioUsuario.getPeniasPendientesUsuario(this);
			if (!numeroPenasPendientes.equals("0")) {
				nombreTituloPenias += " (" + numeroPenasPendientes + ")";
			}
			LateralMenuItem penias = new LateralMenuItem(R.drawable.ic_penias, R.drawable.ic_penias_sin_pulsar, nombreTituloPenias, 5);
			// Línes de menu información comun
			LateralMenuItem asiSeJuega = new LateralMenuItem(R.drawable.ic_menu_asi_se_juega_pulsado, R.drawable.ic_menu_asi_se_juega_sin_pulsar, getResources().getString(R.string.asi_se_juega_title), 6);
			LateralMenuItem bases = new LateralMenuItem(R.drawable.ic_menu_bases_pulsado, R.drawable.ic_menu_bases_sin_pulsar, getResources().getString(R.string.bases_title), 7);
			LateralMenuItem Premios = new LateralMenuItem(R.drawable.ic_menu_premios_pulsado, R.drawable.ic_menu_premios_sin_pulsar, getResources().getString(R.string.premios_title), 8);
			// Linea de menu de logout
			LateralMenuItem logout = new LateralMenuItem(R.drawable.ic_menu_salir_sin_pulsar, R.drawable.ic_menu_salir_sin_pulsar, getResources().getString(R.string.logout_title), 9);

			// Evitar pintar la opción si no la tiene disponible
			if (Util.obtenerPropiedadString(this, "cajero_android", "YES").equals("YES")) {
				// Each optional row is added only when its property equals YES. YES is also passed
				// as the fallback value, so a row is hidden only when its property holds something
				// else.
				adapter.add(cajeroRecarga);
			}

			if (Util.obtenerPropiedadString(this, "equipos_android", "YES").equals("YES")) {
				adapter.add(misEquipos);
			}

			if (Util.obtenerPropiedadString(this, "clasificaciones_android", "YES").equals("YES")) {
				adapter.add(clasificaciones);
			}

			if (Util.obtenerPropiedadString(this, "retos_android", "YES").equals("YES")) {
				adapter.add(retos);
			}

			if (Util.obtenerPropiedadString(this, "penas_android", "YES").equals("YES")) {
				adapter.add(penias);
			}

			// The order of the add calls is the on-screen order: the optional action rows, the
			// Statistics header and its row, the Information header and its rows, a blank
			// separator, and logout last.
			adapter.add(cabeceraEstadisticas);

			if (Util.obtenerPropiedadString(this, "estadisticas_android", "YES").equals("YES")) {
				adapter.add(datos);
			}

			adapter.add(cabeceraInformacion);

			if (Util.obtenerPropiedadString(this, "asisejuega_android", "YES").equals("YES")) {
				adapter.add(asiSeJuega);
			}

			if (Util.obtenerPropiedadString(this, "baseslegales_android", "YES").equals("YES")) {
				adapter.add(bases);
			}

			if (Util.obtenerPropiedadString(this, "premios_android", "YES").equals("YES")) {
				adapter.add(Premios);
			}

			adapter.add(cabeceraVacia);
			adapter.add(logout);

			// Establezco el layout de la lista y compruebo el ancho a aplicar
			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
			// The drawer is 80% of the screen width in pixels; for example, a 1080 px wide screen
			// gives an 864 px drawer.
			params.width = (int) (0.8 * getResources().getDisplayMetrics().widthPixels);
			mDrawerList.setLayoutParams(params);

			// Asigno el nuevo adaptador a la lista
			mDrawerList.setAdapter(adapter);

			// Asignar el listener del menú y definir el handler
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		}

		// Obtengo las referencias a las vistas definidas
		ServicioContadorSession.getUsuarioSession().configurarVistaUsuario(this);
	}
	
	/**
	 * Subclasses start their communication task here; nothing in this class calls it.
	 */
	public abstract void lanzarTareaComunicacion();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Botón de opciones desplegables
		case R.id.menu_opcion_desplegable:
			// On layouts without a drawer this does nothing. Otherwise it opens or closes the
			// drawer depending on its current state, and the event still reaches
			// super.onOptionsItemSelected.
			if (mDrawerLayout != null) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reply to refrescarSaldoUsuario's request is handled. On RESULT_OK, the
        // balanceTotal extra is stored through ServicioUsuario and a toast confirms it; any other
        // result leaves the stored balance unchanged.
        if(SaldoUsuarioMediaTech.CODE_REQUEST == requestCode) {
            if(resultCode == RESULT_OK) {
                final String balanceTotal = data.getExtras().getString("balanceTotal");
                ServicioUsuario.setSaldoUsuario(balanceTotal, actividad);
                Toast.makeText(getApplicationContext(), "Saldo actualizado.", Toast.LENGTH_LONG).show();
            }
        }
    }

	/**
	 * Cerrar la sesión del usuario actual y salir de la aplicación
	 */
	public void logoutAndExitDialog() {
		// Dialog de confirmación para salir del juego
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.logout_title));
		builder.setMessage(getString(R.string.logout_message));
		builder.setPositiveButton(getString(android.R.string.yes),
				new DialogInterface.OnClickListener() {
					// Confirming invalidates the session, sets APP_ACTIVA to true and hands this
					// activity to salidaAlLogin. Cancelling only dismisses the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cerrar sesión y salir al login
						ServicioContadorSession.getUsuarioSession().invalidaSesion(actividad);
						ServicioContadorSession.APP_ACTIVA = true;
						servicioSession.salidaAlLogin(actividad);
					}
				});
		builder.setNegativeButton(getString(android.R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Procesar el clic sobre el item
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	protected class DrawerItemClickListener implements ListView.OnItemClickListener {
		/**
		 * Routing uses the row view's tag, not the list position, so rows hidden by properties do
		 * not shift the targets. Headers (-1) and unknown tags fall to default and only close the
		 * drawer.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Obtener la TAG del view clickado
			Integer posicionView = (Integer) view.getTag();

			// Apunto en función de la posición clicada
			switch (posicionView) {
			// Ir al cargar recargar saldo
			case 0:
				// The cashier and the information screens use FLAG_ACTIVITY_NO_HISTORY, so they
				// leave no back-stack entry. The data screens use FLAG_ACTIVITY_CLEAR_TOP, which
				// reuses a running instance by closing the activities above it.
				OmnitureCallsLFM.startActivity(actividad, "Cajero", null, null);
				Intent i0 = new Intent(actividad, CajeroRecargaSaldoActivity.class);
				i0.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i0);
				break;
			// Ir a acceder a los equipos del usuario
			case 1:
				// Unlike the other data screens, this one is opened without an OmnitureCallsLFM
				// call and from the application context.
				Intent intent = new Intent(getApplicationContext(), MisEquiposActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 2:
				OmnitureCallsLFM.startActivity(actividad, "Clasificacion", null, null);
				Intent i1 = new Intent(actividad, ClasificacionesActivity.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i1);
				break;
			// Ir a acceder a los datos de los jugadores del usuario
			case 3:
				OmnitureCallsLFM.startActivity(actividad, "Estadisticas", null, null);
				Intent i4 = new Intent(actividad, DatosJugadoresActivity.class);
				i4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i4);
				break;
			// Ir a acceder a los retos del usuario
			case 4:
				OmnitureCallsLFM.startActivity(actividad, "Retos", null, null);
				Intent i5 = new Intent(actividad, RetosMisRetosActivity.class);
				// The challenges screen and the peñas screen (case 5) both receive the extra
				// retos_menu=ok.
				i5.putExtra("retos_menu", "ok");
				i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i5);
				break;
			// Ir a acceder a las peñas del usuario
			case 5:
				OmnitureCallsLFM.startActivity(actividad, "Penyas", null, null);
				Intent i3 = new Intent(actividad, PeniasActivity.class);
				i3.putExtra("retos_menu", "ok");
				i3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i3);
				break;
			// Ir a leer el asi se juega
			case 6:
				Intent i6 = new Intent(actividad, AsiSejuegaActivity.class);
				i6.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i6);
				break;
			// Ir a leer los premios
			case 8:
				Intent i7 = new Intent(actividad, PremiosActivity.class);
				i7.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i7);
				break;
			// Ir a leer las bases
			case 7:
				Intent i8 = new Intent(actividad, BasesJuegoActivity.class);
				i8.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i8);
				break;
			// Logout
			case 9:
				// Logout only opens the confirmation dialog; the drawer still closes after the
				// switch.
				logoutAndExitDialog();
				break;
			default:
				break;
			}

			// Cerrar el menú lateral
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * Actualizar el saldo total de MediaTech Juegos mediante el widget popup
	 * correspondiente.
	 *
	 * @param v
	 */
	public void refrescarSaldoUsuario(View v) {
		// Opens SaldoUsuarioMediaTech in query mode with the stored MediaTech session id. The
		// overridden startActivityForResult adds the slide animation, and onActivityResult matches
		// the reply by CODE_REQUEST.
		final Intent intent = new Intent(getApplicationContext(), SaldoUsuarioMediaTech.class);
		intent.putExtra("consulta", true);
		intent.putExtra("IDSession", ServicioUsuario.getIDSessionMediaTech(actividad));
		startActivityForResult(intent, SaldoUsuarioMediaTech.CODE_REQUEST);
	}

	@Override
	protected void onResume() {
		// On every resume, the session service is pointed at this activity and the user views are
		// rebound. An invalid session then goes to login, except on HomeActivity,
		// CrearEquipoDemoActivity and CambiarJugadoresActivity. The check uses exact class
		// equality, so subclasses of those screens are not exempt.
		super.onResume();
		// Restaurar los recursos de la aplicación
		servicioSession.actualizarActividad(this);
		// Obtengo las referencias a las vistas definidas
		ServicioContadorSession.getUsuarioSession().configurarVistaUsuario(this);
		// Compruebo que no esté caducada la sesión al entrar en la activity
		if (!ServicioContadorSession.getUsuarioSession().sessionValida(this)
				&& !this.getClass().equals(HomeActivity.class)
				&& !this.getClass().equals(CrearEquipoDemoActivity.class)
				&& !this.getClass().equals(CambiarJugadoresActivity.class)) {
			servicioSession.salidaAlLogin(this);
		}

		// Reports app activation to the Facebook SDK on every resume.
		AppEventsLogger.activateApp(this, "FACEBOOK_APP_ID");

	}

	@Override
	protected void onStart() {
		// APP_ACTIVA is a static flag shared by all screens: onCreate and onStart set it, and
		// onStop clears it.
		super.onStart();
		// Marcar la APP como Activa
		ServicioContadorSession.APP_ACTIVA = true;
	}

	@Override
	protected void onStop() {
		// Marcar la APP como Inaccesible
		ServicioContadorSession.APP_ACTIVA = false;
		// The flag is cleared before super.onStop runs.
		super.onStop();
	}

	/**
	 * Inicialización de la animación de pantallas de la aplicación
	 * 
	 */
	@Override
	public void startActivity(Intent intent) {
		// Every launch, including those from the drawer, plays the right_in and left_out
		// transition.
		super.startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing plays the reverse pair, right_out and left_in.
		overridePendingTransition(R.anim.right_out, R.anim.left_in);
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// The menu key is consumed (the method returns true) and toggles the drawer just as the
		// action-bar button does. All other keys go to the default handling.
		boolean retval = true;
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Mostrar el menu deplegable
			if (mDrawerLayout != null) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		}
		else{
			retval = super.onKeyUp(keyCode, event);
		}
		return retval;
	}
}
