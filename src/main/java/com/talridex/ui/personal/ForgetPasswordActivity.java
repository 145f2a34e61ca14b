/*
 * A two-tab password recovery screen, with one tab for phone and one for email. The pages come
 * from ForgetPasswordPagerAdapter in a ViewPager, and a tab indicator and an underline indicator
 * are both bound to that pager. The close button in the title bar finishes the screen.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.widget.TabPageIndicator;
import com.talridex.widget.TitleBarView;
import com.talridex.widget.UnderlinePageIndicatorEx;

public class ForgetPasswordActivity extends FragmentActivity {

	final String[] tabTitles = { "手机号找回", "邮箱找回" };

	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;

	private TitleBarView titleBar;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_my_secret_layout);
		context = this;
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.myprofile_test_tab);
		underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.myprofile_test_underline_indicator);

		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("找回密码");
		titleBar.setBtnRight(R.drawable.plugin_title_close);
		titleBar.setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
		titleBar.setBtnRightOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetPasswordActivity.this.finish();
			}
		});

		ForgetPasswordPagerAdapter adapter = new ForgetPasswordPagerAdapter(
				this, getSupportFragmentManager());
		// The adapter must be set before the indicators are bound, since they read pages and
		// titles from the pager.
		viewPager.setAdapter(adapter);

		tabIndicator.setViewPager(context, viewPager);

		underlineIndicator.setViewPager(context, viewPager);
		// With fading off, the underline stays drawn instead of fading out after a swipe.
		underlineIndicator.setFades(false);
		// The tab indicator forwards page changes to the underline indicator, so the underline
		// follows both swipes and tab taps.
		tabIndicator.setOnPageChangeListener(underlineIndicator);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so analytics records a session for this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
