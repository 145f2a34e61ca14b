/*
 * On any focus change, whichever view it comes from, it checks the activity's password field. Once
 * that field no longer has focus and its trimmed text fails PasswordValidator, a toast asks for a
 * 6 to 32 character password.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.PasswordValidator;
import com.talridex.widget.DialogUtil;

class BindingEmailFocusListener implements View.OnFocusChangeListener {

	final BindingEmailActivity activity;

	BindingEmailFocusListener(BindingEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!activity.passwordInput.hasFocus()
				&& !PasswordValidator.isValid(activity.passwordInput.getText()
						.toString().trim())) {
			DialogUtil.showToast(this.activity,
					"请输入6-32位密码，不能输入非法字符");
		}
	}

}
