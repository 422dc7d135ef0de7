package es.dorlerel.marca.lfm.views;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Contenedor de la galería de camisetas. Guarda un ViewPager (el que venga declarado como hijo
 * en el layout, o uno que crea él mismo si no hay ninguno) y desactiva el recorte de los hijos
 * para que se vean las páginas vecinas. Los toques que caen fuera del pager se le reenvían como
 * si hubieran empezado en su centro, así se puede deslizar la galería desde cualquier punto.
 */
public class GalleryPagerContainerWidget extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mPager;

	/**
	 * Mientras el pager se mueve hay que repintar el contenedor: sin recorte, las páginas que
	 * quedan fuera del pager no se redibujan solas.
	 */
	private boolean mNeedsRedraw = false;

	private final Point mCenter = new Point();
	private final Point mInitialTouch = new Point();

	public GalleryPagerContainerWidget(Context context) {
		super(context);
		init();
	}

	public GalleryPagerContainerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalleryPagerContainerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Sin recorte para que las páginas vecinas se pinten fuera de los límites del pager
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		buscarOCrearPager();
	}

	/**
	 * El ViewPager de la galería.
	 */
	public ViewPager getViewPager() {
		// Built in code with no inflation, onFinishInflate never runs.
		if (mPager == null) {
			buscarOCrearPager();
		}
		return mPager;
	}

	/**
	 * Uses the first ViewPager child declared in the layout; without one it adds a pager that fills
	 * the container.
	 */
	private void buscarOCrearPager() {
		if (mPager != null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View hijo = getChildAt(i);
			if (hijo instanceof ViewPager) {
				mPager = (ViewPager) hijo;
				break;
			}
		}
		if (mPager == null) {
			mPager = new ViewPager(getContext());
			addView(mPager, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER));
		}
		mPager.setClipChildren(false);
		mPager.addOnPageChangeListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenter.x = w / 2;
		mCenter.y = h / 2;
	}

	/**
	 * Solo llegan aquí los toques que el pager no ha recogido, es decir, los que caen fuera de
	 * él. Se desplazan como si el gesto hubiera empezado en el centro y se le pasan al pager.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPager == null) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialTouch.x = (int) ev.getX();
			mInitialTouch.y = (int) ev.getY();
		}
		// The offset is relative to the pager's own coordinates, so the pager's position inside
		// the container is taken into account.
		ev.offsetLocation(mCenter.x - mInitialTouch.x - mPager.getLeft(),
				mCenter.y - mInitialTouch.y - mPager.getTop());
		return mPager.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forzamos el repintado del contenedor mientras se desliza
		if (mNeedsRedraw) {
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
	}
}
