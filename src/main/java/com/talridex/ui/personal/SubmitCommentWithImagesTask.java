/*
 * Follows the same flow as SubmitCommentTask but calls saveTopicComment, also passing the
 * activity's userTypeFlag.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;

class SubmitCommentWithImagesTask implements Runnable {

	final CommentActivity activity;

	SubmitCommentWithImagesTask(CommentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String location = null;
		// The switch is read when the task runs, not when submit was tapped.
		if(activity.locationSwitch.isChecked()){
			location = MyLocation.getInstance().getCityName();
		}
		StatusInfo status = RequestApi
		.saveTopicComment(
				activity.context,
				activity.typeId,
				LoginSuccessInfo.getInstance(activity.context)
						.getUserInfoId(),
				activity.commentEdit.getText().toString(),location,
				activity.pendingImages,activity.userTypeFlag);
		activity.handleStatusInfo(status);
		// submitting is cleared only after the status has been passed to handleStatusInfo.
		activity.submitting = false;
	}
}
