/*
 * Lets the user enter an email address and, when the "type" extra is non-zero, a password, and
 * turns them into a JSON body with the logged-in user's id. onCreate reads the "type" and "flag"
 * extras before initViews, because initViews uses them to choose the title and to show or hide the
 * password row. Touching an input highlights its row and dims the other one; resetFocus returns
 * both rows to normal. The save, back and focus listeners, the runnable and the handler are
 * separate classes built from this activity, and they use its package-private fields and final
 * methods.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitBindEmailInfo;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

public class BindingEmailActivity extends ActivityBackupSupport implements OnTouchListener {

	private RelativeLayout firstLayout;
	private RelativeLayout secondLayout;
	MyEditText emailInput;
	EditText passwordInput;
	private int bindType;
	private boolean isBinding;
	private TitleBarView titleBar;
	Context context;
	/**
	 * Built from this activity while its fields initialize, which is before onCreate, so no layout
	 * is set and context is still null at that point.
	 */
	Runnable saveRunnable = new BindEmailTask(this);
	ProgressDialog progressDialog;
	/**
	 * Also built before onCreate, like saveRunnable, from the activity instance.
	 */
	Handler handler = new BindEmailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_email);
		// Must be set before the JSON is built, since toBindEmailJson looks up the logged-in user
		// through this context.
		context = this;
		// A missing "type" extra gives 0, which hides the password row; a missing "flag" gives
		// false, which selects the edit title instead of the bind title.
		bindType = getIntent().getIntExtra("type", 0);
		isBinding = getIntent().getBooleanExtra("flag", false);

		initViews();
		setIsCloseView(true);
	}

	private void initViews() {
		firstLayout = (RelativeLayout) findViewById(R.id.rlFirstLayout);
		secondLayout = (RelativeLayout) findViewById(R.id.rlSecondLayout);
		titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		emailInput = (MyEditText) findViewById(R.id.email_input);
		passwordInput = (MyEditText) findViewById(R.id.password_input);

		// Only the password field gets a focus listener; the email field relies on touch
		// highlighting alone.
		passwordInput.setOnFocusChangeListener(new BindingEmailFocusListener(
				this));
		// Both inputs use this activity's onTouch, so the row highlight follows whichever field is
		// pressed.
		emailInput.setOnTouchListener(this);
		passwordInput.setOnTouchListener(this);

		titleBar.setBtnLeft(R.drawable.topbar_back_selector);
		titleBar.setBtnLeftOnclickListener(new BindingEmailBackListener(this));
		if (isBinding == true)
			titleBar.setTitleText("绑定邮箱");
		else
			titleBar.setTitleText("修改邮箱");
		titleBar.setTopRightText("保存");
		titleBar.setTopRightTextOnclickListener(new BindingEmailSubmitListener(
				this));
		// the password row is only shown for a non-zero type
		if (bindType == 0) {
			secondLayout.setVisibility(View.GONE);
		} else {
			secondLayout.setVisibility(View.VISIBLE);
		}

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
	 * Reads both fields as typed, with no trimming. The password field is read even when its row
	 * is GONE, so the JSON always carries a password entry.
	 */
	final String toBindEmailJson() {
		WkSubmitBindEmailInfo submitInfo = new WkSubmitBindEmailInfo(
				LoginSuccessInfo.getInstance(context).getUserId(), emailInput
						.getText().toString(), passwordInput.getText()
						.toString());
		Gson gson = new Gson();
		return gson.toJson(submitInfo);

	}

	/**
	 * Reacts only to ACTION_DOWN. Returning false leaves the event unconsumed, so the EditText
	 * still takes focus, places the cursor and opens the keyboard as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.email_input:
				firstLayout.setBackgroundResource(R.drawable.login_input_press_bg);
				secondLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				break;
			case R.id.password_input:
				firstLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
				secondLayout.setBackgroundResource(R.drawable.login_input_press_bg);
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
	 * Moves focus onto the title bar so neither input stays focused, then resets both row
	 * backgrounds to the normal drawable.
	 */
	final void resetFocus() {
		titleBar.requestFocus();
		firstLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
		secondLayout.setBackgroundResource(R.drawable.login_input_normal_bg);
	}

}
