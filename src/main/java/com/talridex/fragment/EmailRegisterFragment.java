/*
 * Registers an account with an email and a password. validateInput checks the form, and
 * buildRegisterJson turns it into the request body. handleRegisterResult processes the server
 * reply: it stores the new user's info and credentials, then reports to resultHandler with what 25
 * on success or what 28 with error text in obj. submitTask and resultHandler are built with this
 * fragment when it is constructed. onTouch and resetFocus only swap row backgrounds to show which
 * field has focus.
 */
package com.talridex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnRegisterData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitRegisterInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.CommonUtils;
import com.talridex.util.EmailValidator;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

public class EmailRegisterFragment extends Fragment implements View.OnTouchListener {
	private Button submitButton;
	Context context;
	ProgressDialog progressDialog;
	private EditText emailInput;
	private EditText passwordInput;
	private RelativeLayout emailRow, passwordRow;
	private LinearLayout agreementLayout;
	int userId;
	/**
	 * This field is private and never reassigned, so every register payload carries 0.
	 */
	private int registerType = 0;
	private static EmailRegisterFragment instance;

	/**
	 * Lazily creates one shared fragment, so the form fields and userId persist between uses.
	 */
	public static EmailRegisterFragment getInstance() {
		if (instance == null)
			instance = new EmailRegisterFragment();
		return instance;
	}

	Runnable submitTask = new EmailRegisterTask(this);
	private Handler resultHandler = new EmailRegisterHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_email_register, null);
		context = getActivity();
		emailRow = (RelativeLayout) view.findViewById(R.id.email_row);
		passwordRow = (RelativeLayout) view.findViewById(R.id.password_row);
		emailInput = (EditText) view.findViewById(R.id.email_input);
		passwordInput = (EditText) view.findViewById(R.id.password_input);
		submitButton = (Button) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new EmailRegisterClickListener(this));
		agreementLayout = (LinearLayout) view.findViewById(R.id.service_view);
		agreementLayout
				.setOnClickListener(new EmailAgreementClickListener(this));

		emailInput.setOnTouchListener(this);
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

	/**
	 * Checks run in order and stop at the first failure, which shows one toast and returns false:
	 * an empty email, a bad email format, then a password that fails PasswordValidator after
	 * trimming. The email is not trimmed before either check.
	 */
	final boolean validateInput() {
		if (StringUtil.isEmpty(emailInput.getText().toString())) {
			DialogUtil.showToast(context, "请输入邮箱");
			return false;
		}
		if (!EmailValidator.isValidEmail(emailInput.getText().toString())) {
			DialogUtil.showToast(context, "请输入正确的邮箱格式！");
			return false;
		}
		if (!PasswordValidator.isValidPassword(passwordInput.getText()
				.toString().trim())) {
			DialogUtil.showToast(context, "请输入6-32为密码，不能输入非法字符");
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Serializes an email registration with Gson. It holds the device id, the constant 2, an empty
	 * code and an empty phone, the email, and the password as typed. The password is not trimmed
	 * here, while validation and the saved config use the trimmed text. registerType comes last.
	 */
	final String buildRegisterJson() {
		WkSubmitRegisterInfo submitInfo = new WkSubmitRegisterInfo(
				CommonUtils.getDeviceId(context), 2, "",
				"", emailInput.getText().toString(), passwordInput.getText()
						.toString(), this.registerType);
		Gson gs = new Gson();
		return gs.toJson(submitInfo);
	}

	/**
	 * A null reply, or a status other than 1, sends what 28 with text from WkApi.getErrorMessage.
	 * Status 1 reads the new user id and waits for the user info call to return. Only if that call
	 * returns a user record is the old login state reset, the user saved, the credentials stored
	 * and the services started. what 25 is sent for status 1 even when no user record comes back.
	 */
	final void handleRegisterResult(WKReturnRegisterData data) {
		if (data != null) {
			if (data.getStatusInfo().getStatus() == 1) {
				userId = data.getRegisterData().getUserId();
				WkReturnUserInfoData userInfoData = RequestApi.requestUserInfo(context, 0, userId);
				if(userInfoData!=null && userInfoData.getFkUserInfo()!=null){
					// Old login info and config are cleared before the new user is saved. The
					// config is then re-read, so the credentials go into the reset config.
					LoginSuccessInfo.getInstance(context).clearInfo();
					ReConnectService.resetLoginConfig(context);
					LoginUserActivity.saveUserInfo(context, userInfoData.getFkUserInfo(),0,0);
					// 保存登录信息
					LoginConfig cnf = ReConnectService.getLoginConfig(context);
					cnf.setUsername(emailInput.getText().toString());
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on one of the two inputs changes anything: that input gets focus and
		// its row is highlighted, while the other row is plain. Every path returns false, so the
		// EditText still handles the touch itself.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.email_input: {
				emailInput.requestFocus();
				emailRow.setBackgroundResource(R.drawable.edit_text_bg_focus);
				passwordRow.setBackgroundResource(R.drawable.edit_text_bg);
				return false;
			}
			case R.id.password_input: {
				passwordInput.requestFocus();
				emailRow.setBackgroundResource(R.drawable.edit_text_bg);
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
	final void resetFocus() {
		// Moving focus to the button takes it off both inputs, which matches both rows getting the
		// unfocused background.
		submitButton.requestFocus();
		emailRow.setBackgroundResource(R.drawable.edit_text_bg);
		passwordRow.setBackgroundResource(R.drawable.edit_text_bg);
	}
}
