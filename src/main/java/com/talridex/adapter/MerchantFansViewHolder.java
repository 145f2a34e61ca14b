/*
 * Holds one fan row's views, found once by id. As soon as the avatar is found, the adapter sets
 * its width through setImageViewWidth, so the avatar is sized when the holder is built.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantFansViewHolder {
	final MerchantFansAdapter adapter;
	public ImageView avatarImage;
	public TextView nameText;
	public TextView infoText;
	public ImageView actionImage;
	public ImageView statusImage;

	MerchantFansViewHolder(MerchantFansAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.avatarImage = (ImageView) itemView
				.findViewById(R.id.adapter_fans_avatar);
		this.nameText = (TextView) itemView.findViewById(R.id.adapter_fans_name);
		this.infoText = (TextView) itemView.findViewById(R.id.adapter_fans_info);
		this.actionImage = (ImageView) itemView
				.findViewById(R.id.adapter_fans_action);
		this.statusImage = (ImageView) itemView
				.findViewById(R.id.adapter_fans_circle);
		adapter.setImageViewWidth(avatarImage);
	}
}
