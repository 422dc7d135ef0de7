/*
 * Shows the balance top-up cashier page in a WebView with JavaScript enabled; a progress layer
 * covers it until the page finishes loading or fails. mostrarError hides that layer and shows a
 * red message, both on a load error and when no address is stored. Up in the action bar returns to
 * the parent screen.
 */
package es.dorlerel.marca.lfm.activities.completas.info;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;

/**
 * Cajero de recarga de saldo: la página del cajero, cuya dirección guarda UtilDataMTLogin desde
 * la configuración.
 */
public class CajeroRecargaSaldoActivity extends LFMActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_cajero);
		mActionBar.setDisplayHomeAsUpEnabled(true); // Atras en la barra de acciones

		WebView webCajero = (WebView) findViewById(R.id.webCajero);
		webCajero.getSettings().setJavaScriptEnabled(true);
		webCajero.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.capaProgreso).setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mostrarError();
			}
		});

		// An empty string, not null, means no address is stored; in that case nothing is loaded.
		String urlCajero = UtilDataMTLogin.obtenerURLCajeroMT(this);
		// Sin configuración descargada no hay dirección del cajero
		if (urlCajero.equals("")) {
			mostrarError();
		} else {
			webCajero.loadUrl(urlCajero);
		}
	}

	private void mostrarError() {
		// The progress layer is hidden first so it does not stay over the error message.
		findViewById(R.id.capaProgreso).setVisibility(View.GONE);
		TextView mensajeDeAviso = (TextView) findViewById(R.id.mensajeDeAviso);
		mensajeDeAviso.setTextColor(getResources().getColor(R.color.rojo_marca));
		mensajeDeAviso.setText("No se ha podido abrir el cajero.");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) { // Atras en la barra de acciones
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * There is no background task here: the page loads inside the WebView, so this method does
	 * nothing.
	 */
	@Override
	public void lanzarTareaComunicacion() {
	}
}
