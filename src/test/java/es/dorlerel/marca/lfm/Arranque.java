package es.dorlerel.marca.lfm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as its host (the README's start command):
 * the server stand-ins, the setting pointing at them, the launcher activity; then saves a
 * screenshot of the screen and prints where.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        System.out.println("stand-ins at " + AppEnPruebas.arrancarServidores());
        Activity pantalla = AppEnPruebas.lanzar();
        AppEnPruebas.esperarTarea(pantalla);
        View vista = pantalla.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new android.graphics.Canvas(imagen));
        File fichero = new File(System.getProperty("pantalla", "target/pantalla.png")).getAbsoluteFile();
        try (FileOutputStream salida = new FileOutputStream(fichero)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println(pantalla.getClass().getSimpleName() + " shown; screenshot: " + fichero);
    }
}
