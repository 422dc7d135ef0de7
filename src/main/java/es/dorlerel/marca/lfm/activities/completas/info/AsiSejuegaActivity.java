/*
 * Shows a static game-rules page from the static pages server in a WebView with a transparent
 * background, while a wait animation plays on an overlay. The inner WebViewClient keeps tapped
 * links in the same view, hides the overlay when a page finishes and writes a red notice when
 * loading fails. While resumed it stores side-menu position 6 in the default SharedPreferences,
 * and on pause it stores -1 so the menu shows no selection.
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

public class AsiSejuegaActivity extends LFMActivity implements Constantes{

	private ProgressBar progresoCarga;
	private WebView webAsiSeJuega;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_asi_se_juega);
		mActionBar.setDisplayHomeAsUpEnabled(true); // Atras en la barra de acciones
		
		webAsiSeJuega = (WebView) findViewById(R.id.webAsiSeJuega);
		// A transparent background lets the layout behind show through the page.
		webAsiSeJuega.setBackgroundColor(Color.TRANSPARENT); // fondo transparente
		
		// fondo transparente
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webAsiSeJuega.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		
		webAsiSeJuega.getSettings().setJavaScriptEnabled(true);
		// Set before loadUrl so the first page load already reports to verMiWeb.
		webAsiSeJuega.setWebViewClient(new verMiWeb());
		
		if (webAsiSeJuega != null) {
			// Obtenemos y definimos el progreso de carga
			progresoCarga = (ProgressBar) findViewById(R.id.progresoAsiSeJuega);
			progresoCarga.startAnimation(AnimationUtils.loadAnimation(actividad, R.anim.animacion_wait));
			// Cargamos la web
			webAsiSeJuega.loadUrl(Conexion.URL_PAGINAS_ESTATICAS+"/participa/lfm/2014-2015/estaticas/asiSeJuega_mobile.html");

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
	protected void onResume(){
		super.onResume();
		
		//Marcamos la posición de esta actividad en el menu lateral
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// 6 is this screen's slot in the side menu; the other info screens use 7 and 8.
		prefs.edit().putInt("menuPosition", 6).commit(); // posición del menu lateral
	}
	
	
	protected void onPause(){
		super.onPause();
		
		//Cuando cambie de actividad, deja el menu lateral sin selección:
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 means no entry, so leaving this screen clears the highlight until the next screen
		// stores its own slot.
		prefs.edit().putInt("menuPosition", -1).commit();
	}
	
	
	/**
	 * Runs the WebView callbacks using the enclosing activity's views.
	 */
	private class verMiWeb extends WebViewClient{
	
		/**
		 * Returning true after loading the URL itself keeps link taps inside this WebView instead
		 * of handing them to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the whole overlay, progress animation included, once any page finishes.
			findViewById(R.id.capaProgreso).setVisibility(View.GONE);
		}
		
		/**
		 * Shows the notice in the brand red colour; the overlay is hidden only by onPageFinished.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			((TextView) findViewById(R.id.mensajeDeAviso)).setTextColor(actividad.getResources().getColor(R.color.rojo_marca));
			((TextView) findViewById(R.id.mensajeDeAviso)).setText("Ha surgido un error al intentar obtener la información.");
		}
		
	}

	/**
	 * Left empty: this screen has no server data to check or refresh.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		
	}

}
