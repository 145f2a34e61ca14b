/*
 * Main-thread handler for MerchantUpdateActivity: every message dismisses the progress dialog,
 * message 25 completes a successful update and message 28 shows an error toast.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

	// 处理器：处理消息ID
	class MerchantUpdateHandler extends Handler {
		
		MerchantUpdateActivity activity;
		
		MerchantUpdateHandler(MerchantUpdateActivity activity){
			this.activity = activity;
		}
		
		public void handleMessage(Message msg) {

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}

			switch (msg.what) {
			case 25:

				// On success, this refreshes the activity list, sets result code 1 only when
				// actionType is "UPDATE_UI", reloads the login config and then closes the screen.
				MerchantActivityFragment.getInstance().onRefresh();

				DialogUtil.showToast(activity, "修改活动成功");

				if ("UPDATE_UI".equals(activity.actionType)) {
					activity.setResult(1);
				}

				ReConnectService.loadLoginConfig(activity.context);

				activity.finish();

				break;

			case 28:

				if (StringUtil.isNotEmpty(msg.obj)) {
					String statusMsg = (String) msg.obj;

					DialogUtil.showToast(activity.context, statusMsg);
				}
				break;

			default:
				break;
			}
		}
	}
