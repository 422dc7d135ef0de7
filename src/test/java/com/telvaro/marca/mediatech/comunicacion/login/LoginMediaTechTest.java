/*
 * Starts the app and, once its start-up task has finished, calls the sign-in service's background
 * call twice, first with the right password and then with a wrong one. Each call returns a map:
 * the good pair gives estado "0", echoes the user name and carries a non-empty session id; the bad
 * pair gives estado "-1" and the failure message under "mensaje".
 */
package com.telvaro.marca.mediatech.comunicacion.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import es.dorlerel.marca.lfm.AppEnPruebas;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in service's background call, at the address the app's configuration gives. */
@RunWith(RobolectricTestRunner.class)
public class LoginMediaTechTest {

    @Test
    public void entraConLaClaveBuenaYCortaElMensajeDeLaMala() throws Exception {
        Activity inicio = AppEnPruebas.lanzar();
        AppEnPruebas.esperarTarea(inicio);
        HashMap<String, String> bien = new LoginMediaTech().ejecutaAccionBackground(inicio, "lola", "clave456");
        assertEquals("0", bien.get("estado"));
        assertEquals("lola", bien.get("username"));
        assertTrue(bien.get("playerSessionUID").length() > 0);
        HashMap<String, String> mal = new LoginMediaTech().ejecutaAccionBackground(inicio, "lola", "otra");
        assertEquals("-1", mal.get("estado"));
        assertEquals("Usuario o contraseña incorrectos", mal.get("mensaje"));
    }
}
