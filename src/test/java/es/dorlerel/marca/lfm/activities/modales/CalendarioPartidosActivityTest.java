/*
 * Checks that the matchday calendar, opened by a plain intent after login, refreshes matchday 4's
 * matches and then shows the matchday, its date and its four matches in order. The test first
 * empties the local matches and stores an out-of-date version for their file.
 */
package es.dorlerel.marca.lfm.activities.modales;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Partido;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarioPartidosActivityTest {

    @Test
    public void muestraLosPartidosDeLaJornadaActualTrasActualizarlos() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The server has a newer file of the current matchday's matches than the device.
        ServicioDatosLFM datos = new ServicioDatosLFM(equipos);
        // Leaves no stored matches for matchday 4, so any row the screen shows must come from the
        // refresh.
        datos.actualizarPartidos(new ArrayList<>(), "4");
        Version vieja = new Version();
        vieja.setValor("partidos_4.json");
        // A stamp that differs from the server's makes the file count as changed, as
        // ServicioDatosLFMTest checks, so the screen has to download it.
        vieja.setVersion("0");
        datos.actualizarVersion(vieja);

        // Opened as the player pickers open it.
        Activity calendario = AppEnPruebas.abrir(new Intent(equipos, CalendarioPartidosActivity.class));
        // The views are read only after the screen's background load has finished; before that the
        // list would still be empty.
        AppEnPruebas.esperarTarea(calendario);

        assertEquals("Jornada 4", ((TextView) calendario.findViewById(R.id.infoCalendario)).getText().toString());
        assertEquals("20/09/2014", ((TextView) calendario.findViewById(R.id.infoFecha)).getText().toString());
        ListAdapter partidos = ((ListView) calendario.findViewById(R.id.listaPartidosCalendario)).getAdapter();
        List<String> filas = new ArrayList<>();
        // Each row is rebuilt from the adapter's Partido items as "local - visitor", so the
        // comparison covers both the team names and their order.
        for (int i = 0; i < partidos.getCount(); i++) {
            Partido p = (Partido) partidos.getItem(i);
            filas.add(p.getEquipoLocal().getDescripcion() + " - " + p.getEquipoVisitante().getDescripcion());
        }
        assertEquals(List.of("Valencia CF - Real Madrid", "Sevilla FC - Atlético de Madrid",
                "FC Barcelona - Athletic Club", "Real Sociedad - Villarreal CF"), filas);
    }
}
