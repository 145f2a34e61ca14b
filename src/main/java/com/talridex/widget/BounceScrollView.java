/*
 * Lets a ScrollView's single child be dragged past the scroll limits. When the ScrollView itself
 * rests at its top or bottom, finger movement shifts the child's own scroll offset by a damped
 * amount instead. onInterceptTouchEvent records the press position that handleTouchMove measures
 * moves from. On release, a non-zero child offset is handed to the handler through lastScrollY,
 * bounceStep and needsReset.
 */
package com.talridex.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.talridex.util.CommonUtils;

public class BounceScrollView extends ScrollView {

	int lastScrollY = 0;
	boolean needsReset = false;
	int bounceStep = 0;
	View contentView; 
	Handler scrollHandler = new ScrollFlingHandler(this);
	private float lastTouchY;
	Context context;
	/**
	 * Pixel limit on the child's offset; every constructor replaces 150 with 80dp.
	 */
	private int maxScrollHeight = 150;

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		maxScrollHeight = CommonUtils.dpToPx(context, 80.0F);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		maxScrollHeight = CommonUtils.dpToPx(context, 80.0F);
	}

	public BounceScrollView(Context context) {
		super(context);
		this.context = context;
		maxScrollHeight = CommonUtils.dpToPx(context, 80.0F);
	}

	public void setMaxScrollHeight(int maxHeight) {
		if (maxHeight > 0)
			this.maxScrollHeight = maxHeight;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.contentView == null)
			return super.onTouchEvent(ev);
		else {
			handleTouchMove(ev);
			return super.onTouchEvent(ev);
		}
	}

	private final float dampingFactor = 0.4f;

	private void handleTouchMove(MotionEvent evt) {
		float y = 0f;
		switch (evt.getAction()) {

		case MotionEvent.ACTION_UP:
			// bounce the content view
			if (contentView.getScrollY() != 0) {
				needsReset = true;
				startBounce();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			y = evt.getY();
			// Positive when the finger moves up; e.g. lastTouchY 300 and y 250 give dy 50, so the
			// child scrolls by 20.
			int dy = (int) (lastTouchY - y);
			lastTouchY = y;
			// While the scroll view sits at an edge, move the content view
			// itself by the damped finger distance, within maxScrollHeight
			if (isAtEdge()) {
				int sy = contentView.getScrollY();
				// The limit is checked before moving, so the last step may pass it by up to one
				// damped delta.
				if (sy < maxScrollHeight && sy > -maxScrollHeight) {
					contentView.scrollBy(0, (int) (dy * dampingFactor));
					needsReset = false;
				}
			}
			break;
		}
	}

	private boolean isAtEdge() {
		// The ScrollView's largest scroll position; if the content is shorter than the view this
		// is negative and only 0 counts as an edge.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY == offset;
	}

	private void startBounce() {
		lastScrollY = contentView.getScrollY();
		// Integer division: an offset of 45 gives a step of 4, and offsets between -9 and 9 give
		// 0.
		bounceStep = lastScrollY / 10;
		// Use smooth animation
		scrollHandler.sendEmptyMessage(0);
	}
}
