/*
 * Finds the title, subtitle and icon views of one map list row once, when the row is inflated, so
 * the adapter can rebind them without further lookups.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantMapViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;

    final MerchantMapAdapter adapter;
	
	public MerchantMapViewHolder(MerchantMapAdapter adapter, View view) {
		this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.list_item_map_title);
        subtitleView = (TextView) view.findViewById(R.id.list_item_map_subtitle);
        iconView = (ImageView) view.findViewById(R.id.list_item_map_icon);
	}
}
