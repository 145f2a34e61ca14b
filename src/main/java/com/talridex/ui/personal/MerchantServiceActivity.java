/*
 * A merchant service menu page that has a single entry: tapping the suggestion-list row opens
 * SuggestListActivity. The back button in the title bar finishes the page, and onPause and
 * onResume report page and session analytics.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.widget.TitleBarView;

/**
 * 商户服务页面
 */
public class MerchantServiceActivity extends ActivityBackupSupport implements
		OnClickListener {

	private TitleBarView titleBar;
	private RelativeLayout suggestListEntry;// 商户建议列表

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_merchant_service_layout);

		context = this;
		// initTitleBar must run before bindListeners, because it is the step that finds
		// suggestListEntry. Reversing the two calls would leave the field null when the listener
		// is set.
		initTitleBar();
		bindListeners();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The simple class name is the page key, matching onPageStart in onResume.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initTitleBar() {
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setTitleText("商户服务");
		titleBar.setBtnLeft(R.drawable.plugin_title_back);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MerchantServiceActivity.this.finish();
			}
		});

		suggestListEntry = (RelativeLayout) findViewById(R.id.suggest_list_entry);
	}

	private void bindListeners() {
		suggestListEntry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggest_list_entry:
			startActivity(
					new Intent(context, SuggestListActivity.class));
			break;

		// Any other view that uses this listener is ignored.
		default:
			break;
		}
	}
}
