package com.talridex.widget;

import android.view.View;

/**
 * Told which tag of a RandomGridView was tapped.
 */
public interface OnTagClickListener {

	/**
	 * @param parent the RandomGridView holding the tag
	 * @param position the tag's index in the list passed to showTags
	 */
	void onTagClick(View parent, int position);
}
