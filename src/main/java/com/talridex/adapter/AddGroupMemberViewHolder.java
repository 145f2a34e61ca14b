/*
 * Caches the row's widgets for the add-group-member list and, once per holder, makes the check box
 * visible and sizes the avatar to a square one ninth of the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

final class AddGroupMemberViewHolder {

	ImageView avatar;

	TextView title;

	TextView subtitle;

	View divider;

	CheckBox checkBox;
	final AddGroupMemAdapter adapter;

	public AddGroupMemberViewHolder(AddGroupMemAdapter adapter,View view) {
		this.adapter = adapter;
		title = (TextView) view.findViewById(R.id.tv_name);
		subtitle = (TextView) view.findViewById(R.id.tv_username);
		divider = view.findViewById(R.id.vw_title);
		avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		checkBox = (CheckBox) view.findViewById(R.id.ck_isSelect);
		checkBox.setVisibility(View.VISIBLE);
		Integer[] display =  CommonUtils.getScreenSize(adapter.mContext); //获取屏宽高
		int screenWidth = display[0];
		// Integer division keeps the side a whole number: a screen 1080 pixels wide gives a 120 by
		// 120 avatar, and one 720 wide gives 80 by 80.
		int avatarLength = screenWidth/9;
		ViewGroup.LayoutParams params = avatar.getLayoutParams();
		params.width = avatarLength;
		params.height = avatarLength;
		avatar.setLayoutParams(params);
	}
}
