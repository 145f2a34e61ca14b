/*
 * Runs the experience search in the background: it posts the fragment's search request to its
 * requestUrl, parses the reply as WkReturnExperienceData and hands the result to handleListResult.
 */
package com.talridex.ui.seach;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnExperienceData;

class ExpDataLoadTask implements Runnable {

	/**final一个参数被引用*/
	final  SeachExpFragment fragment;
	
	ExpDataLoadTask(SeachExpFragment seachExpFragment) {
		fragment = seachExpFragment;
	}

	@Override
	public void run() {
		WkReturnExperienceData experiences = WkApi.postAndParse(fragment.context,fragment.requestUrl,fragment.buildSearchRequest(),WkReturnExperienceData.class);
        fragment.handleListResult(experiences);
	}

}
