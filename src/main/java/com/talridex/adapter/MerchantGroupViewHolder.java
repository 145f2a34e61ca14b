/*
 * Holds a group row's avatar and name views and makes the avatar a square one seventh of the
 * screen width from CommonUtils.getScreenSize. It edits the avatar's existing layout params. With
 * a 1080 px screen, the side is 1080 / 7 = 154 px after integer division.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class MerchantGroupViewHolder {
	final MerchantGroupAdapter adapter;
	public ImageView avatarImage;
	public TextView nameText;

	MerchantGroupViewHolder(MerchantGroupAdapter adapter, View view) {
		this.adapter = adapter;
		this.avatarImage = (ImageView) view.findViewById(R.id.head_img);
		this.nameText = (TextView) view.findViewById(R.id.adapter_topic_title);

		// 图片宽度
		int imageWidth = CommonUtils.getScreenSize(adapter.context)[0] / 7;
		ViewGroup.LayoutParams lp = avatarImage.getLayoutParams();
		lp.height = imageWidth;
		lp.width = imageWidth;
		avatarImage.setLayoutParams(lp);
	}
}
