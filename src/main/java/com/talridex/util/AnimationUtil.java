/*
 * Starts view animations on Android's legacy animation framework: single alpha, scale and rotation
 * helpers, an endless loading spinner, a staggered three-item publish menu and a bottom panel
 * slide. Most of them set fill-after, so a view stays drawn in its end state once the animation
 * finishes. Only the drawing moves; the view's layout position never changes. The menu helpers
 * reuse playRotateAnimation for the close button, and animateIn and animateOut share slide.
 */
package com.talridex.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 视图动画（透明度、缩放、旋转、滑入滑出）
 */
public class AnimationUtil {

	/** 菜单项依次出现的间隔（毫秒） */
	private static final int MENU_ITEM_DELAY = 50;
	/**
	 * Duration in milliseconds of each menu item's movement, and also of the close button's turn,
	 * so the button turns in step with a single item.
	 */
	private static final int MENU_DURATION = 300;
	/**
	 * Duration in milliseconds of a panel sliding in or out.
	 */
	private static final int SLIDE_DURATION = 300;

	/**
	 * 透明度从 fromAlpha 变到 toAlpha，结束后保持
	 */
	public static void startAlphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * 缩放，结束后保持
	 * @param pivotXType 例如 Animation.RELATIVE_TO_SELF（1）
	 * @param listener 可为 null
	 */
	public static void playScaleAnimation(View view, float fromX, float toX, float fromY,
			float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue,
			int duration, Animation.AnimationListener listener) {
		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType,
				pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		// A null listener is allowed; the animation then simply reports no callbacks.
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * 绕自身的 (pivotX, pivotY) 比例点旋转，结束后保持
	 */
	public static void playRotateAnimation(View view, float fromDegrees, float toDegrees,
			float pivotX, float pivotY, int duration) {
		// Pivots are fractions of the view's own size, so 0.5f, 0.5f turns the view about its
		// centre.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * 加载中：图片绕中心不停旋转
	 */
	public static void startLoadingAnim(Context context, ImageView view) {
		RotateAnimation animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// One full turn every 800 ms, repeated until stopLoadingAnim. The linear interpolator
		// keeps the speed constant, so there is no slowdown at the end of each turn.
		animation.setDuration(800);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}

	public static void stopLoadingAnim(Context context, ImageView view) {
		// Clearing the animation stops the spin and returns the image to its normal drawing.
		view.clearAnimation();
	}

	/**
	 * 发布菜单打开：菜单项依次从底部弹出，关闭按钮转成 “×”
	 * @param order 1 按 first、second、third 的顺序，其它值倒序
	 */
	public static void showMenuAnimation(Context context, int order, LinearLayout first,
			LinearLayout second, LinearLayout third, ImageView closeButton) {
		// Only order 1 keeps the first-second-third order; every other value, including 0,
		// animates third first.
		LinearLayout[] items = order == 1 ? new LinearLayout[] { first, second, third }
				: new LinearLayout[] { third, second, first };
		for (int i = 0; i < items.length; i++) {
			// Each item starts one parent height below its place and moves up to its own position.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f);
			animation.setDuration(MENU_DURATION);
			// Staggered start: the offsets are 0, 50 and 100 ms, so the last item finishes 400 ms
			// after the call.
			animation.setStartOffset(i * MENU_ITEM_DELAY);
			// The overshoot carries each item slightly past its spot before it settles. No
			// fill-after is needed, because the end state is the item's normal position.
			animation.setInterpolator(new OvershootInterpolator());
			items[i].startAnimation(animation);
		}
		// Turns the close button 45 degrees over the same duration; hideMenuAnimation turns it
		// back from 45 to 0.
		playRotateAnimation(closeButton, 0f, 45f, 0.5f, 0.5f, MENU_DURATION);
	}

	/**
	 * 发布菜单关闭：菜单项依次落到底部，关闭按钮转回
	 */
	public static void hideMenuAnimation(Context context, LinearLayout first,
			LinearLayout second, LinearLayout third, ImageView closeButton) {
		// Hiding always drops third first, whatever order was used to show the menu.
		LinearLayout[] items = new LinearLayout[] { third, second, first };
		for (int i = 0; i < items.length; i++) {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f);
			animation.setDuration(MENU_DURATION);
			animation.setStartOffset(i * MENU_ITEM_DELAY);
			animation.setFillAfter(true);
			items[i].startAnimation(animation);
		}
		playRotateAnimation(closeButton, 45f, 0f, 0.5f, 0.5f, MENU_DURATION);
	}

	/**
	 * 面板从底部滑入
	 */
	public static void animateIn(Context context, View panel) {
		// A Y value of 1 is one panel height, so the panel starts just below its own position and
		// rises into place.
		slide(panel, 1f, 0f);
	}

	/**
	 * 面板滑出到底部
	 */
	public static void animateOut(Context context, View panel) {
		// Ends one panel height below and stays drawn there, while the panel still takes up its
		// layout space.
		slide(panel, 0f, 1f);
	}

	private static void slide(View panel, float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(SLIDE_DURATION);
		animation.setFillAfter(true);
		panel.startAnimation(animation);
	}

	// ---------------------------------------------------------------- 同义名

	public static void animateAlpha(View view, float fromAlpha, float toAlpha, long duration) { startAlphaAnimation(view, fromAlpha, toAlpha, duration); }

	/** 缩放到 (scaleX, scaleY) 并保持，中心为自身的 (pivotX, pivotY) 比例点 */
	public static void scaleAnimation(View view, float scaleX, float scaleY, float pivotX, float pivotY, int duration) { playScaleAnimation(view, scaleX, scaleX, scaleY, scaleY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY, duration, null); }
}
