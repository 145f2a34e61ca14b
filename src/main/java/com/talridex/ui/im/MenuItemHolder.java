/*
 * Holds the icon and label views of one attachment menu item so a recycled view skips the lookups,
 * and centers both when created.
 */
package com.talridex.ui.im;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MenuItemHolder {

	ImageView icon;
	TextView label;
	final AttachmentMenuAdapter adapter;
	
	public MenuItemHolder(AttachmentMenuAdapter adapter , View view){
		this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        label = (TextView) view.findViewById(R.id.tv_label);
        ImageView iv = icon;
        // CENTER keeps the icon at its own size, centered, without scaling it to the view.
        ImageView.ScaleType type = ImageView.ScaleType.CENTER;
        iv.setScaleType(type);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
}
