/*
 * Shows the current avatar and opens the local image picker to replace it. onCreate registers the
 * screen with the application's activity list, wires the title bar back button and the change
 * button, and enables swipe closing. onResume reloads the image each time the screen comes back.
 * It prefers the intent's "urls" extra and falls back to the saved preference.
 */
package com.talridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.TitleBarView;

/**
 * 更换头像：显示当前头像（"urls"，没有时取偏好user_headUrl），
 * 点“更换头像”进入LocalAvatarActivity选图裁切上传；上传成功后WkApplication.exit()关闭本页。
 */
public class ChangePhotoActivity extends ActivityBackupSupport {
	private TitleBarView titleBarView;
	private ImageView photo;
	private Button changeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_photo);
		WkApplication.getInstance().addActivity(this);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTitleText("头像");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		photo = (ImageView) findViewById(R.id.photo);
		changeButton = (Button) findViewById(R.id.change_photo);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChangePhotoActivity.this, LocalAvatarActivity.class));
			}
		});
		setIsCloseView(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		String url = getIntent().getStringExtra("urls");
		// Example: with no extra and no saved URL, both checks are empty, so the default head
		// image is shown.
		if (StringUtil.isEmpty(url)) {
			url = PreferenceUtil.getPreferences(this).getString("user_headUrl", "");
		}
		if (StringUtil.isEmpty(url)) {
			photo.setImageResource(R.drawable.icon_default_head80);
		} else if (StringUtil.isHttpUrl(url)) {
			ImageLoader.getInstance().displayImage(url, photo,
					ImageOptionsUtil.createOptions(true, true, R.drawable.icon_default_head80));
		} else {
			// Same placeholder as the network case, with a different second option flag for local
			// files.
			ImageLoader.getInstance().displayImage("file://" + url, photo,
					ImageOptionsUtil.createOptions(true, false, R.drawable.icon_default_head80));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
