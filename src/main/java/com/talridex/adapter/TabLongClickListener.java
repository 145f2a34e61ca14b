/*
 * On a long press, shows the tag name of the tab at its position as a toast.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.talridex.widget.DialogUtil;

class TabLongClickListener implements OnLongClickListener {
	final GridViewTabAdapter adapter;
	private final int position;

	TabLongClickListener(GridViewTabAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public boolean onLongClick(View v) {
		DialogUtil.showToast(adapter.context,
				adapter.list.get(position)
						.getTagName());
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
