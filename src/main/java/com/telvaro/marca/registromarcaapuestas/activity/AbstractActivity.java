/*
 * Base activity that sets the given layout and keeps a static reference to the latest created
 * instance, clearing it on destroy only if it still holds that instance.
 */
package com.telvaro.marca.registromarcaapuestas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class AbstractActivity extends FragmentActivity {
	
	protected static Activity actividad = null;

	protected void onCreate(Bundle savedInstanceState, int layoutActivity) {
		super.onCreate(savedInstanceState);
		AbstractActivity.actividad = this;
		setContentView(layoutActivity);
	}

	@Override
	protected void onDestroy() {
		if (AbstractActivity.actividad == this) {
			AbstractActivity.actividad = null;
		}
		super.onDestroy();
	}
}
