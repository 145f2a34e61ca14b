/*
 * Opens topic search for result with request code 5 when the hashtag callback's text is exactly
 * "#".
 */
package com.talridex.ui.personal;

import android.content.Intent;

import com.talridex.widget.HashtagListener;

class SaveBasicTopicSelectListener implements HashtagListener {
	final SaveBasicActivity activity;

	SaveBasicTopicSelectListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHashtag(String inputtext) {
		// 输入 # 时打开话题选择
		if (inputtext.equals("#")) {
			Intent intent = new Intent(activity, SearchTopicInfoActivity.class);
			intent.putExtra("requestCode", 5);
			activity.startActivityForResult(intent,5);
		}
	}
}
