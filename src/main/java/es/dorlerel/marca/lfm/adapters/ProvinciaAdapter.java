/*
 * Supplies Provincia items to a spinner, with one row per province that shows its description and
 * carries the Provincia as the row's tag. Count, item and id all index the list given to the
 * constructor, and a null list gives a count of zero.
 */
package es.dorlerel.marca.lfm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Provincia;

import java.util.LinkedList;
import java.util.List;

public class ProvinciaAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<Provincia> data = new LinkedList<Provincia>();
    private Activity activity;

    public ProvinciaAdapter(Activity activity, List<Provincia> list_bsl) {
        super();
        this.activity = activity;
        this.data = list_bsl;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View rowProvincia = inflater.inflate(R.layout.provinciaselectoritem, null);
        TextView descripcionProvincia = (TextView) rowProvincia.findViewById(R.id.descripcion_provincia);

        final Provincia provincia = data.get(position);
        // The tag lets code that holds only the row view recover the Provincia it shows.
        rowProvincia.setTag(provincia);
        descripcionProvincia.setText(provincia.getDescripcion());

        return rowProvincia;
    }

    @Override
    public int getCount() {
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the province code parsed as a long, so code "28" gives 28. A code that is not
        // a decimal number throws NumberFormatException.
        return Long.parseLong(this.data.get(position).getCodigo());
    }


}
