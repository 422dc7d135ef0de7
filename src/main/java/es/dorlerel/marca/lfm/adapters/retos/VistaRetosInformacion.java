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
	private int layoutRetosInfo;
	
	/**
	 * Layout id kept in a field, not arguments, so it is lost if the system recreates the
	 * fragment.
	 */
	public VistaRetosInformacion(int layout) {
		 this.layoutRetosInfo = layout;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(layoutRetosInfo, container, false);
    }
}
