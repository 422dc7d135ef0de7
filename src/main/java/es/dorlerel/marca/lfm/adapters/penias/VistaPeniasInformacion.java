package es.dorlerel.marca.lfm.adapters.penias;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One information page. The layout to inflate is passed in through the constructor and kept in the
 * arguments, so a page the system recreates inflates the same layout.
 */
public class VistaPeniasInformacion extends Fragment {
	public VistaPeniasInformacion() {
	}

	public VistaPeniasInformacion(int layout) { 
		Bundle argumentos = new Bundle();
		argumentos.putInt("layout", layout);
		setArguments(argumentos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getArguments().getInt("layout"), container, false);
	}
}
