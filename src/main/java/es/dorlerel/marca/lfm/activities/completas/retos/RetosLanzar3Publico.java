/*
 * Visibility step of the launch flow, reached from both earlier steps. It reads the reto from the
 * "reto_para_lanzar" extra and sets the title and description according to the path taken. When an
 * option is tapped, it stores that view's tag as the reto's publico value and moves on to team
 * selection. Type "C" arrives after the nick step, so the heading numbers it step 2 and names the
 * challenged user; any other type numbers it step 1.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Reto;

public class RetosLanzar3Publico extends LFMRetosAbtractActivity {

	private TextView descripcionVista, tituloVista;
	private Reto reto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.retoslanzar3activity);

        mActionBar.setDisplayHomeAsUpEnabled(true);

		tituloVista = (TextView) findViewById(R.id.retoTituloVista);
		descripcionVista = (TextView) findViewById(R.id.retoDescripcionVista);
		
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("reto_para_lanzar")) {
			reto = getIntent().getExtras().getParcelable("reto_para_lanzar");
			
			// Example: a type "C" reto whose challenged nick is "x" shows "Vas a retar a @x. Elige
			// uno de los tres tipos." The "C" path sets the challenged team in the step before.
			if(reto.getTipo().equals("C")) {
				tituloVista.setText("2. Elige el tipo de reto");
				descripcionVista.setText("Vas a retar a @"+reto.getEquipoRetado().getNickPropietario()+". Elige uno de los tres tipos.");
			} else {
				tituloVista.setText("1. Elige el tipo de reto");
				descripcionVista.setText("Selecciona uno de los tres tipos de retos que existen.");
			}
		} else {
			// Only a message is shown; the screen stays open and reto stays unset.
			Toast.makeText(this, "No se ha construido el reto correctamente", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	@Override
	public void lanzarTareaComunicacion() {
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("menuPosition", 4).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("menuPosition", -1).commit();
    }


    public void irRetosMisRetos(View vista) {
		Intent i = new Intent(this, RetosMisRetosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
        finish();
	}
	public void irRetosPublicos(View vista) {
		Intent i = new Intent(this, RetosPublicosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
        finish();
	}
	public void irRetosInfo(View vista) {
		Intent i = new Intent(this, RetosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
        finish();
	}
	
	
	
	/**
	 * The tapped view's tag must be a String holding the publico code, or the cast throws; a view
	 * with no tag stores null. The same reto object is updated each time, so choosing another
	 * option after coming back replaces the earlier choice.
	 */
	public void irElegirEquipo(View vista) {
		String publico = (String) vista.getTag();
		reto.setPublico(publico);
		
		Intent i = new Intent(this, RetosLanzar4Equipo.class);
		i.putExtra("reto_para_lanzar", reto);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// This screen is not finished, so Back returns to the visibility choice.
		startActivity(i);
	}
}
