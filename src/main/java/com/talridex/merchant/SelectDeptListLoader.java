/*
 * Loads one page of up to 30 child departments under the selected department on a background
 * thread and posts the outcome to the activity's handler. Without connection status type 3, or
 * with no response, it posts 24 with arg1 0. A failed status posts 24 with the status code and an
 * error text. On success the page goes to deptList, and message 21 is posted when startNum is 0,
 * otherwise 20.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.service.ReConnectService;

import java.util.ArrayList;

class SelectDeptListLoader implements Runnable {
	final MerchantSeletctDeptActivity activity;

	SelectDeptListLoader(MerchantSeletctDeptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		if (ReConnectService.getConnectStatus(activity.context).getType() != 3) {
			msg.what = 24;
			msg.arg1 = 0;
		} else {
			WkReturnDeptListData result = RequestApi.requestDeptList(activity.context, LoginSuccessInfo.getInstance(
					activity.context).getUserId(), LoginSuccessInfo.getInstance(
					activity.context).getMerchantId(), activity.selectedDept.getDeptId(), activity.startNum, 30);
			if (result != null) {
				if (result.getStatusInfo().getStatus() == 1) {
					activity.deptList = result.getList();
					if (activity.deptList == null) {
						// An empty list stands in for a missing one, so the handler can add it or
						// iterate it without null checks.
						activity.deptList = new ArrayList<WkReturnDeptListData.Dept>();
					} else if (activity.oldDept != null) {
						// the department being moved is not offered as its own target
						for (WkReturnDeptListData.Dept dept : activity.deptList) {
							if (dept.getDeptId() == activity.oldDept.getDeptId()) {
								// Breaking right after the removal keeps the for-each loop from
								// stepping on the list it just changed.
								activity.deptList.remove(dept);
								break;
							}
						}
					}

					if (activity.startNum == 0) {
						msg.what = 21;
					} else {
						msg.what = 20;
					}
				} else {
					msg.what = 24;
					msg.arg1 = WkApi.getStatusCode(result.getStatusInfo());
					msg.obj = WkApi.getErrorMessage(activity.context,
							result.getStatusInfo());
				}
			} else {
				msg.what = 24;
				msg.arg1 = 0;
			}
		}
		activity.handler.sendMessage(msg);
	}
}
