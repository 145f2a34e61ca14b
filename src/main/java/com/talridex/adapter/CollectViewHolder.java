/*
 * Looks up the views of one saved-item row and fixes their look. The title gets 20 px side padding
 * and a 48 px height, while the subtitle, right icon and check box start hidden.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

final class CollectViewHolder {
	TextView titleText;
	TextView subtitleText;
	ImageView iconImage;
	CheckBox checkBox;
	
	public CollectViewHolder(View view) {
		titleText = (TextView) view.findViewById(R.id.title);
		// setPadding and setHeight take raw pixels, so these sizes do not scale with screen
		// density.
		titleText.setPadding(20, 0, 20, 0);
		titleText.setHeight(48);
		subtitleText = (TextView) view.findViewById(R.id.subtitle);
		subtitleText.setVisibility(View.GONE);
		iconImage = (ImageView) view.findViewById(R.id.right_icon);
		iconImage.setVisibility(View.GONE);
		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		checkBox.setVisibility(View.GONE);
	}
}
