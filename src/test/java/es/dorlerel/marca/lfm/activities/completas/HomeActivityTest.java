package es.dorlerel.marca.lfm.activities.completas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.completas.equipos.MisEquiposActivity;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.ServidorLFMLiga;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void arrancaDesdeElLanzadorYGuardaLosDatosEstaticos() throws Exception {
        Activity inicio = AppEnPruebas.lanzar();
        assertTrue(inicio instanceof HomeActivity);
        // The service only reads the device store, so it can be built before the start task ends.
        // The reads below come after esperarTarea.
        ServicioDatosLFM datos = new ServicioDatosLFM(inicio);
        AppEnPruebas.esperarTarea(inicio);
        // Only more than one province is required, not an exact count.
        assertTrue(datos.obtenerProvincias().size() > 1);
        assertEquals(ServidorLFMLiga.JUGADORES.size(), datos.obtenerJugadores().size());
        assertEquals(ServidorLFMLiga.EQUIPOS_REALES.size(), datos.obtenerEquiposReales().size());
        assertEquals(ServidorLFMLiga.JORNADAS.size(), datos.obtenerJornadas().size());
        assertEquals("4", datos.obtenerJornadaActual().getCodigo());
        assertEquals(ServidorLFMLiga.PRESUPUESTO_MAX, datos.obtenerConfiguracion().getMaxPresupuesto());
        assertTrue(UtilDataMTLogin.obtenerURLCajeroMT(inicio).endsWith("/mediatech/cajero"));
        // The default is "", so "YES" can only come from the downloaded configuration.
        assertEquals("YES", Util.obtenerPropiedadString(inicio, "retos_android", ""));
    }

    @Test
    public void entrarAbreMisEquiposConLaSesionGuardada() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        assertTrue(equipos instanceof MisEquiposActivity);
        assertEquals("pepe", ServicioUsuario.getNickUsuario(equipos));
        assertFalse(ServicioUsuario.getIDSession(equipos).isEmpty());
        assertFalse(ServicioUsuario.getIDSessionMediaTech(equipos).isEmpty());
        assertEquals(2, ((ListView) equipos.findViewById(R.id.listadoEquipos)).getAdapter().getCount());
    }

    @Test
    public void unaClaveErroneaMuestraElMensajeYSeQuedaEnLaBienvenida() throws Exception {
        // entrar still runs the login screen for its result and waits. With a wrong password no
        // activity follows and no session id is kept.
        HomeActivity inicio = AppEnPruebas.entrar("pepe", "mala");
        assertEquals("Usuario o contraseña incorrectos",
                ((TextView) inicio.findViewById(R.id.mensajeDeAviso)).getText().toString());
        assertNull(shadowOf(inicio).getNextStartedActivity());
        assertEquals("", ServicioUsuario.getIDSession(inicio));
    }

    @Test
    public void unaSesionGuardadaYValidaPasaDirectaAMisEquipos() throws Exception {
        // The first login stores the session. lanzar clears the statics as a new process would,
        // but the device data stays within the test, so the stored session survives and the
        // welcome screen finishes itself.
        AppEnPruebas.entrarComoPepe();
        Activity inicio = AppEnPruebas.lanzar();
        AppEnPruebas.esperar(inicio::isFinishing);
        assertTrue(AppEnPruebas.siguiente(inicio) instanceof MisEquiposActivity);
    }
}
