/*
 * Requests one page of product type tags that match the current search text, starting at
 * pageOffset with pageLimit items. The result goes to handleTagData on the same thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeTagData;

class SearchTabLoader implements Runnable {

	final SearchTabInfoActivity activity;
	
	SearchTabLoader(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnProductTypeTagData result = RequestApi
				.requestProductTypeTags(activity.context,
						activity.searchEdit.getText().toString(),
						activity.pageOffset, activity.pageLimit);
		activity.handleTagData(result);
	}
}
