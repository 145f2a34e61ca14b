/*
 * Binds the avatar, name and invite button views of a Weibo friend row, sets the button label and
 * sizes the avatar from the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

class WeiboFriendViewHolder {
	final WeiboFriendAdapter adapter;
	ImageView avatarImage;
	TextView nameText;
	Button inviteButton;

	public WeiboFriendViewHolder(WeiboFriendAdapter adapter, View view) {
		this.adapter = adapter;

		avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
		nameText = (TextView) view.findViewById(R.id.nameText);
		inviteButton = (Button) view.findViewById(R.id.inviteButton);
		inviteButton.setText("邀请");

		// avatar 边长取屏幕宽度的九分之一
		int displayWidth= CommonUtils.getScreenSize(adapter.context)[0];
		ViewGroup.LayoutParams params=avatarImage.getLayoutParams();
		// Integer division: a 1080-pixel wide screen gives a 120 by 120 avatar, and a 1000-pixel
		// screen gives 111.
		params.width=displayWidth/9;
		params.height=displayWidth/9;
		avatarImage.setLayoutParams(params);
	}
}
