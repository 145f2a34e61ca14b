/*
 * Holds the views of one shared-item row, each looked up once from the row view, and makes the
 * image a square one fifth of the adapter's dmWidth.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class ShareListViewHolder {
	
		final ShareListAdapter adapter;
		RelativeLayout layoutRoot;
		TextView titleView;
		TextView subtitleView;
		TextView dateView;
		TextView typeView;
		ImageView imageView;
	
		public ShareListViewHolder(ShareListAdapter adapter, View view) {
			this.adapter = adapter;
			layoutRoot = (RelativeLayout) view
					.findViewById(R.id.common_share_txt_layout);
			titleView = (TextView) view
					.findViewById(R.id.common_share_txt_title);
			subtitleView = (TextView) view
					.findViewById(R.id.common_share_txt_subtitle);
			dateView = (TextView) view.findViewById(R.id.common_share_txt_date);
			// The type label is read from the mall_topic_list_title id, so the row layout must
			// declare that id.
			typeView = (TextView) view
					.findViewById(R.id.mall_topic_list_title);
			imageView = (ImageView) view
					.findViewById(R.id.myspace_fans_list_avatar);
			// New RelativeLayout params replace the ones from the layout, so any XML margins or
			// rules on the image are lost. With dmWidth 1080 the image is 216 x 216.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(adapter.dmWidth / 5,
					adapter.dmWidth / 5));
		}
	
	}
