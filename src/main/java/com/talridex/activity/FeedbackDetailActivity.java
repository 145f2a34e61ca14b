/*
 * Shows one submitted feedback item, with its creation time in friendly form, its text and the
 * reply, all read from the object passed in the launching intent.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnUserSuggestListData;
import com.talridex.util.DateUtils;
import com.talridex.widget.TitleBarView;

public class FeedbackDetailActivity extends ActivityBackupSupport {
	
	private TitleBarView titleBarView;
	private TextView tv_date,  tv_content, tv_reply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback_detail);
		initView();
		initData();
		setIsCloseView(true);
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
		titleBarView = (TitleBarView)findViewById(R.id.titleBarView);
		titleBarView.setBtnLeft(R.drawable.btn_back);
		titleBarView.setTitleText("意见反馈");

		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the title's back button behaves the same as the
				// system back key.
				FeedbackDetailActivity.this.onBackPressed();
			};
		});

		titleBarView.setBtnRightOnclickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			};
		});
		
		this.tv_date = (TextView) findViewById(R.id.tv_date);
		this.tv_content = (TextView) findViewById(R.id.content);
		this.tv_reply = (TextView) findViewById(R.id.tv_reply);
		
	}

	private void initData() {

		// Expects a UserSuggestList serialized under the userSuggest extra; initView must run
		// first so the three text views already exist.
		WkReturnUserSuggestListData.UserSuggestList userSuggest = (WkReturnUserSuggestListData.UserSuggestList)this.getIntent().getSerializableExtra("userSuggest");
		
		// Appending an empty string turns each value into text before setText.
		this.tv_date.setText(DateUtils.formatFriendlyTimeFromString(userSuggest.getCreateTime()) + "");
		this.tv_content.setText(userSuggest.getContent() + "");
		this.tv_reply.setText(userSuggest.getContentReply() + "");
	}
	
}
