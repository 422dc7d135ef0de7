/*
 * Lets the user pick one shirt for a new team and hands it back to the caller. onCreate builds a
 * fixed list of 24 shirts and passes it to loadGallery, which fills the paged gallery and
 * preselects the first shirt. Taps in the gallery come back through onCamisetaSelected, which
 * moves the selected flag, swaps the background and redraws. The Continuar button returns the
 * chosen Camiseta under "CamisetaNuevoEquipo" with RESULT_OK, and the arrow images move the pager
 * two items at a time.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.adapters.CamisetasGalleryAdapter;
import es.dorlerel.marca.lfm.models.Camiseta;
import es.dorlerel.marca.lfm.models.Constantes;
import es.dorlerel.marca.lfm.util.Util;
import es.dorlerel.marca.lfm.views.GalleryPagerContainerWidget;

import java.util.ArrayList;

public class SeleccionCamisetaActivity extends LFMActivity implements Constantes, CamisetasGalleryAdapter.onCamisetaSelectedListener {

	
	private GalleryPagerContainerWidget mContainer;
	private ViewPager pager;
	private CamisetasGalleryAdapter adapter;
	/**
	 * The shirt Continuar returns; onCamisetaSelected clears the flag on the old one before
	 * marking the new one, so one shirt at a time is marked selected.
	 */
	private Camiseta camisetaSeleccionadaTemp;
	private ImageView background;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.seleccioncamisetaactivity);
		
		//----------------INICIO----Para redireccionar la actividad para poder ir hacia atras
		mActionBar.setDisplayHomeAsUpEnabled(true);
		//----------------FIN----Para redireccionar la actividad para poder ir hacia atras
		
		mActionBar.setTitle("Selecciona tu equipación");

		background = (ImageView)findViewById(R.id.fondo_camiseta);
		Button butContinuar = (Button) findViewById(R.id.butContinuar_nuevo_equipo_paso3);
		butContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( camisetaSeleccionadaTemp != null ){
					Intent intent = new Intent();
					intent.putExtra("CamisetaNuevoEquipo", camisetaSeleccionadaTemp);
					setResult(RESULT_OK, intent);
					finish();
				}
				else{
					Toast.makeText(SeleccionCamisetaActivity.this, "Debes elegir una camiseta para continuar" , Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//Esto es para controlar los botones FLECHA para mover la pantalla
		ImageView flechaIzq = (ImageView) findViewById(R.id.flechaizq);
		flechaIzq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int itemSelected = pager.getCurrentItem();
				// Steps back two items and clamps at the start, e.g. item 5 goes to 3 and item 1
				// goes to 0.
				if(itemSelected < 2){
					pager.setCurrentItem(0);
				}else{
					pager.setCurrentItem(itemSelected - 2);
				}
			}
		});
		
		ImageView flechaDer = (ImageView) findViewById(R.id.flechader);
		flechaDer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int itemSelected = pager.getCurrentItem();
				// Steps forward two items, e.g. 20 goes to 22; from item 23 or above it asks for
				// item 24.
				if(itemSelected > 22){
					pager.setCurrentItem(24);
				}else{
					pager.setCurrentItem(itemSelected + 2);
				}
				
			}
		});

		// Shirt i uses drawable cam_i and equipment code i (0 to 23), and every shirt starts
		// unselected.
		ArrayList<Camiseta> camisetas = new ArrayList<Camiseta>();
		
		camisetas.add(new Camiseta(R.drawable.cam_0, false, 0));
		camisetas.add(new Camiseta(R.drawable.cam_1, false, 1));
		camisetas.add(new Camiseta(R.drawable.cam_2, false, 2));
		camisetas.add(new Camiseta(R.drawable.cam_3, false, 3));
		camisetas.add(new Camiseta(R.drawable.cam_4, false, 4));
		camisetas.add(new Camiseta(R.drawable.cam_5, false, 5));
		camisetas.add(new Camiseta(R.drawable.cam_6, false, 6));
		camisetas.add(new Camiseta(R.drawable.cam_7, false, 7));
		camisetas.add(new Camiseta(R.drawable.cam_8, false, 8));
		camisetas.add(new Camiseta(R.drawable.cam_9, false, 9));
		camisetas.add(new Camiseta(R.drawable.cam_10, false, 10));
		camisetas.add(new Camiseta(R.drawable.cam_11, false, 11));
		camisetas.add(new Camiseta(R.drawable.cam_12, false, 12));
		camisetas.add(new Camiseta(R.drawable.cam_13, false, 13));
		camisetas.add(new Camiseta(R.drawable.cam_14, false, 14));
		camisetas.add(new Camiseta(R.drawable.cam_15, false, 15));
		camisetas.add(new Camiseta(R.drawable.cam_16, false, 16));
		camisetas.add(new Camiseta(R.drawable.cam_17, false, 17));
		camisetas.add(new Camiseta(R.drawable.cam_18, false, 18));
		camisetas.add(new Camiseta(R.drawable.cam_19, false, 19));
		camisetas.add(new Camiseta(R.drawable.cam_20, false, 20));
		camisetas.add(new Camiseta(R.drawable.cam_21, false, 21));
		camisetas.add(new Camiseta(R.drawable.cam_22, false, 22));
		camisetas.add(new Camiseta(R.drawable.cam_23, false, 23));
		
		loadGallery(camisetas);
	}

	private void loadGallery(ArrayList<Camiseta> camisetas) {
		mContainer = (GalleryPagerContainerWidget) findViewById(R.id.CamisetasContainer);
		pager = mContainer.getViewPager();
		
		// When the adapter already exists it is reused, with its selected position reset to the
		// first item.
		if (adapter == null){
			adapter = new CamisetasGalleryAdapter(camisetas, this, 0);
		}else{
			adapter.setPositionSelected(0);
		}
		adapter.setArrayList(camisetas);
		
		pager.setAdapter(adapter);
		// Setting the offscreen limit to the item count keeps every shirt page built while paging.
		pager.setOffscreenPageLimit(adapter.getCount());
		pager.setPageMargin(5);
		// With clipping off, neighbouring pages can be drawn outside the pager's own bounds.
		pager.setClipChildren(false);
		
		// Preselecting the first shirt lets Continuar return a shirt even if the user never taps
		// one; the background is not changed here.
		camisetaSeleccionadaTemp = camisetas.get(0);
		camisetaSeleccionadaTemp.setSelected(true);
		
		// Redraws so the adapter shows the selected flag just set.
		adapter.notifyDataSetChanged();
		
		pager.setCurrentItem(0);
	}

	@Override
	public void onCamisetaSelected(Camiseta camiseta) {
		// The old shirt is unmarked first so the adapter highlights only the new one.
		if( camisetaSeleccionadaTemp != null )
			camisetaSeleccionadaTemp.setSelected(false);
		
		camisetaSeleccionadaTemp = camiseta;
		camisetaSeleccionadaTemp.setSelected(true);
		
		//Modificamos el fondo dependiendo de la camiseta seleccionada.
		background.setImageResource(Util.obtenerFondoCamiseta(camiseta.getCodEquipacion()));
		
		// Repaints the gallery so the highlight follows the new selection.
		adapter.notifyDataSetChanged();
	}

	//----------------INICIO----Para redireccionar la actividad para poder ir hacia atras
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up navigation returns to the parent screen without setting a result.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	            
    		default:
    			return super.onOptionsItemSelected(item);
    	}
	}
	//----------------FIN----Para redireccionar la actividad para poder ir hacia atras

	@Override
	public void lanzarTareaComunicacion() {
		
	}
}
