/*
 * Lets the user set a new password after phone verification, using the "authCode" and "phone"
 * extras. The title bar's "完成" listener is expected to call validatePasswords, run submitRunnable
 * and pass the StatusInfo to handleStatus, which posts 25 for success or 24 with an error message
 * to resultHandler.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitPhoneUpdatePassword;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class UpdatePasswordActivity extends ActivityBackupSupport {
	private TitleBarView titleBar;
	private EditText newPasswordInput;
	private RelativeLayout hintLayout;
	private EditText confirmPasswordInput;
	ProgressDialog progressDialog;
	/**
	 * Request task that runs off the main thread and calls back into this activity.
	 */
	Runnable submitRunnable = new UpdatePasswordRequestTask(this);
	Handler resultHandler = new UpdatePasswordHandler(this);
	private String authCode, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vw_activity_update_psw);
		// Both extras are read with no null check and go unchanged into the request.
		authCode = (String) getIntent().getSerializableExtra("authCode");
		phone = (String) getIntent().getSerializableExtra("phone");
		initViews();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/* 各个视图初始化 */
	private void initViews() {
		TextView tvInputTitle = (TextView) findViewById(R.id.tvORGInputTitle);
		tvInputTitle.setText("新密码");
		newPasswordInput = (EditText) findViewById(R.id.etORGInputContent);
		newPasswordInput.setHint("请设置6-32位新密码");
		hintLayout = (RelativeLayout) findViewById(R.id.rlORGHintLayout);
		hintLayout.setVisibility(View.GONE);
		confirmPasswordInput = (EditText) findViewById(R.id.etConfirmPassword);
		titleBar = (TitleBarView) findViewById(R.id.detailsTitleBar);
		titleBar.setTitleText("重置密码");
		titleBar.setBtnLeft(R.drawable.btn_title_back);
		titleBar.setTopRightText("完成");
		titleBar.setTopRightTextOnclickListener(new UpdatePasswordSubmitListener(this));
		titleBar.setBtnLeftOnclickListener(new UpdatePasswordBackListener(this));
	}

	final boolean validatePasswords() {
		boolean validation = false;
		// The format check uses trimmed text, but the match check below compares untrimmed text,
		// so "abc123 " against "abc123" passes here and then fails as a mismatch.
		if (!PasswordValidator.isValidPassword(newPasswordInput.getText().toString().trim())) {
			DialogUtil.showToast(this, "请输入6-32位密码，不能输入非法字符");
		} else if (StringUtil
				.isEmpty(newPasswordInput.getText().toString())) {
			DialogUtil.showToast(this, "请输入新密码");
		} else if (StringUtil.isEmpty(confirmPasswordInput
				.getText().toString())) {
			DialogUtil.showToast(this, "请再次输入新密码 ");
		} else if (!confirmPasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			DialogUtil.showToast(this, "两次密码输入不一致 ");
		} else {
			validation = true;
		}
		return validation;
	}

	final String buildRequestJson() {
		// Uses the untrimmed new password, exactly as typed.
		WkSubmitPhoneUpdatePassword request = new WkSubmitPhoneUpdatePassword(
				phone, newPasswordInput.getText().toString(), authCode);
		Gson gson = new Gson();
		gson.toJson(request);
		return gson.toJson(request);
	}

	/**
	 * A null status, such as a failed request, is still reported as error 24 with the message
	 * built from null.
	 */
	final void handleStatus(StatusInfo info) {
		if (info != null) {
			if (WkApi.getStatusCode(info) == 1) {
				resultHandler.sendEmptyMessage(25);
			} else {
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi
						.getErrorMessage(UpdatePasswordActivity.this, info);
				resultHandler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 24;
			message.obj = WkApi.getErrorMessage(UpdatePasswordActivity.this,
					null);
			resultHandler.sendMessage(message);
		}
	}
}
