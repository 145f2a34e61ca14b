/*
 * Records a checkbox change for one menu row in the adapter's map, keyed by position, so a later
 * change replaces the earlier value. It then posts empty message 3 to the adapter's handler.
 */
package com.talridex.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * @ClassName MenuCheckedChangeListener
 */
class MenuCheckedChangeListener implements OnCheckedChangeListener {

    final ABCMenuAdapter adapter;
	private final int position;

	MenuCheckedChangeListener(ABCMenuAdapter menuAdapter, int position) {
		this.adapter = menuAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.map.put(position, isChecked);
		adapter.handler.sendEmptyMessage(3);
	}
}
