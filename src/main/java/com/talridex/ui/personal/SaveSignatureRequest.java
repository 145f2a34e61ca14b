/*
 * Runnable started on a new thread by the submit listener. It sends the submit JSON to the
 * update-signature endpoint and passes the status to handleSubmitResult.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class SaveSignatureRequest implements Runnable {

	final SaveSignatureActivity activity;
	
	SaveSignatureRequest(SaveSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo result = WkApi.queryStatus(activity,
				"user/user_updateSignature.do", activity.buildSubmitJson());
		activity.handleSubmitResult(result);
	}
}
