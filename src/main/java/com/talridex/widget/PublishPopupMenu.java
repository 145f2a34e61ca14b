/*
 * Builds and shows a full-screen popup menu with three items and a close button, laid out in one
 * row near the bottom of the screen. createView inflates the layout, positions the items from the
 * screen height, picks the opening animation and shows the popup over the activity's tab bar. Item
 * clicks open an activity and dismiss the popup, while touches over an item grow it and moving off
 * shrinks it. Touches on the background and the close button go through hideMenu, which hides the
 * labels, plays the closing animation and starts a fade-out thread. createView must run before any
 * other method, since it sets every view field.
 */
package com.talridex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.activity.RecorderActivity;
import com.talridex.ui.personal.AddExpActivity;
import com.talridex.util.AnimationUtil;
import com.talridex.util.CommonUtils;

/**
 * 发布弹出菜单
 */
public class PublishPopupMenu implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Set by createView and used later to start activities and run the hide animation.
	 */
	private Context context;
	private View popupView;
	private RelativeLayout menuContainer;
	private LinearLayout addExpItem;
	private LinearLayout albumItem;
	private LinearLayout recorderItem;
	private ImageView closeButton;
	TextView albumLabel;
	TextView recorderLabel;
	TextView addExpLabel;
	/**
	 * A new PopupWindow is created on each createView call.
	 */
	PopupWindow popupWindow;
	/**
	 * When non-null at createView time, the menu opens without the item animation or the
	 * background fade-in thread.
	 */
	MenuListener listener;
	/**
	 * Shared by all three items: true while one item is enlarged, so each grow is paired with
	 * exactly one shrink.
	 */
	private boolean scaled = false;
	
	Handler handler = new FadeDismissHandler(this);

	/**
	 * The context must be an Activity whose layout holds main_tab_lay, because it is cast to
	 * Activity to find the anchor view.
	 */
	public View createView(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.x_layout_popup_publish_menu, null);
		// Focusable in touch mode so the root view can take key events for its key listener.
		popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
		
		// Index 1 of the returned size is used as the height; a value of 0 or less skips the
		// repositioning below.
		int screenHeight = CommonUtils.getScreenSize(context)[1];
		 // 菜单容器
		menuContainer = (RelativeLayout)popupView.findViewById(R.id.menu_container);
		 // 添加 经历
		addExpItem = (LinearLayout)popupView.findViewById(R.id.addExpItem);
		addExpItem.setOnClickListener(this);
		addExpItem.setOnTouchListener(this);
		// 我的相册
		albumItem = (LinearLayout)popupView.findViewById(R.id.albumItem);
		albumItem.setOnClickListener(this);
		albumItem.setOnTouchListener(this);
		// 录像
		recorderItem = (LinearLayout)popupView.findViewById(R.id.recorderItem);
		recorderItem.setOnClickListener(this);
		recorderItem.setOnTouchListener(this);
		
		// 调整菜单项位置
		if(screenHeight > 0){
			// offset is the pixel y where a 236 dp band at the bottom begins; if dpToPx returns
			// 708 on a 1920 px screen, offset is 1212.
			int topLength = 238 - 2;
			int offset = screenHeight - CommonUtils.dpToPx(context, topLength);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)menuContainer.getLayoutParams();
			// The container is stretched to the full screen height so the item top margins count
			// from the screen top.
			layoutParams.height = screenHeight;
			menuContainer.setLayoutParams(layoutParams);
			
			// addExpItem gets a right margin and recorderItem a left margin of these dp values;
			// albumItem gets no side margin.
			int midSideMargin1 = 40;
			int midSideMargin2 = 40;
			
			
			// 添加 经历
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)addExpItem.getLayoutParams();
			// All three items share the same top margin, offset plus 60 dp, so they sit in one
			// row.
			layoutParams1.setMargins(0, offset + CommonUtils.dpToPx(context, 60), CommonUtils.dpToPx(context, midSideMargin2), 0);
			addExpItem.setLayoutParams(layoutParams1);
			// 我的相册
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)albumItem.getLayoutParams();
			layoutParams2.setMargins(0, offset + CommonUtils.dpToPx(context, 60), 0, 0);
			albumItem.setLayoutParams(layoutParams2);
			// 录像
			RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)recorderItem.getLayoutParams();
			layoutParams3.setMargins(CommonUtils.dpToPx(context, midSideMargin1), offset + CommonUtils.dpToPx(context, 60), 0, 0);
			recorderItem.setLayoutParams(layoutParams3);
		}	
		
		// 关闭按钮		
		closeButton = (ImageView)popupView.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		
		albumLabel = (TextView)popupView.findViewById(R.id.albumLabel);
		recorderLabel = (TextView)popupView.findViewById(R.id.recorderLabel);
		addExpLabel = (TextView)popupView.findViewById(R.id.addExpLabel);
		
		// Background touches reach onTouch with v == popupView and close the menu on ACTION_UP.
		popupView.setOnTouchListener(this);
		popupView.setOnKeyListener(new BackKeyListener(this));
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(popupView);
		// Fills the parent in both directions and is focusable, so the popup takes touches and key
		// events over the whole screen.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);	
		
		
		// With a listener set, the view background is removed and a rotate animation plays on the
		// close button; otherwise the items animate in and a thread starts the background fade.
		if(listener != null){
			popupView.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.x_PopupAnimation);
			AnimationUtil.playRotateAnimation(closeButton, 45f, 45f, 0.5f, 0.5f, 300);
		}
		else{
			popupWindow.setAnimationStyle(R.style.x_PopupAnimationWithFade);
			
			// 根据位置顺序动画
			AnimationUtil.showMenuAnimation(context, 1, addExpItem, albumItem, recorderItem, closeButton);
			// 渐现背景
			Thread fadeIn = new Thread(new FadeInRunnable(this));
			// A new fade-in thread is started on each createView call that takes this branch.
			fadeIn.start();
		}
		// Shown at bottom centre relative to main_tab_lay; the cast throws ClassCastException if
		// the context is not an Activity.
		popupWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.main_tab_lay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setOnDismissListener(new DismissNotifier(this));
		return popupView;
	}

	@Override
	public void onClick(View v) {
		// Item clicks start their activity and dismiss the popup at once, skipping the hide
		// animation; only the close button goes through hideMenu.
		switch (v.getId()) {
		// 关闭菜单
		case R.id.closeButton:
			hideMenu();
			break;
		case R.id.addExpItem:    // 添加 经历
			Intent intent = new Intent(context, AddExpActivity.class);
			context.startActivity(intent);
			popupWindow.dismiss();
			break;
		case R.id.albumItem:	// 我的相册
			intent = new Intent(context, LocalAlbumActivity.class);
			// The album and recorder screens both receive openType 1.
			intent.putExtra("openType", 1);
			context.startActivity(intent);
			popupWindow.dismiss();
			break;
		case R.id.recorderItem:	// 录像
			intent = new Intent(context, RecorderActivity.class);
			intent.putExtra("openType", 1);
			context.startActivity(intent);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] location = new int[2];
		// Event coordinates are relative to the touched view, so the hit test compares them with 0
		// and the view's own width and height.
		int x = (int)event.getX();
		int y = (int)event.getY();
		// On the root view only ACTION_UP counts; down and move events are ignored.
		if(v == popupView){
			if(event.getAction() == MotionEvent.ACTION_UP){
				hideMenu();
			}
		}else{
			switch (v.getId()) {			
			case R.id.albumItem:
				v = popupView.findViewById(R.id.albumItem);
				v.getLocationInWindow(location);
				int top = v.getTop();
				int left = v.getLeft();
				int width = v.getWidth();
				int height = v.getHeight();
				
				// Strictly inside the bounds grows the item once; outside while grown shrinks it
				// back. For width 120, x 60 grows it, x 130 shrinks it, and x 0 counts as outside.
				if(x > 0 && x < width && y > 0 && y < height){
					if(!scaled){
						AnimationUtil.playScaleAnimation(v, 1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f,
				                1, 0.5f, 200, null);
						scaled = true;
					}
				}else if(scaled){
					AnimationUtil.playScaleAnimation(v, 1.5f, 1.0f, 1.5f, 1.0f, 1, 0.5f,
			                1, 0.5f, 200, null);
					scaled = false;
				}
				break;
				
			// Same hit test as the album item, using the one shared scaled flag.
			case R.id.recorderItem:
				v = popupView.findViewById(R.id.recorderItem);
				v.getLocationInWindow(location);
				top = v.getTop();
				left = v.getLeft();
				width = v.getWidth();
				height = v.getHeight();
				
				if(x > 0 && x < width && y > 0 && y < height){
					if(!scaled){
						AnimationUtil.playScaleAnimation(v, 1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f,
				                1, 0.5f, 200, null);
						scaled = true;
					}
				}else if(scaled){
					AnimationUtil.playScaleAnimation(v, 1.5f, 1.0f, 1.5f, 1.0f, 1, 0.5f,
			                1, 0.5f, 200, null);
					scaled = false;
				}
				break;
				
			// Same hit test again for the third item, still sharing the scaled flag.
			case R.id.addExpItem:
				v = popupView.findViewById(R.id.addExpItem);
				v.getLocationInWindow(location);
				top = v.getTop();
				left = v.getLeft();
				width = v.getWidth();
				height = v.getHeight();
				
				if(x > 0 && x < width && y > 0 && y < height){
					if(!scaled){
						AnimationUtil.playScaleAnimation(v, 1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f,
				                1, 0.5f, 200, null);
						scaled = true;
					}
				}else if(scaled){
					AnimationUtil.playScaleAnimation(v, 1.5f, 1.0f, 1.5f, 1.0f, 1, 0.5f,
			                1, 0.5f, 200, null);
					scaled = false;
				}
				break;
				
			default:
				break;
			}
		}
		// Returning false lets the view go on to handle the event, so item clicks still reach
		// onClick.
		return false;
	}
	
	/**
	 * Hides all three labels at once, then plays the closing animation and starts a fade-out
	 * thread; the popup is not dismissed here.
	 */
	final void hideMenu(){
		albumLabel.setVisibility(View.GONE);
		recorderLabel.setVisibility(View.GONE);
		addExpLabel.setVisibility(View.GONE);
		AnimationUtil.hideMenuAnimation(context, addExpItem, albumItem, recorderItem, closeButton);
		Thread fadeOut = new Thread(new FadeOutRunnable(this));
		fadeOut.start();
	}

}
