/*
 * Info screen of the challenges section. It holds a four-page pager with four radio buttons as
 * page indicator, a tab bar where the info tab is highlighted, and buttons that go to the user's
 * challenges, the public challenges or the first step of launching a challenge. It fetches nothing
 * itself, so lanzarTareaComunicacion is empty. onResume refreshes the tab bar through the
 * inherited actualizarPestaniasRetos and stores the menu position.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.retos.AdapterVistaRetosInformacion;

public class RetosActivity extends LFMRetosAbtractActivity {
	
	private AdapterVistaRetosInformacion adapterRetosInformacion;
	private ViewPager paginadoRetosInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.retosactivityinfo);

        mActionBar.setDisplayHomeAsUpEnabled(true);

		adapterRetosInformacion = new AdapterVistaRetosInformacion(getSupportFragmentManager());
		paginadoRetosInfo = (ViewPager) findViewById(R.id.paginador_retos_info);
		paginadoRetosInfo.setAdapter(adapterRetosInformacion);

		// The indicator follows the scroll position, checking exactly one of the four buttons; a
		// position outside 0 to 3 leaves them untouched.
		paginadoRetosInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				RadioButton rBtnPagina1 = (RadioButton) findViewById(R.id.retos_info_pagina1);
				RadioButton rBtnPagina2 = (RadioButton) findViewById(R.id.retos_info_pagina2);
				RadioButton rBtnPagina3 = (RadioButton) findViewById(R.id.retos_info_pagina3);
				RadioButton rBtnPagina4 = (RadioButton) findViewById(R.id.retos_info_pagina4);
				
				switch (position) {
					case 0:
						rBtnPagina1.setChecked(true);
						rBtnPagina2.setChecked(false);
						rBtnPagina3.setChecked(false);
						rBtnPagina4.setChecked(false);
						break;
						
					case 1:
						rBtnPagina1.setChecked(false);
						rBtnPagina2.setChecked(true);
						rBtnPagina3.setChecked(false);
						rBtnPagina4.setChecked(false);
						break;
					
					case 2:
						rBtnPagina1.setChecked(false);
						rBtnPagina2.setChecked(false);
						rBtnPagina3.setChecked(true);
						rBtnPagina4.setChecked(false);
						break;
					
					case 3:
						rBtnPagina1.setChecked(false);
						rBtnPagina2.setChecked(false);
						rBtnPagina3.setChecked(false);
						rBtnPagina4.setChecked(true);
						break;
	
					default:
						break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Runs after the pager is set up, on the views of the layout just inflated.
		marcaPestaniaRetos();
	}
	
	
	
	@Override
	public void lanzarTareaComunicacion() {
	}
	
	
	
	/**
	 * Paints the info tab red and the other two tabs transparent, and shows the pending-challenges
	 * badge with its deactivated drawable, since the info tab is the one selected here.
	 */
	public void marcaPestaniaRetos() {
		LinearLayout pestanaMisRetos = (LinearLayout) findViewById(R.id.retosCapaMarcadoMisRetos);
		LinearLayout pestanaRetosPublicos = (LinearLayout) findViewById(R.id.retosCapaMarcadoRetosPublicos);
		LinearLayout pestanaInfo = (LinearLayout) findViewById(R.id.retosCapaMarcadoInfo);
		
		pestanaMisRetos.setBackgroundResource(R.color.transparent);
		pestanaRetosPublicos.setBackgroundResource(R.color.transparent);
		
		pestanaInfo.setBackgroundResource(R.color.rojo_marca);

		TextView barraRetosPendientesUsuario = (TextView) findViewById(R.id.numRetosPendientesUsuario);
		barraRetosPendientesUsuario.setBackgroundResource(R.drawable.reto_circulo_pestania_desactivado);
	}
	
	
	
	/**
	 * SINGLE_TOP reuses the target only if it is already at the top of the task; this screen is
	 * then finished.
	 */
	public void irRetosMisRetos(View vista) {
		Intent i = new Intent(this, RetosMisRetosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}
	public void irRetosPublicos(View vista) {
		Intent i = new Intent(this, RetosPublicosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}
	/**
	 * Left empty because this is already the info screen.
	 */
	public void irRetosInfo(View vista) {
	}
	/**
	 * This screen is not finished here, so Back returns to it from the launch flow.
	 */
	public void irLanzarReto(View vista) {
		Intent i = new Intent(this, RetosLanzar1Tipo.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case android.R.id.home:
				// Navigates up to the parent activity declared for this screen, ending this one.
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The tabs are refreshed on every resume, so they are current when the user comes back
        // from another screen.
        actualizarPestaniasRetos();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores 4 under "menuPosition" while the screen is visible; onPause resets it to -1.
        sharedPref.edit().putInt("menuPosition", 4).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt("menuPosition", -1).commit();
    }
}
