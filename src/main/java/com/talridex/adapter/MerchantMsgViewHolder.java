/*
 * Caches the image, title, time, content and count views of one message row, then has the adapter
 * size the image.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantMsgViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView countView;
    public TextView timeView;
    public TextView contentView;

    final MerchantMsgAdapter adapter;
	
	MerchantMsgViewHolder(MerchantMsgAdapter adapter, View view) {
		this.adapter = adapter;
        imageView = (ImageView) view.findViewById(R.id.tab_address_logo_img);
        titleView = (TextView) view.findViewById(R.id.tab_address_tv_title);
        timeView = (TextView) view.findViewById(R.id.tab_address_tv_time);
        contentView = (TextView) view.findViewById(R.id.tab_address_tv_content);
        countView = (TextView) view.findViewById(R.id.tab_address_tv_count);
        // Sizing has to run after the lookup because setImageViewWidth needs the ImageView that
        // was found; a layout without that id would pass null.
        adapter.setImageViewWidth(imageView);
	}
}
