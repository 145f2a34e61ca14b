/*
 * A LinearLayout that watches every touch it dispatches for a fast rightward swipe starting near
 * the screen's left edge, and turns it into a back action. setBackParams supplies the targets and
 * enables detection. dispatchTouchEvent feeds each event to a lazily obtained VelocityTracker,
 * records the down x, and on each move checks distance and speed against fixed thresholds. The
 * MenuCallback is preferred; otherwise a fragment replacement runs, but only while
 * fragmentPosition is 0. A one-second guard keeps one swipe from acting twice, and size changes go
 * to an optional listener.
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
import android.widget.LinearLayout;

import com.talridex.activity.R;
import com.talridex.menu.MenuCallback;
import com.talridex.util.DateUtils;

public class LinearLayoutBackupSupport extends LinearLayout {
	
	private FragmentActivity fragmentActivity;
	private Activity activity;
	private boolean enabled = false;
	private Fragment fragment;

	private SizeChangeCallback resizeListener;
	private final int edgeWidth = 100;
	private final int minVelocity = 3800;
	private final int minDistance = 150;
	private VelocityTracker velocityTracker;
	private float downX;
	private float currentX;
	private long lastBackTime = 0;
	
	protected MenuCallback callback = null;

	private int fragmentPosition = 0;
	
	public LinearLayoutBackupSupport(Context context) {
		super(context);
	}
	
	public LinearLayoutBackupSupport(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	@SuppressLint("NewApi")
	public LinearLayoutBackupSupport(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setBackParams(FragmentActivity fragmentActivity, boolean enabled, Fragment fragment, MenuCallback callback) {
		// Returns without changing anything unless a callback is given, or both the activity and
		// the fragment are; a callback alone with null activity and fragment is accepted.
		if ((fragmentActivity == null || fragment == null) && callback == null) {
			return;
		}
		this.fragmentActivity = fragmentActivity;
		this.enabled = enabled;
		this.fragment = fragment;
		this.callback = callback;
		
		// In Android, setOnClickListener marks the view clickable even for a null listener, so the
		// layout can take the later events of a gesture that lands on it.
		setOnClickListener(null);
	}

	protected void setFragmentPosition(int fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		trackVelocity(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (enabled) {
				// Raw x is measured from the screen, so the edge test below is against the
				// screen's left edge, not the view's.
				downX = event.getRawX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only gestures whose down point was under 100 px from the left edge count.
			if (enabled && downX < edgeWidth) {
				currentX = event.getRawX();
				
				int distance = (int) (currentX - downX);
				// Example: down at x=40 and now at 250 gives distance 210 > 150; with an x speed
				// of 4000 px/s > 3800 the swipe fires. Speed is absolute, so direction comes from
				// distance alone.
				int velocity = getScrollVelocity();
				if (distance > minDistance && velocity > minVelocity) {
					
					long now = DateUtils.getNowMillis();
					// Within 1000 ms of the last back action, further qualifying moves are
					// swallowed without acting.
					if (now > lastBackTime + 1000) {
						lastBackTime = now;
						if (callback != null) {
							callback.execute();
						} else if (activity != null && fragmentPosition == 0) {
							activity.finish();
						} else if (fragmentActivity != null && fragmentPosition == 0) {
							FragmentManager fm = fragmentActivity.getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.relative_layout_fragment, fragment);
							ft.commit();
						}
					}
					
					// Consumes the move without calling super, so children don't see this part of
					// the swipe.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (enabled) {
				// Recycled only on ACTION_UP while enabled; the next event obtains a fresh tracker
				// through trackVelocity.
				recycleTracker();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	
	private void recycleTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}
	
	
	private int getScrollVelocity() {
		// Units of 1000 make the velocity pixels per second.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return Math.abs(velocity);
	}
	
	public void setOnResizeListener(SizeChangeCallback listener) {
		this.resizeListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	

}
