/*
 * Caches the logo, label and button views of one address row and sizes the logo as a square one
 * ninth of the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class AddressViewHolder {
    public TextView textView;
    public Button button;
    public ImageView imageView;

    final AddressAdapter adapter;
	
	AddressViewHolder(AddressAdapter adapter, View view) {
		this.adapter = adapter;
		imageView =(ImageView)view.findViewById(R.id.addresslist_logo_img);
		textView =(TextView)view.findViewById(R.id.addresslist_tv);
		button =(Button)view.findViewById(R.id.addresslist_btn);
		// Index 0 of getScreenSize is used as the width, so a 1080-pixel screen gives a logo of
		// 1080 / 9 = 120 pixels on each side; integer division drops any remainder.
		int width = CommonUtils.getScreenSize(adapter.context)[0];
		int PhotoSize = width/9;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = PhotoSize;
		params.height = PhotoSize;
		imageView.setLayoutParams(params);
	}
}
