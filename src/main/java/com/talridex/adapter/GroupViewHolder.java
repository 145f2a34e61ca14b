/*
 * Holds a group row's name and avatar views, and makes the avatar a square one eighth of the
 * screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class GroupViewHolder {
	public TextView name;
	public ImageView avatar;
	final GroupAdapter adapter;

	GroupViewHolder(GroupAdapter adapter, View view) {
		this.adapter = adapter;
		/* 初始化界面 */
		this.avatar = (ImageView) view
				.findViewById(R.id.name_title_image);
		this.name = (TextView) view.findViewById(R.id.friend_nick_name);
		// 这里控制ImageView大小
		Integer[] sizeList = CommonUtils.getScreenSize((adapter.context));
		int widthScreen = sizeList[0];
		// Integer division: a 1080-pixel screen gives 135 pixels for both sides, and a 1000-pixel
		// screen gives 125.
		int size = widthScreen / 8;
		ViewGroup.LayoutParams mParams = avatar.getLayoutParams();
		mParams.width = size;
		mParams.height = size;
		avatar.setLayoutParams(mParams);
	}
}
