/*
 * Shows search results: onCreate reads the search parameters and title from the launching intent,
 * attaches a SeachPagerAdapter to the ViewPager and sets the title bar up one of two ways
 * depending on status. A popup built once in onCreate is opened by the menu key together with a
 * mask layer. onClick closes both before acting on the chosen item: refreshing the current page,
 * opening the code scanner, or starting topic or experience posting, which sends logged-out users
 * to login instead.
 */
package com.talridex.ui.seach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ErcodeScanActivity;
import com.talridex.activity.FragmentActivityBackupSupport;
import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.AddExpActivity;
import com.talridex.ui.personal.AddTopicActivity;
import com.talridex.util.CommonUtils;
import com.talridex.widget.TabPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

public class SeachActivity extends FragmentActivityBackupSupport implements View.OnClickListener {

	Context context;
	TitleBarView titleBar;

	//pageViewindicator
	private UnderlinePageIndicatorEx underlineIndicator;
	private TabPageIndicator tabIndicator;

	private ViewPager viewPager;
	int status;
	String keyword;
	int areaId;
	int typeId;
	SeachExpFragment expFragment;
	private String title;
	final String[] tabTitles = new String[] {"体验"};

	private int screenWidth = 0;

	private PopupWindow popupWindow;
	private View popupView;
	private RelativeLayout itemLayoutOne;
	private RelativeLayout itemLayoutTwo;
	private RelativeLayout itemLayoutThree;
	private RelativeLayout itemLayoutFour;
	
	RelativeLayout maskLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
		// The status, areaId and typeId casts unbox, so the launching intent must carry all three
		// as Integer extras; a missing one yields null and the unboxing throws
		// NullPointerException.
		status = (Integer) getIntent().getSerializableExtra("status");
		keyword = (String) getIntent().getSerializableExtra("keyword");
		areaId = (Integer) getIntent().getSerializableExtra("areaId");
		typeId = (Integer) getIntent().getSerializableExtra("typeId");
		title = (String) getIntent().getSerializableExtra("title");
		
		titleBar = (TitleBarView) findViewById(R.id.title_bars);
		viewPager = (ViewPager) findViewById(R.id.eventsIndicator_view_pager);
		underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underlineIndicator);
		tabIndicator = (TabPageIndicator) findViewById(R.id.event_indicator);
		
		context = this;
		
		//展示查看-view
		SeachPagerAdapter adapter = new SeachPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Both indicators are bound to the same pager, and the tab indicator later passes its
		// page-change callbacks on to the underline indicator.
		tabIndicator.setViewPager(context, viewPager);
		underlineIndicator.setViewPager(context, viewPager);
		underlineIndicator.setOnPageChangeListener(new SeachPageListener(this));
		underlineIndicator.setFades(false);
		//设置pageIndicatorTab文字间距
		if (screenWidth == 0) {
			screenWidth = CommonUtils.getScreenSize(context)[0];
			if (screenWidth > 0) {
				// Each side gets one sixth of the width as padding, leaving the middle two thirds:
				// a 1080 px screen gives 180 px left and right and 720 px between. A non-positive
				// width leaves the padding untouched.
				int stepWidth = screenWidth / 6;
				tabIndicator.setPadding(stepWidth, 0, stepWidth, 0);
				underlineIndicator.setPadding(stepWidth, 0, stepWidth, 0);
			}
		}
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		
		titleBar.setBtnLeft(R.drawable.back_btn);
		// Status 2 keeps only the first title-bar button and shows a clickable city label built
		// from a fixed prefix plus the title; any other status shows the first two buttons and the
		// title as plain text.
		if (status == 2) {
			titleBar.setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE);
			titleBar.setTopCity("生活圈-" + title);
			titleBar.setTopCityVisib(View.VISIBLE);
			titleBar.setTopCityOnclickListener(new CityPickClickListener(this));
		} else {
			titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			titleBar.setTopCityVisib(View.GONE);
			titleBar.setTitleText(title);
		}
		
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
		itemLayoutOne = (RelativeLayout) popupView.findViewById(R.id.item_one);
		itemLayoutTwo = (RelativeLayout) popupView.findViewById(R.id.item_two);
		itemLayoutThree = (RelativeLayout) popupView.findViewById(R.id.item_three);
		itemLayoutFour = (RelativeLayout) popupView.findViewById(R.id.item_four);
		
		maskLayout = (RelativeLayout) findViewById(R.id.maskLayout);
		
        // The last argument makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true); 
		
		titleBar.setBtnLeftOnclickListener(new FinishClickListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		
		// All four items share this activity's onClick, which tells them apart by view id.
		itemLayoutOne.setOnClickListener(this);
		itemLayoutTwo.setOnClickListener(this);
		itemLayoutThree.setOnClickListener(this);
		itemLayoutFour.setOnClickListener(this);
		setIsCloseView(true);

		// The indicators are wired to the pager above but hidden here, so no tab strip is shown.
		tabIndicator.setVisibility(View.GONE);
		underlineIndicator.setVisibility(View.GONE);
		
		
	}


	/**
	 * The mask is revealed with the popup; onClick hides it again when an item is picked.
	 */
	protected void showPopupWindow() {
			titleBar.showPopupWindow(popupWindow,titleBar);
			maskLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
		public void onClick(View item) {
			// Every item first closes the popup, sets the right button image and hides the mask,
			// so the screen is restored before any new activity starts.
			popupWindow.dismiss();
			titleBar.setBtnRight(R.drawable.join);
			maskLayout.setVisibility(View.GONE);
			switch (item.getId()) {
			case R.id.item_one:
					refreshFragment(viewPager.getCurrentItem());
					break;
			case R.id.item_two:
					Intent result_two = new Intent(this,ErcodeScanActivity.class);
					this.startActivity(result_two);
					break;
			case R.id.item_three:
					// A user id of 0 counts as logged out and opens the login screen instead of
					// the editor; item four uses the same check.
					if(LoginSuccessInfo.getInstance(context).getUserInfoId()!=0){
					Intent intent_three = new Intent(context,AddTopicActivity.class);
					intent_three.putExtra("flag", 6);
					intent_three.putExtra("type", 1);
					// Any # in the title is removed and the rest wrapped in one pair, so "#food#"
					// and "food" both become "#food#"; title must not be null.
					intent_three.putExtra("topicTitle", "#"+title.replaceAll("#", "")+"#");
					startActivity(intent_three);
					}else{
						Intent loginIntent=new Intent(context,LoginUserActivity.class);
						context.startActivity(loginIntent);
					}
					break;
			case R.id.item_four:
					if(LoginSuccessInfo.getInstance(context).getUserInfoId()!=0){
					Intent intent_four = new Intent(context,AddExpActivity.class);
			 		intent_four.putExtra("flag", 1);
			 		intent_four.putExtra("type", 1);
					context.startActivity(intent_four);
					}else{
						Intent loginIntent=new Intent(context,LoginUserActivity.class);
						context.startActivity(loginIntent);
					}
					break;
			default:
					break;
			}
		}

    /**
     * 刷新当前页面
     *
         * @param currentItem
     *            当前页索引
     */
    private void refreshFragment(int currentItem) {
        // Only page 0 has a refresh action, passed to the experience fragment's resetList; other
        // indexes do nothing.
        switch (currentItem) {
            case 0:
                expFragment.resetList();
                break;

            default:
                break;
        }

    }


    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the popup, and the event still goes to the superclass for its default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showPopupWindow();
		}
		return super.onKeyUp(keyCode, event);

	}
}
