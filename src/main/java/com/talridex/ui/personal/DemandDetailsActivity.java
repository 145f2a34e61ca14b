/*
 * Shows a detail page for one item passed in through the intent's "data" extra, using the web-view
 * base activity's title bar, action views and popup. onCreate reads the item, points every action
 * view at this click listener, and then calls bindDetails. bindDetails sets the praise icon,
 * colour and count and loads the item's URL. The item must be read before bindDetails runs,
 * because bindDetails dereferences it at once.
 */
package com.talridex.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talridex.entity.ExperienceListData;
import com.talridex.activity.R;

/**
 * 需求详情页
 */
public class DemandDetailsActivity extends WebViewBasicActivity implements
		View.OnClickListener {
	private ExperienceListData experienceData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		experienceData = (ExperienceListData) getIntent()
				.getSerializableExtra("data");

		titleBar.setTitleText("提问详情");
		praiseLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		copyLinkView.setOnClickListener(this);
		reportView.setOnClickListener(this);

		bindDetails();
	}

	/**
	 * 友盟页面统计，页面名称为类名
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void bindDetails() {
		// An isPraise of 0 picks the plain icon and the lightest gray text; any other value picks
		// the theme colour.
		if (experienceData.getIsPraise() == 0) {
			praiseIcon.setImageResource(R.drawable.header_icon_setting_transparent_small_press);
			praiseCountText.setTextColor(getResources().getColor(com.talridex.activity.R.color.font_gray_lightest));
		} else {
			praiseIcon.setImageResource(R.drawable.header_nav_transparent_small_selector);
			praiseCountText.setTextColor(getResources().getColor(
					com.talridex.activity.R.color.theme_color));
		}

		// A count of 0 shows the label "赞" instead of a number, so 0 shows "赞" and 5 shows "5".
		praiseCountText.setText(experienceData.getPraiseCount() == 0 ? "赞" : experienceData
				.getPraiseCount() + "");

		// Concatenating with the empty string turns a null URL into the text "null" instead of
		// passing null.
		webView.loadUrl("" + experienceData.getUrl());
	}

	@Override
	public void onClick(View v) {
		// Every click first closes the popup, resets the right title button and hides the mask,
		// whichever view was tapped.
		morePopup.dismiss();
		titleBar.setBtnRight(R.drawable.empty_portrait_head);
		maskView.setVisibility(View.GONE);

		switch (v.getId()) {

		}
	}

}
