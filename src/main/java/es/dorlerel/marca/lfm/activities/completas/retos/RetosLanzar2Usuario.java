/*
 * Second step of a challenge to one user. It receives the type "C" reto from the first step and
 * lets the user type the nick of the owner to challenge. It then attaches a RetoEquipo holding
 * only that nick as the challenged team and passes the reto on to the visibility step. Navigation
 * and the "menuPosition" handling are the same as on the other challenge screens.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;

public class RetosLanzar2Usuario extends LFMRetosAbtractActivity {

	private EditText nickUsuarioReto;
	private Reto reto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.retoslanzar2activity);

        mActionBar.setDisplayHomeAsUpEnabled(true);

		nickUsuarioReto = (EditText) findViewById(R.id.nickUsuarioReto);
		
		// Without the extra only a message is shown; the screen stays open and reto stays unset.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("reto_para_lanzar")) {
			reto = getIntent().getExtras().getParcelable("reto_para_lanzar");
		} else {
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
	 * Only an exactly empty string is rejected, so a nick made of spaces passes. The RetoEquipo
	 * carries nothing but the nick, which RetosLanzar3Publico reads back for its description.
	 */
	public void irTipoRetoPublico(View vista) {
		String nickUsuario = nickUsuarioReto.getText().toString();
		
		if(nickUsuario.equals("")) {
			Toast.makeText(this, "Debes de introducir el nick de un usuario", Toast.LENGTH_SHORT).show();
		} else {
			RetoEquipo equipoRetado = new RetoEquipo();
			equipoRetado.setNickPropietario(nickUsuario);
			reto.setEquipoRetado(equipoRetado);
			
			Intent i = new Intent(this, RetosLanzar3Publico.class);
			i.putExtra("reto_para_lanzar", reto);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// This screen is not finished, so Back returns here to edit the nick.
			startActivity(i);
		}
		
	}
}
