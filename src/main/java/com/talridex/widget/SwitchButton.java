/*
 * Draws a CheckBox as a track with a round thumb whose position runs from 0 to 1 and trails the
 * checked state while animating. setChecked starts a frame loop through SwitchRefreshRunnable
 * unless one is already running, which refreshing tracks; each refresh moves the thumb an eighth
 * of the track until it reaches the target. A touch either drags the thumb directly or, within the
 * touch slop, counts as a tap. On release it posts SwitchCheckRunnable with the chosen state, or
 * SwitchClickRunnable for a tap.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

/**
 * 开关按钮：点击或左右拖动切换选中状态，滑块以动画移到新位置。
 * 状态和监听沿用 CompoundButton（setChecked、isChecked、setOnCheckedChangeListener）。
 * 动画每帧由 SwitchRefreshRunnable 经 DelayedRunner 约 16 ms 调一次 refresh()。
 */
public class SwitchButton extends CheckBox {

	private static final int COLOR_ON = 0xffff8a00;
	private static final int COLOR_OFF = 0xffd5d5d5;

	/** 滑块动画进行中 */
	boolean refreshing = false;
	/** 滑块位置：0 为关，1 为开 */
	private float thumbPosition;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Finger x and thumb position at ACTION_DOWN; a drag moves the thumb relative to them.
	 */
	private float downX;
	private float downPosition;
	/**
	 * Set once the finger passes the touch slop; decides between drag and tap on release.
	 */
	private boolean dragging;
	private int touchSlop;

	public SwitchButton(Context context) {
		super(context);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 不画 CheckBox 自带的勾选框
		setButtonDrawable(new ColorDrawable(0));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Starts at the final position, so the initial state plays no animation.
		thumbPosition = isChecked() ? 1F : 0F;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size 52×30 dp, e.g. 104×60 px at density 2, unless the spec asks for an exact or
		// smaller size.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setChecked(boolean checked) {
		// The state and listeners change at once; only the thumb catches up later.
		super.setChecked(checked);
		float target = checked ? 1F : 0F;
		// Nothing to animate when the thumb is already at the target, e.g. when the state did not
		// change.
		if (thumbPosition == target) {
			return;
		}
		if (getWindowToken() == null) {
			// 还没显示时直接放到位
			thumbPosition = target;
			invalidate();
		} else if (!refreshing) {
			refreshing = true;
			DelayedRunner.postDelayed(new SwitchRefreshRunnable(this));
		}
	}

	/**
	 * 动画的一帧：滑块向当前状态移动一步，到位后结束动画
	 */
	final void refresh() {
		float target = isChecked() ? 1F : 0F;
		// Eight steps of 0.125 cover the whole track, about 128 ms at a 16 ms frame interval.
		float step = 0.125F;
		// Snapping within one step avoids overshoot from a dragged position: from 0.3 toward 1 the
		// thumb goes 0.425, 0.55, 0.675, 0.8, 0.925, then snaps to 1.
		if (Math.abs(target - thumbPosition) <= step) {
			thumbPosition = target;
			refreshing = false;
		} else {
			thumbPosition += target > thumbPosition ? step : -step;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch does not consume touches.
		if (!isEnabled()) {
			return false;
		}
		// The thumb centre can move width - height pixels, the track minus one thumb diameter.
		float travel = getWidth() - getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downPosition = thumbPosition;
			dragging = false;
			setPressed(true);
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over a horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging && travel > 0) {
				// With a 44 px travel, a 22 px drag from 0 gives 0.5; the value is clamped to
				// 0..1.
				thumbPosition = Math.max(0F, Math.min(1F, downPosition + dx / travel));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (dragging) {
				// 拖过一半算切换，setChecked 再把滑块动画到位
				post(new SwitchCheckRunnable(this, thumbPosition >= 0.5F));
			} else {
				post(new SwitchClickRunnable(this));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (dragging) {
				// A cancelled drag posts the unchanged state, so setChecked moves the thumb back.
				post(new SwitchCheckRunnable(this, isChecked()));
			}
			break;
		}
		// Always consumed, so the CheckBox's own touch handling never runs; the posted runnables
		// change the state instead.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2F;
		paint.setAlpha(255);
		// 底色按滑块位置从灰色过渡到橙色
		paint.setColor(blend(COLOR_OFF, COLOR_ON, thumbPosition));
		// Disabled: the track is drawn at half opacity.
		if (!isEnabled()) {
			paint.setAlpha(128);
		}
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(0xffffffff);
		if (!isEnabled()) {
			paint.setAlpha(200);
		}
		// The thumb centre moves from radius to width - radius; at 104×60 px and position 0.5 it
		// sits at 30 + 22 = 52.
		float cx = radius + (width - height) * thumbPosition;
		// The thumb is inset from the track edge by a tenth of the height.
		canvas.drawCircle(cx, radius, radius - height / 10F, paint);
	}

	/**
	 * Mixes each RGB channel linearly and returns an opaque colour: ratio 0 gives from, 1 gives
	 * to, and 0.5 gives the midpoint of each channel.
	 */
	private static int blend(int from, int to, float ratio) {
		int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio));
		int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio));
		int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * ratio));
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}
}
