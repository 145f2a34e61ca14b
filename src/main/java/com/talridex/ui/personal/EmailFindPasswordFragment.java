/*
 * Lets a user request a password reset by email. A tap on the submit button checks the address
 * with EmailValidator and, if it is valid, shows a submit dialog, disables the button and runs
 * submitTask on a new thread. buildSubmitJson turns the entered address into the request's JSON
 * with Gson.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.entity.WkSubmitEmailBackPasswordInfo;
import com.talridex.util.EmailValidator;
import com.talridex.widget.DialogUtil;

public class EmailFindPasswordFragment extends Fragment implements
		View.OnClickListener {
	private EditText emailInput;
	Button submitButton;
	TextView tipText;

	Context context;
	ProgressDialog progressDialog;
	/**
	 * Both the task and the handler hold this fragment and are created once per instance, so each
	 * submit starts a new Thread around the same Runnable.
	 */
	Runnable submitTask = new EmailFindPasswordTask(this);
	Handler handler = new EmailFindPasswordHandler(this);

	private static EmailFindPasswordFragment instance;

	/**
	 * Lazy singleton with no locking. The same fragment instance is reused until it is destroyed,
	 * so its views are inflated again each time onCreateView runs.
	 */
	public static EmailFindPasswordFragment getInstance() {
		// No locking. Two threads calling this at once could each create an instance.
		if (instance == null) {
			instance = new EmailFindPasswordFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is taken from the activity each time the view is built, because the shared
		// instance can be attached to different activities.
		context = this.getActivity();
		View layout = inflater
				.inflate(R.layout.find_pwd_input_fragment, null);
		emailInput = (EditText) layout
				.findViewById(R.id.pwd_eamil);
		emailInput.setHint("请输入你的邮箱");
		submitButton = (Button) layout
				.findViewById(R.id.get_pwd_btn);
		submitButton.setText("提交");
		submitButton.setOnClickListener(this);
		tipText = (TextView) layout
				.findViewById(R.id.find_email_result);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points to this object, so a newer instance is kept.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_pwd_btn:
			String email = emailInput.getText().toString();
			if (EmailValidator.isValid(email)) {
				// The dialog passed in is replaced by whatever showSubmitDialog returns.
				progressDialog = new ProgressDialog(context);
				progressDialog = DialogUtil.showSubmitDialog(
						getActivity(), progressDialog);
				// Keeps a second tap from starting another submit thread while this one runs.
				submitButton.setEnabled(false);
				new Thread(submitTask).start();
			} else {
				// An invalid address shows a toast and starts no thread.
				DialogUtil.showToast(context, "邮箱格式不正确");

			}
			break;

		}

	}

	/**
	 * Reads the field again at call time rather than using the value checked in onClick, and
	 * serialises it as WkSubmitEmailBackPasswordInfo.
	 */
	final String buildSubmitJson() {
		WkSubmitEmailBackPasswordInfo peasonlInfo = new WkSubmitEmailBackPasswordInfo(
				emailInput.getText().toString());
		Gson gson = new Gson();
		String mJson = gson.toJson(peasonlInfo);
		return mJson;
	}
}
