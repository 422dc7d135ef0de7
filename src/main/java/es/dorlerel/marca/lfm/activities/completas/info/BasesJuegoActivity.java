/*
 * Shows the game terms as a static web page inside a WebView drawn over a transparent background,
 * with a wait animation overlay until loading ends. Its WebViewClient opens tapped links in the
 * same view, removes the overlay on page finish and writes a red notice in the message view on a
 * load error. onResume stores side-menu position 7 in the default SharedPreferences and onPause
 * stores -1, so the menu highlights this entry only while the screen is in front.
 */
package es.dorlerel.marca.lfm.activities.completas.info;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.models.Constantes;

public class BasesJuegoActivity extends LFMActivity implements Constantes{

	private ProgressBar progresoCarga;
	private WebView webBases;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bases);
		mActionBar.setDisplayHomeAsUpEnabled(true); // Atras en la barra de acciones
		
		webBases = (WebView) findViewById(R.id.webBases);
		// Zero alpha makes the WebView background fully transparent.
		webBases.setBackgroundColor(Color.TRANSPARENT); // fondo transparente
		
		// fondo transparente
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webBases.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		
		webBases.getSettings().setJavaScriptEnabled(true);
		// Registered before the page is requested so the finish and error callbacks apply to the
		// first load.
		webBases.setWebViewClient(new verMiWeb());
		
		if (webBases != null) {
			// Obtenemos y definimos el progreso de carga
			progresoCarga = (ProgressBar) findViewById(R.id.progresoBases);
			progresoCarga.startAnimation(AnimationUtils.loadAnimation(actividad, R.anim.animacion_wait));
			// Cargamos la web
			webBases.loadUrl(Conexion.URL_PAGINAS_ESTATICAS+"/participa/lfm/2014-2015/estaticas/bases_mobile.html");

		}
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:	// Atras en la barra de acciones
			NavUtils.navigateUpFromSameTask(this);
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//Marcamos la posición de esta actividad en el menu lateral
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// 7 marks this screen in the side menu; the rules and prizes screens use 6 and 8.
		prefs.edit().putInt("menuPosition", 7).commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//Cuando cambie de actividad, deja el menu lateral sin selección:
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Storing -1 leaves the side menu with no highlighted entry after this screen loses focus.
		prefs.edit().putInt("menuPosition", -1).commit();
	}
	
	
	/**
	 * Inner class so the callbacks can reach the activity's views through findViewById.
	 */
	private class verMiWeb extends WebViewClient{
	
		/**
		 * Loads each requested URL in this same view and returns true, so links never leave the
		 * screen.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removing capaProgreso hides the animated progress bar along with the rest of the
			// overlay.
			findViewById(R.id.capaProgreso).setVisibility(View.GONE);
		}
		
		/**
		 * Only the notice text and its red colour change; the overlay is hidden solely by
		 * onPageFinished.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			((TextView) findViewById(R.id.mensajeDeAviso)).setTextColor(actividad.getResources().getColor(R.color.rojo_marca));
			((TextView) findViewById(R.id.mensajeDeAviso)).setText("Ha surgido un error al intentar obtener la información.");
		}
		
	}

	/**
	 * Empty: this screen starts no background task.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		
	}

}
