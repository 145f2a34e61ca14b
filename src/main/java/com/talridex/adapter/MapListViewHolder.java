/*
 * Caches the child views of one MapListAdapter row, found by id in the inflated row view when the
 * holder is constructed.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class MapListViewHolder {

	final MapListAdapter adapter;

	public MapListViewHolder(MapListAdapter mapListAdapter, View view) {
		adapter = mapListAdapter;
		this.badge = ((ImageView) view.findViewById(R.id.lv_icon_badge));
		// The badge is forced visible once, when the holder is made, whatever visibility the
		// layout declares for it.
		this.badge.setVisibility(View.VISIBLE);
		this.icon = ((ImageView) view.findViewById(R.id.lv_icon));
		this.name = ((TextView) view.findViewById(R.id.lv_title));
		// address holds the tv_title view and name holds lv_title, so the field names do not
		// mirror the ids.
		this.address = ((TextView) view.findViewById(R.id.tv_title));
		this.infoContainer = ((LinearLayout) view
				.findViewById(R.id.lv_age_sex_sign));
		this.age = ((TextView) view.findViewById(R.id.lv_age));
		this.signature = ((TextView) view.findViewById(R.id.lv_sign));
		// location holds the lv_distance view.
		this.location = ((TextView) view.findViewById(R.id.lv_distance));
	}

	ImageView badge;
	ImageView icon;
	TextView name;
	TextView address;
	LinearLayout infoContainer;
	TextView age;
	TextView signature;
	TextView location;
}
