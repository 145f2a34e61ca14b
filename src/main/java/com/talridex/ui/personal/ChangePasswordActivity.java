/*
 * Changes the user's password from an old password, a new one and a confirmation. validateInputs
 * checks the fields and shows only the first problem, and toPasswordJson builds the request body
 * from the user info id and the two passwords. handleResult turns a StatusInfo into a handler
 * message: 25 when the status code is 1, otherwise 24 carrying an error text, including when no
 * status arrived. Because handleResult only posts messages and never touches views, the handler
 * decides what the UI shows. The submit and back listeners, the runnable and the handler are
 * separate classes built from this activity.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitPasswordInfo;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class ChangePasswordActivity extends ActivityBackupSupport implements
		OnTouchListener {
	private RelativeLayout firstLayout;
	private RelativeLayout secondLayout;
	private RelativeLayout thirdLayout;
	private EditText oldPasswordInput;
	EditText newPasswordInput;
	private EditText confirmPasswordInput;

	private TitleBarView titleBar;
	Runnable submitRunnable = new ChangePasswordTask(this);
	private int userType;
	Handler handler = new ChangePasswordHandler(this);
	ProgressDialog progressDialog;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Copies the static value once at creation; later changes to WkApplication.USER_TYPE are
		// not seen by this instance.
		userType = WkApplication.USER_TYPE;
		context = this;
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

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.oold_password_input);
		newPasswordInput = (EditText) findViewById(R.id.new_password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
		titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		titleBar.setTitleText("修改密码");
		titleBar.setBtnLeft(R.drawable.topbar_back_selector);
		titleBar.setTopRightText("完成");
		titleBar.setTopRightTextOnclickListener(new ChangePasswordSubmitListener(this));
		titleBar.setBtnLeftOnclickListener(new ChangePasswordBackListener(this));
		firstLayout = (RelativeLayout) findViewById(R.id.firstLayout);
		secondLayout = (RelativeLayout) findViewById(R.id.secondLayout);
		thirdLayout = (RelativeLayout) findViewById(R.id.thirdLayout);

		oldPasswordInput.setOnTouchListener(this);
		newPasswordInput.setOnTouchListener(this);
		confirmPasswordInput.setOnTouchListener(this);
	}

	/**
	 * Returns true only when every check passes. The validator gets trimmed text, but the match
	 * check compares the untrimmed strings. So "secret1 " and "secret1" count as different even
	 * when both pass the validator. Example: if both passwords are accepted but new is "secret1"
	 * and confirm is "secret2", the mismatch toast appears and the method returns false.
	 */
	final boolean validateInputs() {
		boolean flag = false;
		if (!PasswordValidator.isValidPassword(oldPasswordInput.getText()
				.toString().trim()))
			DialogUtil.showToast(this, "请输入6-32位密码，不能输入非法字符");
		else if (!PasswordValidator.isValidPassword(newPasswordInput
				.getText().toString().trim()))
			DialogUtil.showToast(this, "请输入6-32位密码，不能输入非法字符");
		else if (StringUtil.isEmpty(newPasswordInput
				.getText().toString())) {
			// This branch marks the error on the new-password field itself instead of showing a
			// toast.
			newPasswordInput.setError("请输入新密码 ");
		} else if (StringUtil.isEmpty(confirmPasswordInput
				.getText().toString())) {
			DialogUtil.showToast(this, "请再次输入新密码 ");
		} else if (!confirmPasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			DialogUtil.showToast(this, "两次密码输入不一致 ");
		} else
			flag = true;
		return flag;
	}

	final String toPasswordJson() {
		Log.v("will", LoginSuccessInfo.getInstance(this).getUserInfoId() + "");
		// Uses the user info id, not the user id that the email and phone screens send, and the
		// untrimmed old and new passwords.
		WkSubmitPasswordInfo submitInfo = new WkSubmitPasswordInfo(
				LoginSuccessInfo.getInstance(this).getUserInfoId(),
				oldPasswordInput.getText().toString(), newPasswordInput
						.getText().toString());
		Gson gson = new Gson();
		return gson.toJson(submitInfo);
	}

	/**
	 * A null statusInfo and a non-1 status code both lead to message 24. In the null case,
	 * getErrorMessage gets null so it can supply a generic text.
	 */
	final void handleResult(StatusInfo statusInfo) {
		if (statusInfo != null) {
			int state = WkApi.getStatusCode(statusInfo);
			if (state == 1) {
				handler.sendEmptyMessage(25);
			} else {
				// A new Message is built for each result; obj carries the error text for the
				// handler to show.
				Message m = new Message();
				m.what = 24;
				m.obj = WkApi.getErrorMessage(context, statusInfo);
				handler.sendMessage(m);
			}
		} else {
			Message m = new Message();
			m.what = 24;
			m.obj = WkApi.getErrorMessage(context, null);
			handler.sendMessage(m);
		}
	}

	/**
	 * Handles only ACTION_DOWN. It focuses the touched field, highlights its row, dims the other
	 * two, and returns false so normal EditText handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.oold_password_input:
				oldPasswordInput.requestFocus();
				firstLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				secondLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				thirdLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				break;
			case R.id.new_password_input:
				newPasswordInput.requestFocus();
				firstLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				secondLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				thirdLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				break;
			case R.id.confirm_password_input:
				confirmPasswordInput.requestFocus();
				firstLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				secondLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				thirdLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Moves focus to the title bar and resets all three rows to the normal background.
	 */
	final void resetFocus() {
		titleBar.requestFocus();
		firstLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
		secondLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
		thirdLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
	}
}
