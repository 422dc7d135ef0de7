/*
 * Declares an activity whose only member, the background-task hook, is left empty.
 */
package es.dorlerel.marca.lfm.activities.completas.foro;

import es.dorlerel.marca.lfm.activities.LFMActivity;

public class ForoCategoriasActivity extends LFMActivity {

	@Override
	public void lanzarTareaComunicacion() {
	}

}
