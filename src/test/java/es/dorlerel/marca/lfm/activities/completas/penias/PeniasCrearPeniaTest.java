/*
 * Drives the four-step peña creation flow as pepe. Step 1 is first tried with an empty name and
 * must show a toast and start nothing. A named peña then goes through province, team and
 * public-or-private choices, and the test checks what the detail screen that follows shows. Each
 * step's screen is taken from the one before through AppEnPruebas.siguiente, and screens that load
 * data are waited on before anything is chosen in them.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a peña: name, province, team, public or private, then its detail. */
@RunWith(RobolectricTestRunner.class)
public class PeniasCrearPeniaTest {

    @Test
    public void crearUnaPeniaSinNombreNoPasaYConNombreAcabaEnSuDetalle() throws Exception {
        PeniasActivity penias = (PeniasActivity) PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe());
        penias.irCrearPenia(null);
        PeniasCrearPenia1 paso1 = (PeniasCrearPenia1) AppEnPruebas.siguiente(penias);
        paso1.irEleccionProvincia(null);
        assertEquals("Para crear una peña, debes escribir el nombre que quieres que tenga", ShadowToast.getTextOfLatestToast());
        // With no activity started, the empty name has held the flow at step 1, so the next
        // siguiente below gets step 2 only after the name is set.
        assertNull(shadowOf(paso1).getNextStartedActivity());

        ((EditText) paso1.findViewById(R.id.nombrePenia)).setText("Peña de la Oficina");
        paso1.irEleccionProvincia(null);
        PeniasCrearPenia2 paso2 = (PeniasCrearPenia2) AppEnPruebas.siguiente(paso1);
        PeniasActivityTest.elegirProvincia(paso2, R.id.seleccionProvinciaPenia, "Sevilla");
        paso2.irEleccionEquipo(null);
        PeniasCrearPenia3 paso3 = (PeniasCrearPenia3) AppEnPruebas.siguiente(paso2);
        AppEnPruebas.esperarTarea(paso3);
        // Position 1 of the team selector is the team the detail later lists as "Pepe Team B".
        PeniasActivityTest.elegir(paso3, R.id.seleccionEquipoPenia, 1);
        paso3.irEleccionTipoPenia(null);
        PeniasCrearPenia4 paso4 = (PeniasCrearPenia4) AppEnPruebas.siguiente(paso3);
        // The type option is found by its tag "N" anywhere inside the drawer layout and passed in
        // as the tapped view. The step then finishes by itself, and the wait below is needed
        // before the detail it starts can be taken.
        paso4.irEleccionTipoPenia(paso4.findViewById(R.id.drawer_layout).findViewWithTag("N"));
        AppEnPruebas.esperar(paso4::isFinishing);

        PeniasDetalleActivity detalle = (PeniasDetalleActivity) AppEnPruebas.siguiente(paso4);
        AppEnPruebas.esperarTarea(detalle);
        assertEquals("Peña de la Oficina", ((TextView) detalle.findViewById(R.id.nombre_detalle_penia)).getText().toString());
        assertEquals("Sevilla", ((TextView) detalle.findViewById(R.id.capitan_provincia_detalle_penia)).getText().toString());
        // A visible captain title shows that the creator was made captain of the new peña.
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.titulo_capitan_detalle_penia).getVisibility());
        assertEquals(List.of("Pepe Team B"), PeniasDetalleActivityTest.equipos(detalle, R.id.lista_mis_equipos_penia));
    }
}
