/*
 * Supplies the pages for a ViewPager that shows the list of Camiseta shirts, each page taking a
 * quarter of the pager width. Tapping a shirt marks it selected and passes it to the hosting
 * Activity, which the constructor casts to onCamisetaSelectedListener. getItemPosition makes the
 * pager rebuild every page when the data changes, for example after setArrayList replaces the
 * list.
 */
package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Camiseta;

import java.util.ArrayList;

public class CamisetasGalleryAdapter extends PagerAdapter {
        onCamisetaSelectedListener listener;
        Activity act;
        ArrayList<Camiseta> ListaCamisetas;
        View itemView;
        int positionSelected;
    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    // Constructor
     public CamisetasGalleryAdapter(ArrayList<Camiseta> camisetas,Activity act,int pPositionSelected) {
            this.ListaCamisetas = camisetas;
            this.act =act;
        // The Activity passed in must implement onCamisetaSelectedListener, or this cast throws
        // ClassCastException.
        this.listener=(onCamisetaSelectedListener)act;
        this.positionSelected=pPositionSelected;
     }
        public void setArrayList(ArrayList<Camiseta> articulos) {
                this.ListaCamisetas =articulos;
        }
     @Override
        public int getCount() {
                return ListaCamisetas.size();
        }
        @Override
        public float getPageWidth(int position) {
                // Each page is 0.25 of the pager width, so four shirts fit on screen at once.
                return (float)0.25;
        }
        
     @Override
        public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as its key, so a plain identity
                // check is enough.
                return view == object;
        }
        
     @Override
        public Object instantiateItem(ViewGroup container, final int position) {

                LayoutInflater inflater = (LayoutInflater) act
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.gallery_camiseta_item, null);
                
                ImageView CamisetaImagen = (ImageView) itemView.findViewById(R.id.CamisetaItem);
                final Camiseta camiseta = ListaCamisetas.get(position);
                camiseta.isSelected();
                CamisetaImagen.setImageDrawable(act.getResources().getDrawable(camiseta.getDrawableResourceID()));
              CamisetaImagen.setTag(position);
            CamisetaImagen.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The flag is set before the listener call, so the listener already
                            // sees this shirt as selected.
                            camiseta.setSelected(true);

                            //we notify selected camiseta
                            listener.onCamisetaSelected(camiseta);
                        }
                });
                container.addView(itemView);
              	return itemView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same View that instantiateItem added and returned.
                container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate all pages on notifyDataSetChanged,
            // so a new list or a changed selection shows up.
            return POSITION_NONE;
        }
        // callback interface that the containing Activity must implement
	public interface onCamisetaSelectedListener {
	     public void onCamisetaSelected(Camiseta camiseta);
	}

}
