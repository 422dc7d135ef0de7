/*
 * First step of launching a challenge. It creates an empty Reto and, depending on the button
 * pressed, marks it as a challenge to one user (type "C"), which goes on to the nick entry screen,
 * or as a wall challenge (type "A"), which goes straight to the visibility choice. The reto
 * travels to the next step as the "reto_para_lanzar" extra.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Reto;

public class RetosLanzar1Tipo extends LFMRetosAbtractActivity {

	private Reto reto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.retoslanzar1activity);

        mActionBar.setDisplayHomeAsUpEnabled(true);

		// Created once per screen. Picking another option after coming back only overwrites the
		// type.
		reto = new Reto();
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



    /**
     * As in the other launch steps, these bar buttons leave the flow with CLEAR_TOP and finish
     * this screen.
     */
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
	 * Type "C" needs a challenged user, so it goes on to the nick step.
	 */
	public void irLanzarRetoUsuario(View vista) {
		reto.setTipo("C");
		Intent i = new Intent(this, RetosLanzar2Usuario.class);
		i.putExtra("reto_para_lanzar", reto);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
	
	/**
	 * Type "A" sets no challenged user and skips the nick step.
	 */
	public void irLanzarRetoMuro(View vista) {
		reto.setTipo("A");
		Intent i = new Intent(this, RetosLanzar3Publico.class);
		i.putExtra("reto_para_lanzar", reto);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
