/*
 * Builds a slide-out left menu from two stacked frames: the menu frame lies underneath and stays
 * invisible while closed. The content frame on top shifts right by translationX to reveal it.
 * showMenu, showContent and toggle animate that shift, and the touch methods let a horizontal drag
 * move the content directly, then snap it open or closed on release. menuShowing holds the target
 * state and is set before any animation starts, while the actual position is always read from the
 * content's translationX.
 */
package com.talridex.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单（behind）在下，内容（above）在上；打开菜单时内容右移，露出左侧菜单。
 * Written for this app from its callers (SlidingFragmentActivity, fragment/LeftFragments); it
 * stands in for the SlidingMenu library, which is not available as a plain jar.
 */
public class SlidingMenu extends FrameLayout {
	/** 只能从左边缘滑出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在内容任意位置都能滑出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 不能滑出菜单 */
	public static final int TOUCHMODE_NONE = 2;

	private static final int MARGIN_DP = 30;//TOUCHMODE_MARGIN 下可起滑的左边缘宽度
	private static final int OFFSET_DP = 60;//菜单打开时内容仍露出的宽度
	private static final int DURATION = 250;

	private final FrameLayout behindView;//菜单
	private final FrameLayout aboveView;//内容
	private final int touchSlop;
	private final int marginWidth;
	private final int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing = false;

	private float downX, downY;
	private boolean downOnContent;//菜单打开时按在露出的内容上
	private boolean dragging;
	private float dragStart;//开始拖动时内容的位置

	public SlidingMenu(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * density);
		// Sizes are converted from dp to pixels: at density 2.0 the edge zone is 60 px and the
		// open content keeps 120 px visible.
		behindOffset = (int) (OFFSET_DP * density);
		behindView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		behindView.setVisibility(View.INVISIBLE);
		// The menu stops where the open content begins.
		behindView.setPadding(0, 0, behindOffset, 0);
		addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置内容界面
	 */
	public void setContent(View view, android.view.ViewGroup.LayoutParams params) {
		aboveView.removeAllViews();
		aboveView.addView(view, params);
	}

	/**
	 * 设置菜单界面
	 */
	public void setMenu(View view, android.view.ViewGroup.LayoutParams params) {
		behindView.removeAllViews();
		behindView.addView(view, params);
	}

	/**
	 * @param mode TOUCHMODE_MARGIN(0)、TOUCHMODE_FULLSCREEN(1)、TOUCHMODE_NONE(2)
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		slideTo(getMenuWidth());
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getMenuWidth() {
		// The open width is the view width minus the offset: a view 1080 px wide at density 2.0
		// gives 960. Before layout the width is 0, so the result clamps to 0 and showMenu leaves
		// the content in place until onSizeChanged moves it.
		return Math.max(0, getWidth() - behindOffset);
	}

	/**
	 * 内容滑到x处；滑回0后隐藏菜单，避免透过内容看到菜单
	 */
	private void slideTo(final float x) {
		if (x > 0) {
			behindView.setVisibility(View.VISIBLE);
		}
		aboveView.animate().cancel();
		aboveView.animate().translationX(x).setDuration(DURATION)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Checks the current state rather than x, so a close that ends after the
						// menu was reopened, or after a drag moved the content, leaves the menu
						// visible.
						if (!menuShowing && aboveView.getTranslationX() == 0) {
							behindView.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			aboveView.animate().cancel();
			aboveView.setTranslationX(getMenuWidth());
		}
	}

	/**
	 * 按下时能否由此处开始拖动
	 */
	private boolean canDragFrom(float x) {
		if (menuShowing) {
			return true;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			// At density 2.0, a press at x 40 may start a drag and a press at x 100 may not.
			return x < marginWidth;
		default:
			return false;
		}
	}

	/**
	 * 横向移动够远且方向对（关着向右、开着向左）时开始拖动
	 */
	private boolean checkStartDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A drag needs a mostly horizontal move longer than the touch slop, in the opening
		// direction. While closed, a move from x 10 to x 200 with little vertical change starts a
		// drag, and the same move to the left does not.
		if (canDragFrom(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
				&& (menuShowing ? dx < 0 : dx > 0)) {
			dragging = true;
			dragStart = aboveView.getTranslationX();
			aboveView.animate().cancel();
			behindView.setVisibility(View.VISIBLE);
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// With the menu open, touches on the visible strip of content belong to the menu:
			// a tap there closes it.
			downOnContent = menuShowing && downX >= aboveView.getTranslationX();
			return downOnContent;
		case MotionEvent.ACTION_MOVE:
			// Once a drag starts, the move is intercepted, which cancels the child's touch and
			// sends the rest of the gesture to onTouchEvent.
			return checkStartDrag(ev);
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch; keep it only if it may become a drag.
			return canDragFrom(downX);
		case MotionEvent.ACTION_MOVE:
			if (dragging || checkStartDrag(ev)) {
				// The position is the start plus the finger's travel, clamped to the open width.
				// Starting at 0 with the finger moved from 10 to 300 gives 290, and with a 960 px
				// menu a travel of 1200 stops at 960.
				float x = dragStart + ev.getX() - downX;
				aboveView.setTranslationX(Math.max(0, Math.min(getMenuWidth(), x)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// The thresholds use integer division: with a 960 px menu, a release opens it
				// beyond 320 px and keeps an open menu open beyond 640 px.
				float x = aboveView.getTranslationX();
				// A third of the way is enough: opening past 1/3, or closing back below 2/3.
				if (menuShowing ? x > getMenuWidth() * 2 / 3 : x > getMenuWidth() / 3) {
					showMenu();
				} else {
					showContent();
				}
			} else if (downOnContent && ev.getAction() == MotionEvent.ACTION_UP) {
				showContent();
			}
			downOnContent = false;
			return true;
		default:
			return true;
		}
	}

}
