/*
 * Feeds a spinner from a list of DatoIdValue items: each row shows the item's value text, and the
 * item's id string, parsed as a long, becomes the row id. The list is kept by reference, not
 * copied, and can be replaced through setData; a null list yields no rows.
 */
package com.telvaro.marca.registromarcaapuestas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;

import java.util.ArrayList;

public class AdapterSpinnerDatoIdValue extends BaseAdapter implements SpinnerAdapter{

	private Context context;
	private ArrayList<DatoIdValue> data= new ArrayList<DatoIdValue>();

	public AdapterSpinnerDatoIdValue(Context context,final ArrayList<DatoIdValue> list_bsl){
		this.context=context;
		this.data=list_bsl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila=null;

		// A fresh row is inflated on every call; convertView is never reused.
		fila=LayoutInflater.from(context).inflate(R.layout.layout_item_combo, null);


		final TextView descripcion=(TextView) fila.findViewById(R.id.descripcion_jornada);

		final DatoIdValue datoIdValue=data.get(position);



		fila.setTag(data);

		descripcion.setText(datoIdValue.getValor());

		return fila;
	}



	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return (data!=null)?data.size():0;

	}


	@Override
	public DatoIdValue getItem(int position) {
		return data.get(position);
	}


	@Override
	public long getItemId(int position) {

		// The id string must parse as a long, e.g. "42" gives 42; a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(data.get(position).getId());

	}

	public ArrayList<DatoIdValue> getData() {
		return data;
	}

	public void setData(final ArrayList<DatoIdValue> data) {
		this.data = data;
	}



}
