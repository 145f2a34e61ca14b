/*
 * Draws a bar one page wide under the ViewPager's current page and slides it by the scroll offset.
 * The page callbacks store currentPage and positionOffset for onDraw to read, then pass each event
 * on to the listener set by setOnPageChangeListener. Fading runs through fadeRunnable, which
 * shares paint with onDraw. The scroll callbacks cancel it, delay it or run it directly.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talridex.activity.R;

/**
 * 页面指示下划线：在当前页对应的那一段下面画一条线，随 ViewPager 的滑动平移。
 * 页面变化通过 PageIndicator（OnPageChangeListener）传进来：可以直接是 ViewPager 的监听，
 * 也可以由 Tab 指示器转发；收到的事件再转给 setOnPageChangeListener 设置的监听。
 * 开启淡出时线条在停下后逐渐消失，滑动时重新出现。
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	/** 淡出的帧间隔，与 UnderlineFadeRunnable 的 30 ms 一致 */
	private static final int FADE_FRAME_MS = 30;
	/**
	 * How long the pager must rest, in ms, before a fade is posted.
	 */
	private static final int FADE_DELAY_MS = 300;
	/**
	 * The whole fade, in ms: 400 / 30 = 13 frames, by integer division.
	 */
	private static final int FADE_LENGTH_MS = 400;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean fadeEnabled;
	/** 每帧减少的透明度 */
	int fadeBy;
	final Runnable fadeRunnable = new UnderlineFadeRunnable(this);

	ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int scrollState;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(context.getResources().getColor(R.color.theme_color));
		// 255 / (400 / 30) = 255 / 13 = 19 alpha per frame.
		fadeBy = 0xFF / (FADE_LENGTH_MS / FADE_FRAME_MS);
		fadeEnabled = true;
	}

	/**
	 * 打开或关闭淡出；关闭时线条恢复不透明
	 */
	public void setFades(boolean fades) {
		// A call that doesn't change the setting does nothing, so the runnable is never posted
		// twice by this method.
		if (fades != fadeEnabled) {
			fadeEnabled = fades;
			if (fades) {
				post(fadeRunnable);
			} else {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	/**
	 * 绑定 ViewPager 并监听它的翻页；pager 必须已经有 adapter
	 */
	public void setViewPager(Context context, ViewPager viewPager) {
		if (this.viewPager == viewPager) {
			return;
		}
		// Throws before any field changes, so a pager without an adapter leaves the earlier
		// binding in place.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.viewPager = viewPager;
		// This replaces the pager's single listener, so another listener still gets events only
		// through setOnPageChangeListener, which forwards them.
		viewPager.setOnPageChangeListener(this);
		invalidate();
		post(new UnderlineRedrawRunnable(this));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Clamps the page when the adapter shrank since the last scroll event.
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		int paddingLeft = getPaddingLeft();
		// Example: width 300, no padding, 3 pages gives 100 per page; page 1 at offset 0.5 draws
		// from 150 to 250.
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		float right = left + pageWidth;
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(left, top, right, bottom, paint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fadeEnabled) {
			// Pixels above zero mean the pager sits between pages, so a pending fade is cancelled
			// and the bar is drawn opaque.
			if (positionOffsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				// At rest and not being dragged, the fade starts after FADE_DELAY_MS.
				postDelayed(fadeRunnable, FADE_DELAY_MS);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// During a scroll, onPageScrolled already tracks the position. Only a selection made while
		// idle, such as setCurrentItem without animation, moves the bar here, and it also starts
		// the fade at once.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			fadeRunnable.run();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
