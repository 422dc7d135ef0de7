/*
 * Shows the peñas information as swipeable pages from AdapterVistaPeniasInformacion inside a
 * ViewPager, and keeps four radio buttons in step with the page being scrolled. On creation it
 * also marks tab 3 of the peñas tabs. While the screen is in the foreground, the "menuPosition"
 * preference holds 5; onPause sets it back to -1. The two abstract hooks from the base activity
 * are left empty, so this screen makes no server call.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.penias.AdapterVistaPeniasInformacion;

public class PeniasInfoActivity extends LFMPeniasAbstractActivity {
	
	private AdapterVistaPeniasInformacion adapterPeniasInformacion;
	private ViewPager paginadoPeniasInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_penias_info);
		// Habilito el uso del action bar
		mActionBar.setDisplayHomeAsUpEnabled(true);
		/* Adapter para las páginas de informacion de las Peñas */
		adapterPeniasInformacion = new AdapterVistaPeniasInformacion(getSupportFragmentManager());
		// The pager takes its pages from the adapter, which is built on the support fragment
		// manager.
		paginadoPeniasInfo = (ViewPager)findViewById(R.id.paginador_penias_info);
		paginadoPeniasInfo.setAdapter(adapterPeniasInformacion);
		paginadoPeniasInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			// The radio buttons are updated during scrolling, not on selection, so they follow the
			// first visible page as the user drags.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				RadioButton rBtnPagina1, rBtnPagina2, rBtnPagina3, rBtnPagina4;
				rBtnPagina1 = (RadioButton)findViewById(R.id.penias_info_pagina1);
				rBtnPagina2 = (RadioButton)findViewById(R.id.penias_info_pagina2);
				rBtnPagina3 = (RadioButton)findViewById(R.id.penias_info_pagina3);
				rBtnPagina4 = (RadioButton)findViewById(R.id.penias_info_pagina4);
				
				// Each case checks exactly one of the four buttons. Any position above 3 falls to
				// the default case and leaves the buttons as they are.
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
		// Marco la actual pestaña en la que estoy
		marcaPestaniaPenias(3, null, null);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		switch(item.getItemId()){
		/* Boton de 'Arriba' pulsado */
		case android.R.id.home:
			// Up navigation goes back to the parent activity in the same task, instead of just
			// finishing this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		/* Cargo las preferencias de usuario */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		/* Pongo el menu en su sitio */
		settings.edit().putInt("menuPosition", 5).commit();
	}

	@Override
	protected void onPause(){
		super.onPause();
		/* Cargo las preferencias de usuario */
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		/* Quito el menú */
		settings.edit().putInt("menuPosition", -1).commit();
	}

	/**
	 * This screen opens no peña detail, so the click hook does nothing.
	 */
	@Override
	public void irPeniasInfo(View vista) {}

	/**
	 * Nothing is fetched asynchronously, because all content comes from the pager adapter.
	 */
	@Override
	public void lanzarTareaComunicacion() {}
}
