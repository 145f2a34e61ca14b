/*
 * A FragmentActivity base that closes itself, or runs a menu callback, when the user swipes
 * quickly to the right from near the left edge. Every touch event first passes through
 * dispatchTouchEvent, which feeds a lazily created VelocityTracker. A down event records the start
 * X, and each move event checks the start position, the distance, the speed and fragmentPosition.
 * A close is allowed at most once per second. The soft keyboard is hidden whenever the activity
 * pauses.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.talridex.menu.MenuCallback;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;

/**
 * 继承FragmentActivity，封装关闭方法
 */
public class FragmentActivityBackupSupport extends FragmentActivity {
	/**
	 * Swipe-to-close is off until a subclass calls setIsCloseView(true); while it is false, down
	 * and move events are not examined.
	 */
	private boolean isCloseView=false;//ACTION_MOVE中判断
	/**
	 * The raw X of the down event must be below 100 px for a swipe to count.
	 */
	private final int X_MIN=100;  //X轴下开始触发的位置范围
	/**
	 * Minimum speed in pixels per second, compared against the absolute value from
	 * getScrollVelocity.
	 */
	private final int XSPEED_MIN=3800;//X轴下最小速度
	private final int XDISTANCE_MIN=150;
	private float xDown,xMove;//down开始时x位置
	private VelocityTracker mVelocityTracker;
	/**
	 * Only position 0 allows a swipe close; setFragmentPosition changes it.
	 */
	private int fragmentPosition=0;  //0为主页面，1为上一级页面
	private long lastCloseTime=0L;//上次关闭当前界面的时间
	/**
	 * When set, the callback runs instead of finish().
	 */
	protected MenuCallback listener=null;//底层菜单回调
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//退出该界面，强制隐藏键盘
		CommonUtils.setSoftKeyboardVisible(this, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	protected void setIsCloseView(boolean isCloseView){
		this.isCloseView=isCloseView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The tracker receives every event, even when swipe close is off, so that the velocity
		// reflects the whole gesture.
		createVelocityTracker(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isCloseView) {
				xDown=ev.getRawX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a down at x=40 and a move at x=230 give a distance of 190, which is over
			// 150. With a velocity of 4000, which is over 3800, the close is triggered.
			if (isCloseView&&xDown<X_MIN) {
				xMove=ev.getRawX();
				int distance=(int) (xMove-xDown);
				// The velocity is an absolute value, so a fast leftward move also passes the speed
				// test; only the distance check demands a rightward swipe.
				int velocity=getScrollVelocity();
				if (distance>XDISTANCE_MIN&&velocity>XSPEED_MIN&&fragmentPosition==0) {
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
					// The move is consumed even inside the one-second window, so child views do
					// not receive it.
					return true;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (isCloseView) {
				// After the recycle the field is null, and the next event obtains a fresh tracker
				// in createVelocityTracker.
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
		// Only called after dispatchTouchEvent has created the tracker for this event, so the
		// field is non-null here.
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
	
	public void setFragmentPosition(int fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}

}
