/*
 * On click, hides the topic fragment's header and scrolls its list to the top, but only while the
 * empty-state text equals the clear-search string resource; any other text makes the click do
 * nothing.
 */
package com.talridex.ui.seach;

import android.view.View;

import com.talridex.activity.R;

class ClearSearchClickListener implements View.OnClickListener {

	/**final参数被引用*/
	final SeachTopicFragment fragment;
	
	ClearSearchClickListener(SeachTopicFragment seachTopicFragment) {
		this.fragment = seachTopicFragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.context.getString(R.string.clear_search_text).equals(fragment.emptyText.getText().toString())){
			fragment.headerLayout.setVisibility(View.GONE);
			fragment.scrollToTop();
		}
	}

}
