/*
 * Activity base that stores the context and default preferences in onCreate, hides the soft
 * keyboard on every pause, and can close itself on a swipe from the left edge. Subclasses opt in
 * with setIsCloseView(true). After that, dispatchTouchEvent feeds each event into a
 * VelocityTracker and, on a qualifying move, runs listener or finishes the screen. The tracker is
 * created lazily on every event. It is released on ACTION_UP only while swipe closing is enabled.
 */
package com.talridex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.talridex.menu.MenuCallback;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.PreferenceUtil;

/**
 * 继承Activity，封装关闭方法（FragmentActivityBackupSupport 的 Activity 版）
 */
public class ActivityBackupSupport extends Activity {
	/**
	 * Set in onCreate, so both are null before then.
	 */
	public Context context;
	public SharedPreferences preferences;//默认配置
	public ProgressDialog dialog;
	/**
	 * Set only through setIsCloseView; while false, swipes never close the screen.
	 */
	private boolean isCloseView=false;//ACTION_MOVE中判断
	/**
	 * Raw screen x in pixels; the finger must go down left of this for a swipe to count.
	 */
	private final int X_MIN=100;  //X轴下开始触发的位置范围
	private final int XSPEED_MIN=3800;//X轴下最小速度
	private final int XDISTANCE_MIN=150;
	private float xDown,xMove;//down开始时x位置
	private VelocityTracker mVelocityTracker;
	private long lastCloseTime=0L;//上次关闭当前界面的时间
	protected MenuCallback listener=null;//底层菜单回调
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		preferences=PreferenceUtil.getPreferences(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//退出该界面，强制隐藏键盘
		CommonUtils.setSoftKeyboardVisible(this, false);
	}
	
	protected void setIsCloseView(boolean isCloseView){
		this.isCloseView=isCloseView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same swipe test as FragmentActivityBackupSupport: a fast rightward swipe that starts
		// within 100 raw px of the left edge closes the screen (or runs listener).
		createVelocityTracker(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isCloseView) {
				xDown=ev.getRawX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isCloseView&&xDown<X_MIN) {
				xMove=ev.getRawX();
				int distance=(int) (xMove-xDown);
				int velocity=getScrollVelocity();
				// Example: down at x=40 and now at x=220 gives distance 180 > 150. It still needs
				// a speed over 3800 px/s. Speed is an absolute value, but the positive distance
				// check limits the swipe to rightward.
				if (distance>XDISTANCE_MIN&&velocity>XSPEED_MIN) {
					long time=DateUtils.getNowMillis();
					//1秒后可以再关闭
					if (time>lastCloseTime+1000) {
						lastCloseTime=time;
						if (listener!=null) {
							listener.execute();
						}else {
							finish();
						}
					}
					// Consumed even when throttled, so child views do not get the rest of a
					// closing swipe.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isCloseView) {
				recycleVelocityTracker();
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 创建速度检测
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收速度检测资源
	 */
	private void recycleVelocityTracker() {
		// Never null here on the touch path, because dispatchTouchEvent calls
		// createVelocityTracker before the switch on every event.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取当前速度
	 */
	private int getScrollVelocity() {
		// 得到每1000毫秒手指在X轴上滑动的像素
		mVelocityTracker.computeCurrentVelocity(1000);
		// 取得x轴的滑动速度
		return Math.abs((int) mVelocityTracker.getXVelocity());
	}

}
