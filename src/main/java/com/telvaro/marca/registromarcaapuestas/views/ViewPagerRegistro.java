package com.telvaro.marca.registromarcaapuestas.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the sign-up steps (declared in activity_registro). The steps are moved by the
 * wizard's buttons; RegistroActivity turns swiping off with its touch listener.
 */
public class ViewPagerRegistro extends ViewPager {

	public ViewPagerRegistro(Context context) {
		super(context);
	}

	public ViewPagerRegistro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
