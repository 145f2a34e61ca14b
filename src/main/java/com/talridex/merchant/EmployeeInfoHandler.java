/*
 * Finishes an employee delete on the handler's thread after closing the progress dialog. Message
 * 25 shows success, broadcasts refresh_new_item with the dept value, and leaves the screen.
 * Message 24 shows the error text if there is one.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class EmployeeInfoHandler extends Handler {

	final MerchantEmployeeInfoActivity activity;

	EmployeeInfoHandler(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity. dialog != null) {
			activity. dialog.dismiss();
		}

		switch (msg.what) {
			case 25:
				DialogUtil.showToast(activity.context, activity.getString(R.string.toast_delete_success));
				Intent intent1 = new Intent("refresh_new_item");
				intent1.putExtra("deptMain", activity.dept);
				activity.sendBroadcast(intent1);

				activity.onBackPressed();
				break;
			case 24:
				if (StringUtil.isNotNull(msg.obj)) {
					String err = (String) msg.obj;
					DialogUtil.showToast(activity.context, err);
				}
				break;
		}
	}

}
