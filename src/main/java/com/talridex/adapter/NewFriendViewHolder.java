/*
 * Caches the avatar, name, description and accept button of a new-friend row and sizes the avatar
 * as a square from the screen size.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class NewFriendViewHolder {
	public ImageView avatar;
	public TextView nameText;
	public TextView descText;
	public Button actionButton;
	final NewFriendAdapter adapter;
	
	NewFriendViewHolder(NewFriendAdapter adapter,View view) {
		this.adapter = adapter;
		avatar = (ImageView) view.findViewById(R.id.icon_exp_img_view);
		nameText = (TextView) view.findViewById(R.id.name_text);
		descText = (TextView) view.findViewById(R.id.desc);
		actionButton = (Button) view
				.findViewById(R.id.accept_button);
		// Takes the first entry of CommonUtils.getScreenSize and divides it by 9 with integer
		// division. For example, 1080 gives a 120 by 120 avatar and 1000 gives 111 by 111.
		int size = CommonUtils.getScreenSize(adapter.context)[0] / 9;
		ViewGroup.LayoutParams params = avatar.getLayoutParams();
		params.width = size;
		params.height = size;
		avatar.setLayoutParams(params);
	}
}
