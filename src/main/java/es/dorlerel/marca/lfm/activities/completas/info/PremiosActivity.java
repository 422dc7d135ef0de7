/*
 * Loads a static prizes page into a WebView with a transparent background and shows a wait
 * animation on an overlay while it loads. The inner WebViewClient keeps navigation inside the same
 * view, hides the overlay once a page finishes and writes a red notice if loading fails. While the
 * screen is in front it stores side-menu position 8 in the default SharedPreferences, and on pause
 * it resets the value to -1 so no entry stays selected.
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

public class PremiosActivity extends LFMActivity implements Constantes{

	private ProgressBar progresoCarga;
	private WebView webPremios;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_premios);
		mActionBar.setDisplayHomeAsUpEnabled(true); // Atras en la barra de acciones
		
		webPremios = (WebView) findViewById(R.id.webPremios);
		// An all-zero ARGB value gives full transparency, letting the layout background show
		// behind the page.
		webPremios.setBackgroundColor(Color.TRANSPARENT); // fondo transparente
		
		// fondo transparente
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webPremios.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		
		webPremios.getSettings().setJavaScriptEnabled(true);
		// The client is in place before the load starts, so the first page already triggers its
		// callbacks.
		webPremios.setWebViewClient(new verMiWeb());
		
		if (webPremios != null) {
			// Obtenemos y definimos el progreso de carga
			progresoCarga = (ProgressBar) findViewById(R.id.progresoPremios);
			progresoCarga.startAnimation(AnimationUtils.loadAnimation(actividad, R.anim.animacion_wait));
			// Cargamos la web
			webPremios.loadUrl(Conexion.URL_PAGINAS_ESTATICAS+"/participa/lfm/2014-2015/estaticas/premios_mobile.html");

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
		// Slot 8 belongs to this screen; the rules and terms screens use 6 and 7.
		prefs.edit().putInt("menuPosition", 8).commit(); // posición del menu lateral
	}
	
	
	protected void onPause(){
		super.onPause();
		
		//Cuando cambie de actividad, deja el menu lateral sin selección:
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 means no menu entry, so the highlight clears whenever this screen is paused.
		prefs.edit().putInt("menuPosition", -1).commit();
	}
	
	
	/**
	 * Inner class giving the callbacks access to the activity's views.
	 */
	private class verMiWeb extends WebViewClient{
	
		/**
		 * The URL is loaded here and true is returned, so tapped links stay in this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hiding capaProgreso removes the progress animation together with its overlay.
			findViewById(R.id.capaProgreso).setVisibility(View.GONE);
		}
		
		/**
		 * Sets the message text and red colour only; the loading overlay is hidden only in
		 * onPageFinished.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			((TextView) findViewById(R.id.mensajeDeAviso)).setTextColor(actividad.getResources().getColor(R.color.rojo_marca));
			((TextView) findViewById(R.id.mensajeDeAviso)).setText("Ha surgido un error al intentar obtener la información.");
		}
		
	}

	/**
	 * Left empty, since the prizes page needs no version check or refresh.
	 */
	@Override
	public void lanzarTareaComunicacion() {
		
	}

}
