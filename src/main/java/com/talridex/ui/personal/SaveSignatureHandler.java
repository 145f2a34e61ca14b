/*
 * Applies the signature submit result after dismissing any progress dialog. Message 25 stores the
 * edit field's text under user_signature, shows a toast and finishes. Message 24 re-enables the
 * right title button and shows any error text.
 */
package com.talridex.ui.personal;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SaveSignatureHandler extends Handler {

	final SaveSignatureActivity activity;

	SaveSignatureHandler(SaveSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		case 25:
			SharedPreferences.Editor editor = PreferenceUtil.getEditor(activity);
			editor.putString("user_signature", activity.signatureEdit.getText()
					.toString());
			// commit() writes synchronously, so the value is stored before finish().
			editor.commit();
			DialogUtil.showToast(activity, "保存成功");
			activity.finish();
			break;
		case 24:
			// This undoes the disable done at submit, so the user can try again.
			activity.titleBar.enableRightButton();
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errorInfo = (String) msg.obj;
				DialogUtil.showToast(activity, errorInfo);
			}
			break;
		}
	}
}
