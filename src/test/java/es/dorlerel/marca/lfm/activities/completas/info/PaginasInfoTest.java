/*
 * Logs in against the test servers and opens three information pages from the side menu. For each
 * one it checks the screen's class, the address its WebView loaded, and that the server really
 * serves the page. Each row of filas holds the menu position, the expected screen class, its
 * WebView id, the page's file name and the heading the page must contain.
 */
package es.dorlerel.marca.lfm.activities.completas.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaginasInfoTest {

    @Test
    public void lasFilasDeInformacionAbrenLasPaginasDelServidor() throws Exception {
        // The setting is there before the app starts, as on a device
        String servidor = AppEnPruebas.arrancarServidores();
        Activity equipos = AppEnPruebas.entrarComoPepe();
        Object[][] filas = {{6, AsiSejuegaActivity.class, R.id.webAsiSeJuega, "asiSeJuega_mobile.html", "Así se juega"},
            {7, BasesJuegoActivity.class, R.id.webBases, "bases_mobile.html", "Bases legales"},
            {8, PremiosActivity.class, R.id.webPremios, "premios_mobile.html", "Premios"}};
        // For each row: tap the menu entry, take the next started screen, read its WebView's last
        // URL, then make an HTTP GET on that URL, expecting status 200 and an h1 with the row's
        // title.
        for (Object[] fila : filas) {
            assertNotNull(AppEnPruebas.tocarFilaMenu(equipos, (Integer) fila[0]));
            Activity info = AppEnPruebas.siguiente(equipos);
            assertEquals(fila[1], info.getClass());
            String url = shadowOf((WebView) info.findViewById((Integer) fila[2])).getLastLoadedUrl();
            assertEquals(servidor + "/participa/lfm/2014-2015/estaticas/" + fila[3], url);
            HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, conexion.getResponseCode());
            try (InputStream in = conexion.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + fila[4] + "</h1>"));
            }
        }
    }
}
