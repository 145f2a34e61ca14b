/*
 * Finds a group member cell's name, avatar and delete icon, and sizes the name and avatar to one
 * sixth of the adapter's dmWidth.
 */
package com.talridex.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class GroupUserViewHolder {
	TextView name;
	ImageView avatar;
	ImageView deleteButton;
	final GroupUserAdapter adapter;

	GroupUserViewHolder(GroupUserAdapter adapter, View view) {
		this.adapter = adapter;
		name = (TextView) view.findViewById(R.id.member_name);
		avatar = (ImageView) view.findViewById(R.id.member_avatar);
		deleteButton = (ImageView) view.findViewById(R.id.btn_del);
		// 群成员显示设置布局
		name.setWidth(adapter.dmWidth / 6);
		name.setGravity(Gravity.CENTER_HORIZONTAL);
		avatar.setLayoutParams(new RelativeLayout.LayoutParams(
				adapter.dmWidth / 6, adapter.dmWidth / 6));
		avatar.setScaleType(ImageView.ScaleType.CENTER);
	}

}
