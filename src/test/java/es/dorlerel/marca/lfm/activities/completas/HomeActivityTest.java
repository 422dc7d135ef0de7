package es.dorlerel.marca.lfm.activities.completas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvaro.marca.mediatech.utils.UtilDataMTLogin;

import es.dorlerel.marca.lfm.AppEnPruebas;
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
        ServicioDatosLFM datos = new ServicioDatosLFM(inicio);
        AppEnPruebas.esperarTarea(inicio);
        assertTrue(datos.obtenerProvincias().size() > 1);
        assertEquals(ServidorLFMLiga.JUGADORES.size(), datos.obtenerJugadores().size());
        assertEquals(ServidorLFMLiga.EQUIPOS_REALES.size(), datos.obtenerEquiposReales().size());
        assertEquals(ServidorLFMLiga.JORNADAS.size(), datos.obtenerJornadas().size());
        assertEquals("4", datos.obtenerJornadaActual().getCodigo());
        assertEquals(ServidorLFMLiga.PRESUPUESTO_MAX, datos.obtenerConfiguracion().getMaxPresupuesto());
        assertTrue(UtilDataMTLogin.obtenerURLCajeroMT(inicio).endsWith("/mediatech/cajero"));
        assertEquals("YES", Util.obtenerPropiedadString(inicio, "retos_android", ""));
    }
}
