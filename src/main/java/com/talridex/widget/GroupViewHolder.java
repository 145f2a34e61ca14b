/*
 * Looks up and holds the title TextView and the selectButton CheckBox of one row view for
 * MyCreateFansGroupDialog.MyAdapter.
 */
package com.talridex.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talridex.activity.R;

class GroupViewHolder {

	final MyCreateFansGroupDialog.MyAdapter adapter;
	public TextView titleView;
	public CheckBox checkBox;

	GroupViewHolder(
			MyCreateFansGroupDialog.MyAdapter adapter, View view) {
		this.adapter = adapter;
		titleView = (TextView) view.findViewById(R.id.title);
		checkBox = (CheckBox) view.findViewById(R.id.selectButton);
	}
}
