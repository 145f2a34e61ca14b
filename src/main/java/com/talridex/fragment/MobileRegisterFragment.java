/*
 * Registers an account with a phone number, an SMS code and a password. onClick handles three
 * taps. The get-code button checks the number and starts sendCodeTask on a new thread. Submit
 * resets focus, validates, shows a progress dialog and starts submitTask on a new thread. The
 * agreement row opens ServiceAgreeActivity. handleRegisterResult saves the new user and
 * credentials and reports what 25 or what 28 to resultHandler, while onTouch and resetFocus keep
 * the row backgrounds in step with focus.
 */
package com.talridex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ServiceAgreeActivity;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnRegisterData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.entity.WkSubmitRegisterInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.CommonUtils;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

public class MobileRegisterFragment extends Fragment implements
		View.OnTouchListener, View.OnClickListener {
	Button getCodeButton;
	private Button submitButton;
	Context context;
	ProgressDialog progressDialog;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	int retryCount = 0;
	private RelativeLayout phoneRow, codeRow, passwordRow;
	private LinearLayout agreementLayout;
	/**
	 * This field is private and never reassigned, so every register payload carries 0.
	 */
	private int registerType = 0;
	int userId;
	private static MobileRegisterFragment instance;

	/**
	 * Lazily creates one shared fragment, so the inputs and userId persist between uses.
	 */
	public static MobileRegisterFragment getInstance() {
		if (instance == null)
			instance = new MobileRegisterFragment();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_mobile_register, null);
		context = getActivity();
		phoneRow = (RelativeLayout) view.findViewById(R.id.phone_row);
		codeRow = (RelativeLayout) view.findViewById(R.id.code_row);
		passwordRow = (RelativeLayout) view.findViewById(R.id.password_row);
		phoneInput = (EditText) view.findViewById(R.id.phone_input);
		codeInput = (EditText) view.findViewById(R.id.code_input);
		passwordInput = (EditText) view.findViewById(R.id.password_input);
		submitButton = (Button) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		agreementLayout = (LinearLayout) view.findViewById(R.id.service_view);
		agreementLayout.setOnClickListener(this);
		getCodeButton = (Button) view.findViewById(R.id.getCodeButton);
		getCodeButton.setOnClickListener(this);
		phoneInput.setOnTouchListener(this);
		codeInput.setOnTouchListener(this);
		passwordInput.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Field initializers run at construction, so both tasks and the handler hold this instance.
	 * Each tap starts another Thread on the same Runnable object.
	 */
	Runnable sendCodeTask = new MobileGetCodeTask(this);
	Runnable submitTask = new MobileRegisterTask(this);
	Handler resultHandler = new MobileRegisterHandler(this);

	/**
	 * Same flow as the email fragment. Null data or a status other than 1 sends what 28 with error
	 * text. Status 1 fetches user info, and only a returned user record leads to resetting login
	 * state, saving the user, storing credentials and starting services. what 25 follows status 1
	 * either way.
	 */
	final void handleRegisterResult(WKReturnRegisterData data) {
		if (data != null) {
			if (data.getStatusInfo().getStatus() == 1) {
				userId = data.getRegisterData().getUserId();
				WkReturnUserInfoData userInfoData = RequestApi.requestUserInfo(context, 0, userId);
				if(userInfoData!=null && userInfoData.getFkUserInfo()!=null){
					LoginSuccessInfo.getInstance(context).clearInfo();
					ReConnectService.resetLoginConfig(context);
					LoginUserActivity.saveUserInfo(context, userInfoData.getFkUserInfo(),0,0);
					// 保存登录信息
					LoginConfig cnf = ReConnectService.getLoginConfig(context);
					// The phone text is stored as typed, without trimming, while the password is
					// stored trimmed.
					cnf.setUsername(phoneInput.getText().toString());
					cnf.setPassword(passwordInput.getText().toString().trim());
					ReConnectService.saveLoginConfig(context, cnf);
					// 启动服务
					ReConnectService.startServices(context);
				}
				resultHandler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				msg.what = 28;
				resultHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			msg.what = 28;
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * Serializes the phone number as typed, with the constant 1. onClick checked the trimmed
	 * number, but this sends the untrimmed text.
	 */
	final String buildPhoneCodeJson() {
		WkSubmitPhoneCodeInfo phoneCodeInfo = new WkSubmitPhoneCodeInfo(
				phoneInput.getText().toString(), 1);
		Gson gs = new Gson();
		return gs.toJson(phoneCodeInfo);
	}

	/**
	 * Builds the phone form of the register payload: the device id, the constant 1, the code and
	 * phone as typed, an empty email, the untrimmed password and registerType. The email fragment
	 * fills the opposite fields and uses 2.
	 */
	final String buildRegisterJson() {
		WkSubmitRegisterInfo submitInfo = new WkSubmitRegisterInfo(
				CommonUtils.getDeviceId(context), 1,
				codeInput.getText().toString(), phoneInput.getText().toString(),
				"", passwordInput.getText().toString(), this.registerType);
		Gson gs = new Gson();
		return gs.toJson(submitInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCodeButton:
			// 获取验证码
			if (!CommonUtils.isMobileNumber(phoneInput.getText()
					.toString().trim())) {
				DialogUtil.showToast(context, "手机号码为11位数字！");
				break;
			}
			// Reached only when CommonUtils.isMobileNumber accepts the trimmed number; the code
			// and password fields are not checked for this tap.
			new Thread(sendCodeTask).start();
			break;
		case R.id.submit_button:
			// This runs before validation, so the rows lose their highlight even when a toast
			// stops the submit.
			this.resetFocus();
			if (!validateInput()) {
				break;
			}
			// A new dialog is handed to DialogUtil, and whatever DialogUtil returns is what
			// progressDialog keeps.
			progressDialog = new ProgressDialog(context);
			progressDialog = DialogUtil.showProgressDialog(context,
					progressDialog, "正在提交...");
			new Thread(submitTask).start();
			break;
		case R.id.service_view: {
			Intent intent = new Intent(context, ServiceAgreeActivity.class);
			context.startActivity(intent);
			break;
		}
		}
	}

	/**
	 * Stops at the first failure with a toast. The order is: an empty phone (checked untrimmed),
	 * then a trimmed code that StringUtil.isValidCode rejects, then a trimmed password that
	 * PasswordValidator rejects. The phone format is checked only on the get-code tap, not here.
	 */
	private boolean validateInput() {
		if (StringUtil.isEmpty(phoneInput.getText().toString())) {
			DialogUtil.showToast(context, "请输入手机号");
			return false;
		}
		if (!StringUtil.isValidCode(codeInput.getText().toString().trim())) {
			DialogUtil.showToast(context, "请输入正确的验证码");
			return false;
		}
		if (!PasswordValidator.isValidPassword(passwordInput.getText()
				.toString().trim())) {
			DialogUtil.showToast(context, "请输入6-32位密码，不能输入非法字符");
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On ACTION_DOWN the touched input gets focus and its row gets the focused background; the
		// get-code button's background follows the phone row. Returning false in every case lets
		// the EditText handle the touch as usual.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.phone_input: {
				phoneInput.requestFocus();
				phoneRow.setBackgroundResource(R.drawable.edit_text_bg_focus);
				getCodeButton.setBackgroundResource(R.drawable.edit_text_bg_focus);
				codeRow.setBackgroundResource(R.drawable.edit_text_bg);
				passwordRow.setBackgroundResource(R.drawable.edit_text_bg);
				return false;
			}
			case R.id.code_input: {
				codeInput.requestFocus();
				phoneRow.setBackgroundResource(R.drawable.edit_text_bg);
				getCodeButton.setBackgroundResource(R.drawable.edit_text_bg);
				codeRow.setBackgroundResource(R.drawable.edit_text_bg_focus);
				passwordRow.setBackgroundResource(R.drawable.edit_text_bg);
				return false;
			}
			case R.id.password_input: {
				passwordInput.requestFocus();
				phoneRow.setBackgroundResource(R.drawable.edit_text_bg);
				getCodeButton.setBackgroundResource(R.drawable.edit_text_bg);
				codeRow.setBackgroundResource(R.drawable.edit_text_bg);
				passwordRow.setBackgroundResource(R.drawable.edit_text_bg_focus);
				return false;
			}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}

	/**
	 * 重置焦点
	 */
	private void resetFocus() {
		// Clears every highlight, including the get-code button's, and moves focus to the submit
		// button.
		submitButton.requestFocus();
		phoneRow.setBackgroundResource(R.drawable.edit_text_bg);
		getCodeButton.setBackgroundResource(R.drawable.edit_text_bg);
		codeRow.setBackgroundResource(R.drawable.edit_text_bg);
		passwordRow.setBackgroundResource(R.drawable.edit_text_bg);
	}
}
