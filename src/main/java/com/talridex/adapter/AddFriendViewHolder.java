/*
 * Holds the avatar, name and action-button views of one add-friend row, and when built makes the
 * avatar a square one ninth of the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class AddFriendViewHolder {
	public TextView name;
	public Button actionButton;
	public ImageView avatar;
	final AddFriendAdapter adapter;

	AddFriendViewHolder(AddFriendAdapter adapter, View view) {

		this.adapter = adapter;
		/* 初始化界面 */
		this.avatar = (ImageView) view.findViewById(R.id.header_image);
		this.name = (TextView) view.findViewById(R.id.tv_name);
		this.actionButton = (Button) view.findViewById(R.id.tv_state);
		// 这里控制ImageView大小
		Integer[] sizeList = CommonUtils.getScreenSize(adapter.context);
		// The first entry of CommonUtils.getScreenSize is used as the screen width in pixels.
		int widthScreen = sizeList[0];
		// Integer division, so a 1080-pixel-wide screen gives a 120-pixel avatar; the same value
		// goes into both width and height.
		int size = widthScreen / 9;
		ViewGroup.LayoutParams mParams = avatar.getLayoutParams();
		mParams.width = size;
		mParams.height = size;
		avatar.setLayoutParams(mParams);
	}
}
