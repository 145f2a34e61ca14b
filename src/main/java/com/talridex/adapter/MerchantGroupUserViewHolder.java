/*
 * Holds a group member cell's views and sizes them to one sixth of the adapter's dmWidth. The name
 * text gets that width and is centered, and the avatar becomes a square of that side with its
 * image centered and unscaled. With dmWidth 1080, each is 180 px.
 */
package com.talridex.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantGroupUserViewHolder {
	final MerchantGroupUserAdapter adapter;
	TextView nameText;
	ImageView avatarImage;
	ImageView iconImage;

	MerchantGroupUserViewHolder(MerchantGroupUserAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.nameText = (TextView) itemView
				.findViewById(R.id.memb_adapter_name);
		this.avatarImage = (ImageView) itemView
				.findViewById(R.id.memb_adapter_avatar);
		this.iconImage = (ImageView) itemView
				.findViewById(R.id.memb_adapter_icon);
		nameText.setWidth(adapter.dmWidth / 6);
		nameText.setGravity(Gravity.CENTER_HORIZONTAL);
		avatarImage.setLayoutParams(new RelativeLayout.LayoutParams(adapter.dmWidth / 6,
				adapter.dmWidth / 6));
		avatarImage.setScaleType(ImageView.ScaleType.CENTER);
	}
}
