/*
 * Shows five switches that turn notice counting on or off for each category and stores them as
 * booleans in the "NotificationSetting" preferences. These are the same keys
 * NotificationActivity.applyNoticeCount checks. initViews attaches the listeners before restoring
 * the saved states, so a restore that changes a switch can call onCheckedChanged and put the same
 * value back on the editor. Each toggle only puts a value on the editor, and this class never
 * calls commit.
 */
package com.talridex.ui.personal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.util.PreferenceHelper;
import com.talridex.widget.SwitchButton;
import com.talridex.widget.TitleBarView;

// 消息通知设置
public class NotificationSettingActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	private TitleBarView titleBar;
	private SwitchButton usefulSwitch;
	private SwitchButton praiseSwitch;
	private SwitchButton commentSwitch;
	private SwitchButton collectSwitch;
	private SwitchButton shareSwitch;

	private SharedPreferences settingPrefs;
	/**
	 * Edits collect here; commit is not called anywhere in this class.
	 */
	SharedPreferences.Editor settingPrefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_list);
		// This is the preference name NotificationActivity reads its switches from, so both sides
		// must keep it identical.
		settingPrefs = PreferenceHelper.getPreferences(this,
				"NotificationSetting");
		settingPrefsEditor = PreferenceHelper.getEditor(this,
				"NotificationSetting");
		initViews();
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

	private void initViews() {

		usefulSwitch = (SwitchButton) findViewById(R.id.sbtn_useful_notice);
		praiseSwitch = (SwitchButton) findViewById(R.id.sbtn_praise_notice);
		commentSwitch = (SwitchButton) findViewById(R.id.sbtn_comment_notice);
		collectSwitch = (SwitchButton) findViewById(R.id.sbtn_collection_notice);
		shareSwitch = (SwitchButton) findViewById(R.id.sbtn_share_notice);
		usefulSwitch.setOnCheckedChangeListener(this);
		praiseSwitch.setOnCheckedChangeListener(this);
		commentSwitch.setOnCheckedChangeListener(this);
		collectSwitch.setOnCheckedChangeListener(this);
		shareSwitch.setOnCheckedChangeListener(this);

		// A missing key defaults to false, so every category starts switched off until the user
		// turns it on.
		usefulSwitch.setChecked(settingPrefs.getBoolean(
				"sbtnusefulnotice", false));

		praiseSwitch.setChecked(settingPrefs.getBoolean(
				"sbtnzangnotice", false));
		commentSwitch.setChecked(settingPrefs.getBoolean(
				"sbtncommentnotice", false));
		collectSwitch.setChecked(settingPrefs.getBoolean(
				"sbtncollectnotice", false));
		shareSwitch.setChecked(settingPrefs.getBoolean(
				"sbtnsharenotice", false));

		titleBar = (TitleBarView) findViewById(R.id.tb_notification);
		titleBar.setBtnLeft(R.drawable.empty_portrait_list);
		titleBar.setTitleText("消息通知");
		titleBar.setTopRightText("完成");
		// The back and done listeners both receive this activity.
		titleBar.setBtnLeftOnclickListener(new SettingBackListener(this));
		titleBar.setTopRightTextOnclickListener(new SettingDoneListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Each case writes the key applyNoticeCount reads for that category; praise uses
		// "sbtnzangnotice", so a renamed key here silently disables that category there.
		case R.id.sbtn_useful_notice://有用
			settingPrefsEditor.putBoolean("sbtnusefulnotice",
					isChecked);
			break;
		case R.id.sbtn_praise_notice://赞
			settingPrefsEditor.putBoolean("sbtnzangnotice",
					isChecked);
			break;
		case R.id.sbtn_comment_notice://评论
			settingPrefsEditor.putBoolean("sbtncommentnotice",
					isChecked);
			break;
		case R.id.sbtn_collection_notice://收藏
			settingPrefsEditor.putBoolean("sbtncollectnotice",
					isChecked);
			break;
		case R.id.sbtn_share_notice://分享
			settingPrefsEditor.putBoolean("sbtnsharenotice",
					isChecked);
			break;
		// Any other view id is ignored and nothing is written.
		default:
			break;
		}
	}
}
