/*
 * Lets the user enter a phone number, request a verification code for it, and submit the number,
 * the code and, for a non-zero "type" extra, a password, together with the user id. Both buttons
 * go to onClick, which validates the input on the UI thread and then starts a new Thread running
 * sendCodeRunnable or submitRunnable. The pressed button is disabled so that a second tap cannot
 * start a second request, and nothing in this class enables it again. Touching an input highlights
 * its row, and resetFocus clears every highlight before a submit is checked.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitBindPhoneInfo;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class BindingPhoneActivity extends ActivityBackupSupport implements
		OnClickListener, OnTouchListener {
	private RelativeLayout phoneLayout;
	private RelativeLayout codeLayout;
	/**
	 * Maps to rlSecondLayout, the row holding the password_input field; initViews hides it when
	 * bindType is 0.
	 */
	private RelativeLayout typeLayout;
	private int bindType;
	EditText phoneInput;
	EditText verifyInput;
	private EditText codeInput;
	Button sendCodeButton;
	Button submitButton;
	private TitleBarView titleBar;
	private boolean isBinding;
	Context context;

	/**
	 * These runnables and the handler are built from this activity during field initialization,
	 * before onCreate has set the layout.
	 */
	Runnable sendCodeRunnable = new BindingPhoneCodeTask(this);

	Handler handler = new BindingPhoneHandler(this);
	Runnable submitRunnable = new BindPhoneTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_binding_phone);

		bindType = getIntent().getIntExtra("type", 0);
		isBinding = getIntent().getBooleanExtra("flag", false);

		initViews();
		setIsCloseView(true);
	}

	private void initViews() {
		phoneLayout = (RelativeLayout) findViewById(R.id.rlPhoneLayout);
		codeLayout = (RelativeLayout) findViewById(R.id.rlThirdLayout);
		typeLayout = (RelativeLayout) findViewById(R.id.rlSecondLayout);

		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		// The field named verifyInput is bound to the password_input view; toBindPhoneJson sends
		// it as the password value.
		verifyInput = (EditText) findViewById(R.id.password_input);

		verifyInput
				.setOnFocusChangeListener(new BindingPhoneFocusListener(this));
		phoneInput.setOnTouchListener(this);
		codeInput.setOnTouchListener(this);
		verifyInput.setOnTouchListener(this);

		sendCodeButton = (Button) findViewById(R.id.btSend);
		sendCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		titleBar.setBtnLeft(R.drawable.topbar_back_selector);
		if (isBinding == true)
			titleBar.setTitleText("绑定手机号");
		else
			titleBar.setTitleText("修改手机号");

		// isBinding picks the title just above: true gives the bind text, false the edit text.
		titleBar.setBtnLeftOnclickListener(new BindingPhoneBackListener(this));
		// the password row is only shown for a non-zero type
		if (bindType == 0) {
			typeLayout.setVisibility(View.GONE);
		} else {
			typeLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSend:
			// The send button is disabled before the thread starts, so a quick second tap cannot
			// start a second code request. An invalid number only shows a toast and leaves the
			// button enabled.
			if (CommonUtils.isMobileNumber(phoneInput.getText().toString())) {
				sendCodeButton.setEnabled(false);
				new Thread(sendCodeRunnable).start();
			} else
				DialogUtil
						.showToast(this, "请输入11位正确的手机号码！");
			break;
		case R.id.btnSubmit:
			// Runs before validation, so the highlights are cleared even when the check fails and
			// only a toast appears.
			resetFocus();

			// Only the first failing check is shown, in this order: phone, empty code, non-numeric
			// code. For example, phone "123" with an empty code shows only the phone-number toast.
			if (!CommonUtils.isMobileNumber(phoneInput.getText().toString()))
				DialogUtil
						.showToast(this, "请输入11位正确的手机号码！");
			else if (StringUtil.isEmpty(codeInput.getText().toString())) {

				DialogUtil.showToast(this, "验证码不能为空");
			} else if (!StringUtil.isNumber(codeInput.getText().toString())) {
				DialogUtil.showToast(this, "验证码必须为数字！");
			} else {
				// Both statements run on the UI thread inside one click callback, so no other
				// click can be handled between starting the thread and disabling the button.
				new Thread(submitRunnable).start();
				submitButton.setEnabled(false);
			}

			break;
		}

	}

	final String toPhoneCodeJson() {
		// Uses the phone text as typed, with the fixed second argument 3.
		WkSubmitPhoneCodeInfo submitInfo = new WkSubmitPhoneCodeInfo(
				phoneInput.getText().toString(), 3);
		Gson gson = new Gson();
		return gson.toJson(submitInfo);
	}

	final String toBindPhoneJson() {
		// The arguments go in this order: code, phone, user id, password. The password is read
		// even when its row is hidden.
		WkSubmitBindPhoneInfo submitInfo = new WkSubmitBindPhoneInfo(
				codeInput.getText().toString(), phoneInput.getText().toString(),
				LoginSuccessInfo.getInstance(this).getUserId(), verifyInput
						.getText().toString());
		Gson gson = new Gson();
		return gson.toJson(submitInfo);
	}

	/**
	 * Each case requests focus explicitly and then sets the backgrounds. The send button always
	 * takes the same background as the phone row.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.phone_input:
				phoneInput.requestFocus();
				phoneLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				sendCodeButton
						.setBackgroundResource(R.drawable.login_input_press_bg);
				codeLayout
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				typeLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				break;
			case R.id.code_input:
				codeInput.requestFocus();
				phoneLayout
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				sendCodeButton
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				codeLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				typeLayout
						.setBackgroundResource(R.drawable.login_input_normal_bg);

				break;
			case R.id.password_input:
				verifyInput.requestFocus();
				phoneLayout
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				sendCodeButton
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				codeLayout
						.setBackgroundResource(R.drawable.login_input_normal_bg);
				typeLayout.setBackgroundResource(R.drawable.login_input_press_bg);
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
	 * Moves focus to the submit button so no input stays focused, then resets all three rows and
	 * the send button to the normal background.
	 */
	private void resetFocus() {
		submitButton.requestFocus();
		phoneLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
		sendCodeButton.setBackgroundResource(R.drawable.login_input_normal_bg);
		codeLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
		typeLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
	}

}
