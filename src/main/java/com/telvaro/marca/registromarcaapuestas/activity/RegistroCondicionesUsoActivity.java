package com.telvaro.marca.registromarcaapuestas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.Constantes;

public class RegistroCondicionesUsoActivity extends AbstractActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//1. QUITAR LA BARRA DE TITULO DE ANDROID
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   
	   //2. CARGO EL LAYOUT CON EL WEBVIEW
	   super.onCreate(savedInstanceState, R.layout.activity_condiciones_uso);
	   	   
	   //3. RECOJO LA URL PARA CARGAR SU WEB
       Bundle extra = this.getIntent().getExtras();
       // Expects the caller to pass Constantes.EXTRA_URL; without extras this line fails.
       String url_para_cargar = extra.getString(Constantes.EXTRA_URL);
       
       //4.CARGO EL CONTENIDO DE LA URL EN EL WEBVIEW
 		WebView webview = (WebView) findViewById(R.id.webVista);
 		webview.getSettings().setJavaScriptEnabled(true);
 		webview.setWebViewClient(new verMiWeb());
 		if (  webview != null ){
 			webview.loadUrl(url_para_cargar);
 		}
	}

	//CLIENTE QUE CARGA LOS ENLACES DENTRO DEL PROPIO WEBVIEW
	//Y OCULTA EL PROGRESO AL TERMINAR LA CARGA
	private class verMiWeb extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every followed link loads inside this WebView instead of opening a browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress bar after each finished page, including pages reached by links.
			ProgressBar progressContenidoWeb = (ProgressBar) findViewById(R.id.progressContenidoWeb);
			progressContenidoWeb.setVisibility(View.INVISIBLE);
		}
	}
	 
}
