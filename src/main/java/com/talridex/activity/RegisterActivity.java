/*
 * Hosts the registration screen, with two tabs that swap a mobile-number fragment and an email
 * fragment into one container. showPage keeps the tabs' selected state and the shown fragment
 * matched by page number: 0 for mobile, 1 for email.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.fragment.EmailRegisterFragment;
import com.talridex.fragment.MobileRegisterFragment;
import com.talridex.widget.TitleBarView;

/**
 * 注册页面：手机注册和邮箱注册两个页签，各自由一个Fragment完成注册
 */
public class RegisterActivity extends FragmentActivityBackupSupport implements View.OnClickListener {
	private TitleBarView titleBarView;
	private TextView mobileTab;
	private TextView emailTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTitleText("注册");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mobileTab = (TextView) findViewById(R.id.tab_mobile);
		emailTab = (TextView) findViewById(R.id.tab_email);
		mobileTab.setOnClickListener(this);
		emailTab.setOnClickListener(this);
		// The mobile page is shown first, each time the activity is created.
		showPage(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_mobile) {
			showPage(0);
		} else if (v.getId() == R.id.tab_email) {
			showPage(1);
		}
	}

	/** 0 手机注册，1 邮箱注册 */
	private void showPage(int page) {
		// Any page number other than 0 shows the email fragment.
		Fragment fragment = page == 0 ? MobileRegisterFragment.getInstance() : EmailRegisterFragment.getInstance();
		mobileTab.setSelected(page == 0);
		emailTab.setSelected(page == 1);
		// replace removes whatever fragment was in the container before adding the new one.
		// commitAllowingStateLoss does not throw after state is saved, but the change may then be
		// lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.register_content, fragment).commitAllowingStateLoss();
	}
}
