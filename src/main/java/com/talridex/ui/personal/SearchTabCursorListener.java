/*
 * Shows the search cursor when the view's height shrinks and hides it otherwise. For example, 1200
 * to 700 shows it, while an equal height hides it. Nothing happens when searchEdit is null.
 */
package com.talridex.ui.personal;

import com.talridex.widget.SizeChangeCallback;

class SearchTabCursorListener implements SizeChangeCallback {

	final SearchTabInfoActivity activity;
	
	SearchTabCursorListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (h < oldh && activity.searchEdit != null) {
			activity.searchEdit
					.setCursorVisible(true);
		} else if (activity.searchEdit != null) {
			activity.searchEdit
					.setCursorVisible(false);
		}
	}
}
