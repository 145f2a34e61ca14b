/*
 * Looks up the views of one city row once, from the inflated view passed in. The badge, tip and
 * extra views start hidden, so a new row shows only title, subtitle and icon until they are made
 * visible.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

/** 城市选择界面的adapter中的布局类 */
class CityViewHolder {
	TextView titleText;
	TextView subtitleText;
	ImageView iconImage;
	RelativeLayout container;
	View badgeView;
	View tipView;
	View extraView;
	final ABCCitysAdapter adapter;

	public CityViewHolder(ABCCitysAdapter adapter, View view) {
		this.adapter = adapter;
		titleText = (TextView) view.findViewById(R.id.title);
		subtitleText = (TextView) view.findViewById(R.id.subtitle);
		iconImage = (ImageView) view.findViewById(R.id.icon);
		container = (RelativeLayout) view.findViewById(R.id.holder);
		badgeView = view.findViewById(R.id.badge);
		tipView = view.findViewById(R.id.tip);
		extraView = view.findViewById(R.id.extra);
		badgeView.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		extraView.setVisibility(View.GONE);
	}
}
