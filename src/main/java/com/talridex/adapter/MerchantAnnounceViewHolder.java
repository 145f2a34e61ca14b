/*
 * Caches the icon, title, time text and image grid of one announcement row, looked up by id once
 * so later binds reuse them.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;

class MerchantAnnounceViewHolder{
		ImageView icon;
		TextView time;
		TextView title;
		MyGridView imageGrid;
		final MerchantAnnounceAdapter adapter;
		public MerchantAnnounceViewHolder(MerchantAnnounceAdapter adapter,View view){
			this.adapter = adapter;
			title = (TextView) view.findViewById(R.id.tv_name_item_notify_list);
			icon = (ImageView) view.findViewById(R.id.iv_icon_item_notify_list);
			time = (TextView) view.findViewById(R.id.tv_content_item_merchant_q);
			// The cast requires the view at this id to be a MyGridView; any other type throws
			// ClassCastException here.
			imageGrid = (MyGridView) view.findViewById(R.id.merchant_image_gridview);
		}

	}
