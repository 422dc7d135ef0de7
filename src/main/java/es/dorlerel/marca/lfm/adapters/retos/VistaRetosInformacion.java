package es.dorlerel.marca.lfm.adapters.retos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static help page that only inflates the layout id it was given.
 */
public class VistaRetosInformacion extends Fragment {
	public VistaRetosInformacion() {
	}

	/**
	 * Layout id kept in the arguments, so a fragment the system recreates inflates the same page.
	 */
	public VistaRetosInformacion(int layout) {
		Bundle argumentos = new Bundle();
		argumentos.putInt("layout", layout);
		setArguments(argumentos);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
