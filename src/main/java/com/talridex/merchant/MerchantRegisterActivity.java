/*
 * Registers a merchant account with a phone number, a verification code and a password. The
 * get-code button checks the phone number and runs sendCodeRunnable on a new thread. The submit
 * button runs validateInput, shows a progress dialog and then runs registerRunnable on a new
 * thread. buildRegisterJson turns the current field values into a WkSubmitRegisterInfo and
 * serializes it with Gson. Touching a field swaps the backgrounds of the three input rows and the
 * code button.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.WkSubmitRegisterInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

public class MerchantRegisterActivity extends Activity
		implements
			View.OnClickListener,
			View.OnTouchListener {

	MyEditText phoneEdit;
	private RelativeLayout topLayout;
	private RelativeLayout middleLayout;
	private RelativeLayout bottomLayout;
	Button submitButton;
	private TitleBarView titleBar;
	private MyEditText codeEdit;
	private ImageView agreeIcon;
	MyEditText passwordEdit;
	/**
	 * Service agreement check; it starts unchecked and must be true before validateInput passes.
	 */
	private boolean agreed = false;
	int requestType = 0;
	ProgressDialog progressDialog;
	Context context;
	int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_activity_register);
		// Set before initViews and used as the Context for the JSON build and the toasts.
		context = this;
		initViews();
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

	/**
	 * 初始化组件
	 */
	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.merchant_register_top_layout);
		middleLayout = (RelativeLayout) findViewById(R.id.merchant_register_middle_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.merchant_register_bottom_layout);
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		phoneEdit = (MyEditText) findViewById(R.id.merchant_register_phone);
		submitButton = (Button) findViewById(R.id.merchant_register_submit_code);
		codeEdit = (MyEditText) findViewById(R.id.merchant_register_verify_code);
		passwordEdit = (MyEditText) findViewById(R.id.merchant_register_password);
		agreeIcon = (ImageView) findViewById(R.id.merchant_register_service_icon);
		submitButton.setOnClickListener(this);
		agreeIcon.setOnClickListener(this);
		findViewById(R.id.merchant_register_service).setOnClickListener(this);
		findViewById(R.id.merchant_register_commit).setOnClickListener(this);
		titleBar.setTitleText("商户注册");
		titleBar.setBtnRight(R.drawable.merchant_circle_close);
		titleBar.setButtonsVisibility(8, 0, 0);
		titleBar
				.setBtnRightOnclickListener(new RegisterBackClickListener(
						this));
		// Only the backgrounds change on touch; onTouch returns false, so typing and focus still
		// work.
		phoneEdit.setOnTouchListener(this);
		codeEdit.setOnTouchListener(this);
		passwordEdit.setOnTouchListener(this);
	}

	Handler handler = new RegisterHandler(this);

	/**
	 * 用户注册
	 */
	final String buildRegisterJson() {
		// The source flag is always 1, the email is empty and automatic is 0; only the device id,
		// code, phone and password come from input. The values are read straight from the fields,
		// without trimming.
		String deviceId = CommonUtils.getDeviceId(context);
		int sourceFlag = 1;
		String codeString = codeEdit.getText().toString();
		String phoneString = phoneEdit.getText().toString();
		String emailString = "";
		String passwordString = passwordEdit.getText().toString();
		int automatic = 0;
		WkSubmitRegisterInfo submitRegisterInfo = new WkSubmitRegisterInfo(
				deviceId, sourceFlag, codeString, phoneString, emailString,
				passwordString, automatic);
		Gson gson = new Gson();
		return gson.toJson(submitRegisterInfo);
	}

	/**
	 * 提交验证码请求
	 */
	Runnable sendCodeRunnable = new SendCodeRunnable(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 获取验证码
			case R.id.merchant_register_submit_code :
				// The trimmed phone number must pass isMobileNumber before a code is requested;
				// otherwise a toast asks for 11 digits.
				String phoneText = phoneEdit.getText().toString().trim();
				// 检测手机号码
				if (CommonUtils.isMobileNumber(phoneText)) {
					Thread sendCodeThread = new Thread(sendCodeRunnable);
					sendCodeThread.start();
				} else {
					DialogUtil.showToast(this, "手机号码为11位数字！");
				}
				break;
			case R.id.merchant_register_service_icon :
				// Each tap flips agreed and shows the matching checked or unchecked icon.
				if (agreed) {
					agreed = false;
					agreeIcon.setImageResource(R.drawable.merchant_register_unchecked);
				} else {
					agreed = true;
					agreeIcon
							.setImageResource(R.drawable.merchant_register_checked);
				}
				break;
			// 服务协议
			case R.id.merchant_register_service :
				Intent serviceAgreeIntent = new Intent(this,
						MerchantServiceAgreeActivity.class);
				startActivity(serviceAgreeIntent);
				break;
			// 提交注册
			case R.id.merchant_register_commit :
				// 验证输入项
				if (validateInput()) {
					// The dialog is shown before the thread starts, so it is already up while
					// registerRunnable runs.
					progressDialog = new ProgressDialog(this);
					progressDialog = DialogUtil.showProgressDialog(this,
							progressDialog, "正在提交...");
					Thread registerThread = new Thread(registerRunnable);
					registerThread.start();
				}
				break;
			default :
				break;
		}
	}

	Runnable registerRunnable = new RegisterRunnable(this);

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// The checks run in order (phone not blank, code valid, password valid, agreement
		// checked), and only the first failing one shows a toast. locker becomes true only when
		// all four pass.
		boolean locker = false;
		if (StringUtil.isBlank(phoneEdit.getText().toString())) {
			DialogUtil.showToast(this, "请输入手机号");
		} else if (!StringUtil.isValidCode(codeEdit.getText()
				.toString().trim())) {
			DialogUtil.showToast(this, "请输入正确的验证码");
		} else if (!PasswordValidator
				.isValidPassword(passwordEdit.getText().toString().trim())) {
			DialogUtil.showToast(this, "请输入6-32位密码，不能输入非法字符");
		} else if (!agreed) {
			DialogUtil.showToast(this, "请勾选服务协议");
		} else {
			locker = true;
		}
		return locker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN changes anything; moves and releases fall through to the default case.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// The row of the touched field gets merchant_login_linear_normal_bottom and the
				// other rows get merchant_login_linear_selected. The code button always matches
				// the top row.
				switch (v.getId()) {
					case R.id.merchant_register_phone :
						topLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_normal_bottom);
						submitButton
								.setBackgroundResource(R.drawable.merchant_login_linear_normal_bottom);
						middleLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						bottomLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						break;
					case R.id.merchant_register_password :
						topLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						submitButton
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						middleLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						bottomLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_normal_bottom);
						break;
					case R.id.merchant_register_verify_code :
						topLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						submitButton
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						middleLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_normal_bottom);
						bottomLayout
								.setBackgroundResource(R.drawable.merchant_login_linear_selected);
						break;

					default :
						break;
				}
				break;

			default :
				break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still gets focus and the
		// cursor.
		return false;
	}
}
