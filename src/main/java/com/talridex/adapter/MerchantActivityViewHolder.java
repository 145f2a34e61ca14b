package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * Holds the views of one merchant activity row so the adapter can rebind them without repeated
 * lookups.
 */
class MerchantActivityViewHolder {
	TextView time;
	TextView name;
	ImageView photo;
	TextView address;
	TextView status;
	final MerchantActivityAdapter adapter;
	public MerchantActivityViewHolder(MerchantActivityAdapter adapter,View view){
		this.adapter = adapter;
		photo = (ImageView) view.findViewById(R.id.iv_merchant_activity);
	    // The photo is forced to a square of adapter.width on both sides, so every row's image
	    // keeps the same size whatever the source image is.
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adapter.width, adapter.width);
	    photo.setLayoutParams(layoutParams);
	    name = (TextView) view.findViewById(R.id.tv_name);
	    time = (TextView) view.findViewById(R.id.tv_merchant_activity_starttime);
	    address = (TextView) view.findViewById(R.id.tv_merchant_activity_address);
	    status = (TextView) view.findViewById(R.id.tv_merchant_activity_status);
	}
}
