/*
 * Lets a screen go back with a fast rightward swipe that starts near the left edge.
 * dispatchTouchEvent sees every touch before the children and feeds a VelocityTracker; once bind
 * has enabled swiping, it checks distance and speed on each move. A qualifying swipe runs the back
 * listener if one is set; otherwise, when fragmentPosition is 0, it finishes the activity or
 * replaces the mainContent container with the bound fragment. Size changes are forwarded to an
 * optional SizeChangeCallback.
 */
package com.talridex.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.talridex.activity.R;
import com.talridex.menu.MenuCallback;
import com.talridex.util.DateUtils;

/**
 * Relatively layout to support sliding back
 */
public class RelativeLayoutBackupSupport extends RelativeLayout {

	private FragmentActivity fragmentActivity;
	private Activity activity;
	private boolean swipeEnabled = false;
	private Fragment fragment;
	private float downX;
	private float moveX;

	/**
	 * Raw screen x in pixels; a swipe counts only if it starts left of this.
	 */
	private final int swipeThresholdX = 100;

	private VelocityTracker velocityTracker;
	/**
	 * Pixels per second, compared with the absolute horizontal velocity.
	 */
	private final int minVelocity = 3800;
	private final int minDistance = 150;
	private SizeChangeCallback resizeListener;

	private long lastBackTime = 0L;

	protected MenuCallback backListener = null;

	private int fragmentPosition = 0;

	public RelativeLayoutBackupSupport(Context context) {
		super(context);
	}

	public RelativeLayoutBackupSupport(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public RelativeLayoutBackupSupport(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Enables swipe-back handling for this layout.
	 * 
	 * @param fragmentActivity
	 * @param swipeEnabled
	 * @param fragment
	 * @param backListener
	 */
	public void bind(FragmentActivity fragmentActivity,
			boolean swipeEnabled, Fragment fragment, MenuCallback backListener) {
		// Returns without changes unless a back listener is given, or both the activity and the
		// fragment are.
		if ((fragmentActivity == null || fragment == null)
				&& backListener == null)
			return;
		this.fragmentActivity = fragmentActivity;
		this.swipeEnabled = swipeEnabled;
		this.fragment = fragment;
		this.backListener = backListener;
		// setOnClickListener marks the layout clickable even with a null listener, so touches on
		// empty areas are handled here instead of passing through.
		this.setOnClickListener(null);
	}

	protected void setFragmentPosition(int fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is tracked, whether or not swiping is enabled.
		trackVelocity(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (swipeEnabled)
				downX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swipeEnabled)
				break;
			if (downX < swipeThresholdX) {
				moveX = ev.getRawX();
				int x = (int) (moveX - downX);
				int velocityX = getScrollVelocity();
				// For example, a touch down at x 40 that is now at 240 has moved 200 px, which is
				// over 150; it triggers only if the speed also exceeds 3800 px/s.
				if (x > minDistance && velocityX > minVelocity) {
					// Ignore repeated triggers within one second
					long now = DateUtils.getNowMillis();
					// Allows one back action per second while the finger keeps moving.
					if (now > lastBackTime + 1000) {
						lastBackTime = now;
						if (backListener != null)
							backListener.execute();
						else if (activity != null && fragmentPosition == 0) {
							activity.finish();
						} else if (fragmentActivity != null
								&& fragmentPosition == 0) {
							FragmentManager fragmentManager = fragmentActivity
									.getSupportFragmentManager();
							FragmentTransaction transaction = fragmentManager
									.beginTransaction();
							transaction.replace(R.id.mainContent, fragment);
							transaction.commit();
						}
					}
					// The move is consumed whether or not the back action ran, so children don't
					// receive it.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is recycled on release only when swiping is enabled; the next event then
			// obtains a new one.
			if (swipeEnabled)
				recycleVelocityTracker();
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private int getScrollVelocity() {
		// Units of 1000 give pixels per second. The sign is dropped, so direction comes only from
		// the distance check.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	public void setOnResizeListener(SizeChangeCallback listener) {
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null)
			resizeListener.onSizeChanged(w, h, oldw, oldh);
	}
}
