/*
 * Fetches comments for the list activity on a background thread. It posts the request JSON built
 * by the activity and passes the parsed result straight to handleCommentResponse.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnCommentListData;

class LoadCommentsTask implements Runnable {

	final CommentListActivity activity;

	LoadCommentsTask(CommentListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		WkReturnCommentListData wkReturnData = WkApi
				.postAndParse(
						activity.context,
						"experience/experience_commentList.do",
						activity.buildRequestJson(),
						WkReturnCommentListData.class);
		activity.handleCommentResponse(wkReturnData);
	}
}
