/*
 * Lets the user pick a tactic and hands it back to the screen that opened it: the tapped view's
 * tag text is returned as the "Tactica" extra with RESULT_OK, and this screen closes.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;

public class NuevoEquipoCambioTacticaActivity extends LFMActivity {

    /**
     * Request code the caller uses to open this screen for a result.
     */
    public static final int REQUEST_CAMBIAR_TACTICA = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState , R.layout.activity_crear_equipo_paso1);

        // Activamos la flecha del actionbar
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("Táctica del equipo");
    }

    @Override
    public void lanzarTareaComunicacion() {
    }

    private void volverAlPaso2(String tactica) {
        Toast.makeText(this, "Táctica seleccionada: " + tactica, Toast.LENGTH_SHORT).show();
        // The intent only carries the result extra; setResult delivers it to the caller and does
        // not start the named activity.
        Intent i = new Intent(this, NuevoEquipoPaso2Activity.class);
        i.putExtra("Tactica", tactica);
        // Devolveremos el resultado
        setResult(RESULT_OK, i);
        finish();
    }

    public void tacticaSeleccionada(View v) {
        // The tapped view must have a tag, since toString is called on it; its text is the tactic
        // value returned.
        String tactica = v.getTag().toString();
        volverAlPaso2(tactica);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
