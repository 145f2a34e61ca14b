package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * Caches the views of one map list row.
 */
class MapListViewHolder {

	final MapListAdapter adapter;

	public MapListViewHolder(MapListAdapter mapListAdapter, View holder2) {
		adapter = mapListAdapter;
		this.badge = ((ImageView) holder2.findViewById(R.id.lv_icon_badge));
		// The badge is made visible once here, so a recycled row always shows it.
		this.badge.setVisibility(View.VISIBLE);
		this.icon = ((ImageView) holder2.findViewById(R.id.lv_icon));
		this.name = ((TextView) holder2.findViewById(R.id.lv_title));
		// The address is bound to the tv_title view, not a separate address view.
		this.address = ((TextView) holder2.findViewById(R.id.tv_title));
		this.infoContainer = ((LinearLayout) holder2
				.findViewById(R.id.lv_age_sex_sign));
		this.age = ((TextView) holder2.findViewById(R.id.lv_age));
		this.signature = ((TextView) holder2.findViewById(R.id.lv_sign));
		this.location = ((TextView) holder2.findViewById(R.id.lv_distance));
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
