package es.dorlerel.marca.lfm.views;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Contenedor de la galería de camisetas. Guarda el ViewPager que el layout declara como hijo y
 * desactiva el recorte de los hijos para que se vean las páginas vecinas. Los toques que caen fuera del pager se le reenvían como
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
		// El pager es el hijo que declara el layout
		mPager = (ViewPager) getChildAt(0);
		mPager.addOnPageChangeListener(this);
	}

	/**
	 * El ViewPager de la galería.
	 */
	public ViewPager getViewPager() {
		return mPager;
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
