/*
 * Asks the server to delete activity.employee on behalf of the logged-in user and turns the reply
 * into a handler message: 25 when the status code is 1, otherwise 24 carrying an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class EmployeeDeleteRunnable implements Runnable {

	final MerchantEmployeeInfoActivity activity;

	EmployeeDeleteRunnable(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		StatusInfo info = RequestApi.deleteEmployee(
				activity.context,
				LoginSuccessInfo.getInstance(activity.context)
						.getUserId(), activity.employee.getEmployeeId());
				handleDeleteEmployeeResult(info);
	}

	private void handleDeleteEmployeeResult(StatusInfo data) {
		if (data!=null) {

			if (WkApi.getStatusCode(data) == 1) {
				activity.handler.sendEmptyMessage(25);
			} else { // 失败
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(activity.context, data);
				activity.handler.sendMessage(message);
			}
		} else { // 失败
			// No response at all still yields 24, with getErrorMessage given null.
			Message message = new Message();
			message.what = 24;
			message.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(message);
		}
	}
}
