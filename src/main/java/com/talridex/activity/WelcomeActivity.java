/*
 * Welcome page that marks itself as seen as soon as it is created. It then opens MainActivity when
 * the start button is tapped and passes on the fkReturnStartClass extra.
 */
package com.talridex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * 首次启动（或版本更新后）的欢迎页：记下已看过，再进入主界面。
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		// StartActivity 下次启动时读这个值，不再进欢迎页
		SharedPreferences.Editor edit = getSharedPreferences("first", Context.MODE_PRIVATE).edit();
		// Written in onCreate, so the page counts as seen even if the user leaves without tapping
		// start.
		edit.putBoolean("isfrist", false);
		// commit writes to disk synchronously before returning.
		edit.commit();
		findViewById(R.id.welcome_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		// Forwarded unchanged, so MainActivity receives null when this activity got no such extra.
		intent.putExtra("fkReturnStartClass", getIntent().getSerializableExtra("fkReturnStartClass"));
		startActivity(intent);
		finish();
	}
}
