package es.dorlerel.marca.lfm.adapters.penias;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One information page. The layout to inflate is passed in through the constructor.
 */
public class VistaPeniasInformacion extends Fragment {
	private int layoutPeniasInfo;
	
	public VistaPeniasInformacion(int layout) { 
		layoutPeniasInfo = layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutPeniasInfo, container, false);
	}
}
