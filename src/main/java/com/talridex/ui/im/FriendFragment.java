/*
 * The main friends tab, kept as a lazily created singleton. Its view pager holds three pages from
 * FriendPagerAdapter, linked to a tab indicator and an underline indicator. On each start, the
 * stored user info id chooses between the pager and a login/register layout, and the title bar
 * buttons change with it. The right title button uses AddFriendClickListener. onDetach uses
 * reflection to null the support Fragment's private child fragment manager.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.RegisterActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.MainTabController;
import com.talridex.widget.TabImPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

import java.lang.reflect.Field;

public class FriendFragment extends Fragment implements View.OnClickListener {
	
	private static FriendFragment instance = null;

	public static FriendFragment getInstance() {
		if (instance == null) instance = new FriendFragment();
		return instance;
	}

	View rootView;
	private TitleBarView titleBar;
	private TabImPageIndicator tabIndicator;
	private RelativeLayout guideLayout;
	
	private ViewPager viewPager;
	private LinearLayout emptyLayout;
	
	private Context context;
	private UnderlinePageIndicatorEx underlineIndicator;
	/**
	 * Three tab titles, one for each page.
	 */
	final String[] tabTitles = new String[] {"聊天", "通讯录", "动态"};
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The bottom bar visibility is updated each time the view is created.
		MainTabController.getInstance().updateBottomBarVisibility();
		// Unlike the contacts tab, the whole layout is inflated again on every onCreateView.
		initViews(inflater);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); 
		WkApplication.USER_TYPE = 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_friend_main, null);
		titleBar = (TitleBarView)rootView.findViewById(R.id.chat_list_titleBar);
		titleBar.setTopLineVisible(false);
		titleBar.setTitleText("分享会");
		titleBar.setBtnRight(R.drawable.icon_add);
		titleBar.setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE);
		
		guideLayout = (RelativeLayout) rootView.findViewById(R.id.friends_layout_guide);
		viewPager = (ViewPager) rootView.findViewById(R.id.friend_main_viewPager);
		
		underlineIndicator = (UnderlinePageIndicatorEx)rootView.findViewById(R.id.comment_indicator);
		
		tabIndicator = (TabImPageIndicator) rootView.findViewById(R.id.friend_main_indicator);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.friends_layout_guide_empty);
		
		Button registerBtn = (Button) rootView.findViewById(R.id.login_button_register);
		registerBtn.setOnClickListener(this);
		
		Button loginBtn =(Button) rootView.findViewById(R.id.login_button_login);
		loginBtn.setOnClickListener(this);
		
		context = getActivity();
		// Pages go through the child fragment manager, so they are nested fragments of this one.
		FriendPagerAdapter adapter = new FriendPagerAdapter(this, getChildFragmentManager());
		
		
		viewPager.setAdapter(adapter);
		
		tabIndicator.setViewPager(context, viewPager);
		underlineIndicator.setViewPager(context, viewPager);
		underlineIndicator.setFades(false);
		// The tab indicator passes page changes on to the underline indicator, so both follow the
		// same page.
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		
		setupRightButton();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The support Fragment must declare a field with this exact name. Otherwise
			// NoSuchFieldException is rethrown as RuntimeException and detaching crashes.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onStart() {
		// An id of 0 while the guide is visible switches to the empty login layout with only the
		// middle button. An id above 0 while the guide is hidden restores the guide and pager and
		// shows the right button too. All other cases, including a negative id, leave the views
		// unchanged.
		if(LoginSuccessInfo.getInstance(context).getUserInfoId() == 0 && guideLayout.getVisibility() == View.VISIBLE){
			titleBar.setButtonsVisibility(View.GONE , View.VISIBLE, View.GONE);
			guideLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else if(LoginSuccessInfo.getInstance(context).getUserInfoId() > 0 && guideLayout.getVisibility() == View.GONE){
			titleBar.setButtonsVisibility(View.GONE , View.VISIBLE, View.VISIBLE);
			guideLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			
			emptyLayout.setVisibility(View.GONE);
		}
		// The tab highlight is re-synced to the pager's current page before super.onStart runs.
		tabIndicator.onPageSelected(viewPager.getCurrentItem());
		super.onStart();
	}



	private void setupRightButton(){
		// The listener is given this fragment.
		titleBar.setBtnRightOnclickListener(new AddFriendClickListener(this));
	}

	@Override
	public void onClick(View view) {
		// Both buttons start an activity through the context stored in initViews. Any other id is
		// ignored.
		switch (view.getId()) {
		case R.id.login_button_register:
			Intent intentRegister = new Intent(context, RegisterActivity.class);
			context.startActivity(intentRegister);
			break;
		case R.id.login_button_login:
			Intent intentLogin = new Intent(context, LoginUserActivity.class);
			context.startActivity(intentLogin);
			break;
		default:
			break;
		}
	}


}
