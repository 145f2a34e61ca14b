/*
 * On click, hides the experience fragment's header and starts a background list refresh, but only
 * while the empty-state text equals the clear-search string; otherwise the click does nothing.
 */
package com.talridex.ui.seach;

import android.view.View;

import com.talridex.activity.R;

class ExpSearchClickListener implements View.OnClickListener{

	/**final一个参数被引用*/
	final SeachExpFragment fragment;
	
	ExpSearchClickListener(SeachExpFragment seachExpFragment) {
		fragment = seachExpFragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.context.getString(R.string.clear_search_text).equals(fragment.emptyText.getText().toString())){
			fragment.headerLayout.setVisibility(View.GONE);
			fragment.listView.refreshInBackground();
		}
	}

}
