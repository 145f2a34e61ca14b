/*
 * Hosts the home screen: a title bar with a scan button and a ViewPager with one tab, whose page
 * indicators are bound and padded and then hidden. The view tree is built once per fragment
 * instance and reused on later onCreateView calls. Like HomeExpFragment, it is a static singleton;
 * the experience list it was created with is passed to HomeExpFragment.getInstance when tab 0 is
 * selected, and refreshExperiences has that fragment save its list to the cache.
 */
package com.talridex.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.ExperienceListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.MainTabController;
import com.talridex.widget.TabMainPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

import java.util.List;

public class HomeFragment extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * One title, matching the single case handled in onTabSelected.
	 */
	final String[] tabTitles = { "体验" };

	private TabMainPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private ViewPager viewPager;

	View rootView;
	Context activity;
	private TitleBarView titleBar;

	/**
	 * Zero until initViews reads the screen size; a non-positive result leaves it at zero.
	 */
	private int screenPadding = 0;

	public static HomeFragment instance;

	/**
	 * Recorded only when getInstance creates the fragment; may be null.
	 */
	static List<ExperienceListData> pendingList;

	/**
	 * A singleton, renewed by each new MainActivity: the list is recorded only on creation and is
	 * handed to HomeExpFragment when the tab is selected.
	 */
	public static HomeFragment getInstance(List<ExperienceListData> experiences) {
		if (instance == null) {
			instance = new HomeFragment();
			pendingList = experiences;
		}
		return instance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MainTabController.getInstance().updateBottomBarVisibility();

		// A reused view is detached from its previous parent before being returned, since Android
		// will not add a view that still has a parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			initViews(inflater);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		// Needs the indicator and pager set up in initViews, which onCreateView runs before
		// onStart.
		tabIndicator.onPageSelected(viewPager.getCurrentItem());
		super.onStart();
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
		// Resets the application-wide USER_TYPE to 0 each time this page resumes.
		WkApplication.USER_TYPE = 0;
	}

	/*---- 初始化ViewPager和titleView ----*/

	private void initViews(LayoutInflater inflater) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_main, null);

		titleBar = (TitleBarView) rootView.findViewById(R.id.tool_bar);
		// 设置标题栏的标题和右侧按钮
		titleBar.setTopLineVisible(false);
		titleBar.setTitleText("示例圈");
		titleBar.setBtnRight(R.drawable.scan_icon);
		titleBar.setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE);

		// 设置指示器和所要显示的列表
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabIndicator = (TabMainPageIndicator) rootView
				.findViewById(R.id.tab_indicater);
		underlineIndicator = (UnderlinePageIndicatorEx) rootView
				.findViewById(R.id.underline_indicator);

		// Example: a first value of 1080 from getScreenSize gives 180 px of left and right padding
		// on both indicators.
		if (screenPadding == 0) {
			screenPadding = CommonUtils.getScreenSize(activity)[0];
			if (screenPadding > 0) {
				tabIndicator.setPadding(screenPadding / 6, 0,
						screenPadding / 6, 0);
				underlineIndicator.setPadding(screenPadding / 6, 0,
						screenPadding / 6, 0);
			}
		}

		initPager();
		// Hidden only after initPager has bound them to the pager.
		tabIndicator.setVisibility(View.GONE);
		underlineIndicator.setVisibility(View.GONE);
	}

	private void initPager() {
		// Must run after the views are found, since it binds both indicators to viewPager;
		// tabIndicator forwards page changes to underlineIndicator.
		HomePagerAdapter adapter = new HomePagerAdapter(this,
				((FragmentActivity) activity).getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		// 绑定指示器
		tabIndicator.setViewPager(activity, viewPager);
		underlineIndicator.setViewPager(activity, viewPager);
		underlineIndicator.setFades(false);

		tabIndicator.setOnPageChangeListener(underlineIndicator);

		titleBar.setBtnRightOnclickListener(new ScanClickListener(this));
	}

	/*---- view点击监听 ----*/
	@Override
	public void onClick(View v) {

	}

	public void onTabSelected(int position) {
		switch (position) {
		case 0:
			// pendingList is kept only if HomeExpFragment has no instance yet; the list then
			// scrolls to the top and refreshes.
			HomeExpFragment exp = HomeExpFragment.getInstance(pendingList);
			exp.refreshList();
			break;
		default:
			break;
		}
	}

	public void onTabReselected() {
	}

	public void refreshExperiences() {
		// Passing null leaves an existing fragment's list unchanged; saveExperiences writes up to
		// 1000 items to the cache.
		HomeExpFragment exp = HomeExpFragment.getInstance(null);
		exp.saveExperiences();
	}

}
