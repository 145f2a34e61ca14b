/*
 * Lays its children side by side, one full width each, and scrolls between them by finger and by
 * Scroller. onInterceptTouchEvent decides when a horizontal drag takes over from the children.
 * onTouchEvent then moves scrollX and, on release, picks the target screen for snapToScreen.
 * computeScroll steps the animation; when it ends, nextScreen becomes currentScreen and the
 * listener hears the page change. Every scroll step is also reported through onScrollChanged.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的工作区：每个子视图占满一屏，左右拖动翻页，松手后滚到最近的一屏
 * （快速甩动时翻到甩动方向的下一屏）。翻页和滚动报给 setFlowIndicator 设置的 WorkspaceListener。
 */
public class Workspace extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, since the tracker is read per 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private WorkspaceListener listener;
	private int currentScreen;
	/** 正在滚向的屏，-1 表示没有 */
	private int nextScreen = -1;
	private float lastMotionX;
	private float downX;
	private boolean dragging;
	private int touchSlop;

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlowIndicator(WorkspaceListener listener) {
		this.listener = listener;
	}

	/**
	 * 不带动画直接跳到第 screen 屏
	 */
	public void setCurrentScreen(int screen) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// Clamped to the children; with none, getChildCount() - 1 is -1 and the max makes it 0.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		nextScreen = -1;
		// Uses the current width, so before layout (width 0) it scrolls to 0; onLayout realigns
		// once the layout changes.
		scrollTo(currentScreen * getWidth(), 0);
		notifyPageChanged();
	}

	private void notifyPageChanged() {
		// Guards the empty case, where currentScreen is 0 but no child exists.
		if (listener != null && currentScreen < getChildCount()) {
			listener.onPageChanged(getChildAt(currentScreen), currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children get exactly the width from the spec and this view's own measured height.
		int height = getMeasuredHeight();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// A child keeps its index slot even when a GONE sibling leaves a gap, so screen i
				// always starts at i * width.
				child.layout(i * width, 0, (i + 1) * width, height);
			}
		}
		// After a size change the view snaps back onto the current screen, unless an animation is
		// still running.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScreenScrolled(currentScreen, l, oldl, oldt);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != -1) {
			// Reached once the animation is over; resetting nextScreen makes the listener hear
			// each snap only once.
			currentScreen = nextScreen;
			nextScreen = -1;
			notifyPageChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastMotionX = downX;
			// A touch that lands during a snap animation is taken at once, so the finger can catch
			// the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过 touchSlop 才接管，点按仍交给子视图
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				nextScreen = -1;
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later screens.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// Clamped so a drag never shows space before the first child or after the last.
			int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			int width = getWidth();
			int screen;
			// A rightward fling above the threshold goes back one screen and a leftward one goes
			// forward, each only if that screen exists.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				screen = currentScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				screen = currentScreen + 1;
			} else {
				// Otherwise the nearest screen: width 400 and scrollX 650 give (650 + 200) / 400 =
				// 2.
				screen = width > 0 ? (getScrollX() + width / 2) / width : 0;
			}
			snapToScreen(screen);
			// The tracker is recycled on every release and obtained again by the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		nextScreen = screen;
		int dx = screen * getWidth() - getScrollX();
		// nextScreen is set before the scroll, and computeScroll reports it at the end. The
		// duration is twice the distance in ms, at most 600: 250 px takes 500 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
	}
}
