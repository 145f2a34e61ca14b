/*
 * Loads one page of 20 praises, starting at activity.offset with activity.pageCount, and passes
 * the result to activity.handleResult.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnDiscussPraiseListData;

class PraiseLoader implements Runnable {

	final PraiseActivity activity;
	
	PraiseLoader(PraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnDiscussPraiseListData result = RequestApi
				.requestPraiseList(activity, activity.pageCount,
						activity.offset, 20);
		activity.handleResult(result);
	}
}
