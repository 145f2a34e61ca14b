/*
 * Runs the merchant password-recovery screen. The user enters a phone number, requests a
 * verification code, then submits the phone number together with the code. Each button validates
 * its input, disables itself and starts a background Runnable built with this activity.
 * buildPhoneCodeJson and buildBindPhoneJson turn the current field text into Gson JSON request
 * bodies. onTouch swaps row backgrounds to mark which input row was last touched.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitBindPhoneInfo;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.util.EmailValidator;
import com.talridex.widget.TitleBarView;

/**
 * 商户登录-找回密码界面
 *
 */
public class MerchantFindPasswordActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	EditText phoneEdit;

	EditText codeEdit;

	Button sendCodeButton;

	Context context;

	private TitleBarView titleBar;

	private Button submitButton;

	private RelativeLayout phoneLayout;

	private RelativeLayout codeLayout;

	/**
	 * 构造提交验证码信息的JSON字符串
	 */
	final String buildBindPhoneJson() {
		// Reads the field text at the moment of the call, so it must run after initViews. The user
		// id comes from the stored login info through context, which onCreate sets. The fourth
		// constructor argument is always an empty string.
		WkSubmitBindPhoneInfo bindInfo = new WkSubmitBindPhoneInfo(this.codeEdit.getText().toString(), this.phoneEdit
				.getText().toString(), LoginSuccessInfo.getInstance(context).getUserId(), "");
		Gson gson = new Gson();
		return gson.toJson(bindInfo);
	}

	/**
	 * 构造获取手机验证码JSON字符串
	 */
	final String buildPhoneCodeJson() {
		// Passes the literal 2 as-is, together with the phone text.
		final WkSubmitPhoneCodeInfo codeInfo = new WkSubmitPhoneCodeInfo(this.phoneEdit.getText().toString(), 2);
		Gson gson = new Gson();
		return gson.toJson(codeInfo);
	}

	/** 点击事务处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bind_phone_code_btn:
				if (EmailValidator.checkPhone(phoneEdit)) {// 手机号码有效性验证
					// Disabling the button before the thread starts stops a second tap from
					// sending a parallel code request. Nothing in this class enables it again.
					sendCodeButton.setEnabled(false);
					new Thread(sendCodeTask).start();
				}

				break;
			case R.id.bind_phone_submit_btn: {// 提交验证码
				// The && short-circuits, so the code field is checked only after the phone number
				// passes. checkInput receives an empty second argument.
				if (EmailValidator.checkPhone(this.phoneEdit) && EmailValidator.checkInput(codeEdit, "")) {
					new Thread(this.submitTask).start();
					this.submitButton.setEnabled(false);
				}
			}
			break;
			default:
				break;
		}
	}

	/** 创建处理 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_activity);
		// Set before initViews and before any click can arrive, so the JSON builders and tasks
		// that read context find it non-null.
		this.context = this;
		this.initViews();
	}

	/** 界面显示 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/** 界面暂停 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化界面
	 *
	 */
	private void initViews() {
		this.phoneLayout = (RelativeLayout) this.findViewById(R.id.bind_phone_layout);
		this.codeLayout = (RelativeLayout) this.findViewById(R.id.bind_phone_code_layout);
		this.phoneEdit = (EditText) this.findViewById(R.id.bind_phone_edit);
		this.sendCodeButton = (Button) this.findViewById(R.id.bind_phone_code_btn);
		this.codeEdit = (EditText) this.findViewById(R.id.bind_phone_code_edit);
		this.submitButton = (Button) this.findViewById(R.id.bind_phone_submit_btn);
		this.titleBar = (TitleBarView) this.findViewById(R.id.title_bar_view);
		this.titleBar.setTitleText("找回密码");
		this.titleBar.setBtnRight(R.drawable.header_chongzhi);
		this.titleBar.setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
		// The right title-bar button gets a listener built with this activity. Only the left
		// button is hidden by the GONE/VISIBLE/VISIBLE call.
		this.titleBar.setBtnRightOnclickListener(new FindPasswordBackListener(this));

		// Looks up the same view that submitButton holds, so the click lands in onClick under
		// bind_phone_submit_btn.
		this.findViewById(R.id.bind_phone_submit_btn).setOnClickListener(this);
		this.sendCodeButton.setOnClickListener(this);
		// Only the two edit fields get touch handling, and onTouch returns false, so they still
		// take focus and open the keyboard.
		this.phoneEdit.setOnTouchListener(this);
		this.codeEdit.setOnTouchListener(this);
	}

	/**
	 * Field initialisers run during construction, before onCreate, so both tasks and handler exist
	 * before any click can start them.
	 */
	Runnable sendCodeTask = new SendCodeTask(this);

	Runnable submitTask = new SubmitPasswordTask(this);

	Handler handler = new FindPasswordHandler(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				switch (v.getId()) {
					case R.id.bind_phone_edit:
						// Touching the phone field gives the phone row and the send button
						// xuanzhuan_0 and the code row xuanzhuan_1. Touching the code field
						// reverses this.
						phoneLayout.setBackgroundResource(R.drawable.xuanzhuan_0);
						sendCodeButton.setBackgroundResource(R.drawable.xuanzhuan_0);
						codeLayout.setBackgroundResource(R.drawable.xuanzhuan_1);

						break;
					case R.id.bind_phone_code_edit:
						codeLayout.setBackgroundResource(R.drawable.xuanzhuan_0);
						phoneLayout.setBackgroundResource(R.drawable.xuanzhuan_1);
						sendCodeButton.setBackgroundResource(R.drawable.xuanzhuan_1);
						break;

					default:
						break;
				}
			}
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText's own handling (cursor,
		// focus) still runs.
		return false;
	}

}
