/*
 * Shows three standings pages (by round, general and territorial) in a ViewPager, with three radio
 * buttons acting as tabs. A button click moves the pager to that button's page, and a scroll moves
 * the checked button and the title to match. While the screen is in front, the "menuPosition"
 * preference holds 2, and pausing sets it back to -1.
 */
package es.dorlerel.marca.lfm.activities.completas.datos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.clasificaciones.AdapterVistaClasificacion;

public class ClasificacionesActivity extends LFMActivity {

	private AdapterVistaClasificacion adapterClasificacion;
	private ViewPager paginadorClasif;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_clasificaciones);
		
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		RadioButton rBtnJornadas = (RadioButton) findViewById(R.id.pagina_clasif_jornada);
		// Pre-checked to match the pager, which starts on page 0.
		rBtnJornadas.setChecked(true);
		rBtnJornadas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pager is null until crearVistasClasificaciones runs at the end of onCreate.
				// The count check skips the jump when page 0 does not exist.
				if (paginadorClasif != null 
						&& adapterClasificacion.getCount() > 0) {
					paginadorClasif.setCurrentItem(0);
				}
			}
			
		});
		
		RadioButton rBtnGenerales = (RadioButton) findViewById(R.id.pagina_clasif_generales);
		rBtnGenerales.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page 1 exists only when the adapter reports at least two pages.
				if (paginadorClasif != null 
						&& adapterClasificacion.getCount() > 1) {
					paginadorClasif.setCurrentItem(1);
				}
			}
			
		});
		
		RadioButton rBtnTerritoriales = (RadioButton) findViewById(R.id.pagina_clasif_territoriales);
		rBtnTerritoriales.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page 2 exists only when the adapter reports at least three pages.
				if (paginadorClasif != null 
						&& adapterClasificacion.getCount() > 2) {
					paginadorClasif.setCurrentItem(2);
				}
			}
			
		});
		
		// Runs after the layout is set, because the pager is looked up with findViewById.
		crearVistasClasificaciones();
	}
	
	@Override
	public void lanzarTareaComunicacion() {
		// Esta página no hace ninguna llamada a métodos web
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
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes the value right away, so other code reading "menuPosition" after this
		// sees 2.
		prefs.edit().putInt("menuPosition", 2).commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Setting -1 when the screen leaves the front clears the 2 stored in onResume.
		prefs.edit().putInt("menuPosition", -1).commit();
	}
	
	public void crearVistasClasificaciones() {
		// The pages come from datosLFM, which is inherited from LFMActivity. The pager's page
		// count, and so which tab clicks work, depends on this adapter.
		adapterClasificacion = new AdapterVistaClasificacion(getSupportFragmentManager(), datosLFM, this);
		
		paginadorClasif = (ViewPager) findViewById(R.id.paginador_clasificaciones);
		paginadorClasif.setAdapter(adapterClasificacion);
		paginadorClasif.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				RadioButton rBtnJornadas = (RadioButton) findViewById(R.id.pagina_clasif_jornada);
				RadioButton rBtnGenerales = (RadioButton) findViewById(R.id.pagina_clasif_generales);
				RadioButton rBtnTerritoriales = (RadioButton) findViewById(R.id.pagina_clasif_territoriales);
				TextView tituloClasificaciones = (TextView) findViewById(R.id.titulo_clasificacion);
				
				// Any index above 2 leaves the buttons and the title unchanged.
				switch(arg0) {
				case 0:
					rBtnJornadas.setChecked(true);
					rBtnGenerales.setChecked(false);
					rBtnTerritoriales.setChecked(false);
					
					tituloClasificaciones.setText("Clasificación jornada");
					break;
				case 1:
					rBtnJornadas.setChecked(false);
					rBtnGenerales.setChecked(true);
					rBtnTerritoriales.setChecked(false);
					
					tituloClasificaciones.setText("Clasificación general");
					break;
				case 2:
					rBtnJornadas.setChecked(false);
					rBtnGenerales.setChecked(false);
					rBtnTerritoriales.setChecked(true);
					
					tituloClasificaciones.setText("Clasificación territorial");
					break;
				}
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
			}
			
		});
	}
}
