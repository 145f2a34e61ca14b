/*
 * Holds the title and icon views of one share grid cell, found once from the cell view so the
 * adapter can rebind them when the cell is reused.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class ShareViewHolder {

		final ShareAdapter adapter;
		TextView titleView;
		ImageView iconView;
	
		public ShareViewHolder(ShareAdapter adapter, View view) {
			this.adapter = adapter;
			titleView = (TextView) view
					.findViewById(R.id.common_share_gridview_title);
			iconView = (ImageView) view
					.findViewById(R.id.common_share_gridview_icon);
	
		}
	
	}
