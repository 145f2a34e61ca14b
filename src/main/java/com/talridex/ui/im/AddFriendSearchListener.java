/*
 * Toggles the add-friend screen's result list as the search text changes: an empty query hides the
 * list and shows the bottom layout, while any other text shows the list.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.util.StringUtil;
import com.talridex.widget.TextChangeListener;

class AddFriendSearchListener implements TextChangeListener {

	final AddFriendActivity activity;

	AddFriendSearchListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void changeListener(String text) {
		if (StringUtil.isEmpty(text)) {
			this.activity.listView.setVisibility(View.GONE);
			this.activity.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			this.activity.listView.setVisibility(View.VISIBLE);
		}
	}

}
