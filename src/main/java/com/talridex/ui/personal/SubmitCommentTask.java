/*
 * Sends the comment text, the uploaded image names and, when the location switch is on, the city
 * name to saveExperienceComment. It then hands the status to the activity and clears submitting.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;

class SubmitCommentTask implements Runnable {

	final CommentActivity activity;

	SubmitCommentTask(CommentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// city stays null when the switch is off and is passed to the request as null.
		String city = null;
		if (activity.locationSwitch.isChecked())
			city = MyLocation.getInstance().getCityName();
		StatusInfo status = RequestApi
				.saveExperienceComment(
						activity.context,
						activity.typeId,
						LoginSuccessInfo.getInstance(activity.context)
								.getUserInfoId(),
						activity.commentEdit.getText().toString(),city,
						activity.pendingImages);
		activity.handleStatusInfo(status);
		// submitting is reset only after handleStatusInfo has run on this thread.
		activity.submitting = false;
	}
}
