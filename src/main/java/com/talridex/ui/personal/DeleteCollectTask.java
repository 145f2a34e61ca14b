/*
 * Deletes the collected item at the activity's selectedIndex on a background thread and reports
 * the outcome to the activity's handler. The item's type picks the request: 6 calls
 * deleteTopicCollect, 1 or 2 call deleteExperienceCollect, and any other type leaves the status
 * null. A status code of 1 posts message 4 with the index in arg1, which CollectListHandler uses
 * to remove the row. Any other result posts 24 with an error text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class DeleteCollectTask implements Runnable {

	final CollectListActivity activity;

	DeleteCollectTask(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo status = null;
		if (activity.collectList.get(activity.selectedIndex).getType() == 6) {
			status = RequestApi.deleteTopicCollect(activity.context4,
					LoginSuccessInfo.getInstance(activity.context4)
							.getUserInfoId(), activity.collectList.get(
							activity.selectedIndex).getTypeId());
		} else if (activity.collectList.get(activity.selectedIndex).getType() == 1
				|| activity.collectList.get(activity.selectedIndex).getType() == 2) {
			status = RequestApi
					.deleteExperienceCollect(
							activity.context4,
							activity.collectList.get(
									activity.selectedIndex).getType(),
							activity.collectList.get(
									activity.selectedIndex).getTypeId(),
							LoginSuccessInfo.getInstance(activity.context4)
									.getUserInfoId());
		}
		handleStatus(status);
	}

	private void handleStatus(StatusInfo status) {
		if (status != null) {
			if (WkApi.getStatusCode(status) == 1) {
				Message msg2 = new Message();
				msg2.what = 4;
				// arg1 captures the index at the moment the delete succeeds. The handler removes
				// the row from this value.
				msg2.arg1 = activity.selectedIndex;
				activity.handler.sendMessage(msg2);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context4, status);
				activity.handler.sendMessage(msg);
			}
		} else {
			// A null status, as for a type that matched no branch, is still reported as 24. Its
			// text is whatever getErrorMessage returns for null.
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(activity.context4, null);
			activity.handler.sendMessage(msg);
		}
	}
}
