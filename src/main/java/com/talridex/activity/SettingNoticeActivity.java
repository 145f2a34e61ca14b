/*
 * Lets the user set four notification switches: a master new-message switch plus background
 * notice, sound and vibrate. initData loads the LoginConfig, sets the master switch and, through
 * isEnable, the other three, and only then registers this activity as listener, so the initial
 * setChecked calls are not written back. Each later change updates the matching config field and
 * saves the whole config at once. Turning the master off disables the three dependent switches but
 * keeps their stored values.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.talridex.entity.LoginConfig;
import com.talridex.service.ReConnectService;
import com.talridex.widget.SwitchButton;
import com.talridex.widget.TitleBarView;

public class SettingNoticeActivity extends ActivityBackupSupport implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * A single object shared by every switch callback; it is saved as a whole after each change.
	 */
	private LoginConfig config;
	private SwitchButton sbtnNewNotice, sbtnBackNotice, sbtnVoice, sbtnVibrate;
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notice);
		initView();

		super.setIsCloseView(true);
	}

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

	private void initView() {
		titleBar = (TitleBarView) super.findViewById(R.id.title_bar);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);

		titleBar.setTitleText("消息提醒");
		titleBar.setBtnLeft(R.drawable.title_btn_back);
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		sbtnNewNotice = (SwitchButton) super
				.findViewById(R.id.sbtn_new_notice_set);
		sbtnBackNotice = (SwitchButton) super
				.findViewById(R.id.sbtn_backstage_notice_set);
		sbtnVoice = (SwitchButton) super.findViewById(R.id.sbtn_voice_set);
		sbtnVibrate = (SwitchButton) super.findViewById(R.id.sbtn_vibrate_set);

		// 绑定数据
		initData();
	}

	private void initData() {
		config = ReConnectService.getLoginConfig(SettingNoticeActivity.this);

		sbtnNewNotice.setChecked(config.isNewNotice());
		// With the master off, the three dependent switches are only disabled; their checked state
		// is not loaded from config until the master is turned on.
		isEnable(config.isNewNotice());

		sbtnVoice.setOnCheckedChangeListener(this);
		sbtnVibrate.setOnCheckedChangeListener(this);
		sbtnBackNotice.setOnCheckedChangeListener(this);
		sbtnNewNotice.setOnCheckedChangeListener(this);
	}

	/**
	 * 主开关控制其余三个开关是否可用
	 */
	private void isEnable(boolean isBool) {
		if (isBool) {
			sbtnBackNotice.setEnabled(true);
			sbtnVoice.setEnabled(true);
			sbtnVibrate.setEnabled(true);
			// Re-reading from config when enabling restores the choices saved before the master
			// was turned off.
			sbtnBackNotice.setChecked(config.isBackNotice());
			sbtnVoice.setChecked(config.isVoice());
			sbtnVibrate.setChecked(config.isVibrate());
		} else {
			sbtnBackNotice.setEnabled(false);
			sbtnVoice.setEnabled(false);
			sbtnVibrate.setEnabled(false);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sbtn_new_notice_set: // 新消息提醒
			config.setNewNotice(isChecked);
			// Passing the new master state re-enables the three switches and refreshes their
			// checked state, or disables them.
			isEnable(isChecked);
			break;
		case R.id.sbtn_backstage_notice_set: // 后台消息提醒
			config.setBackNotice(isChecked);
			break;
		case R.id.sbtn_voice_set:// 声音
			config.setVoice(isChecked);
			break;
		case R.id.sbtn_vibrate_set:// 震动
			config.setVibrate(isChecked);
			break;
		default:
			break;
		}
		// Runs for every id, including ones no case matches, so each toggle reaches storage
		// immediately.
		ReConnectService.saveLoginConfig(SettingNoticeActivity.this,
				config);
	}
}
