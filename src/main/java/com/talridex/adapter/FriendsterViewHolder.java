/*
 * Caches the views of one feed row and sizes some of them from static values on FriendsterAdapter.
 * dmWidth sets the avatar and praise icon squares, and pandWith pads the praise count. These
 * statics must be set before a holder is constructed, because they are read at that point.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyListView;

public class FriendsterViewHolder {

	RelativeLayout rowLayout;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	TextView dateView;
	TextView replyView;
	TextView likeView;
	TextView shareView;
	TextView countView;
	
	ImageView praiseIcon;
	ImageView avatarView;
	MyListView commentList;
	View divider;

	public FriendsterViewHolder(View convertView){
		avatarView = (ImageView) convertView.findViewById(R.id.iv_chat);
		// The avatar side is dmWidth / 9 with integer division, for example 1080 gives 120 pixels.
		// The new RelativeLayout params drop any layout rules set in XML.
		avatarView.setLayoutParams(new RelativeLayout.LayoutParams(FriendsterAdapter.dmWidth/9, FriendsterAdapter.dmWidth/9));
		praiseIcon = (ImageView) convertView.findViewById(R.id.iv_exp_praise);
		// The praise icon side is dmWidth / 7, so 1080 gives 154 (1080 / 7 is 154.28, truncated).
		praiseIcon.setLayoutParams(new RelativeLayout.LayoutParams(FriendsterAdapter.dmWidth/7, FriendsterAdapter.dmWidth/7));
		
		nameView = (TextView) convertView.findViewById(R.id.tv_exper_list_time);
		timeView = (TextView) convertView.findViewById(R.id.tv_friend_time);
		contentView = (TextView) convertView.findViewById(R.id.tv_exper_list_details_title);
		dateView = (TextView) convertView.findViewById(R.id.tv_exper_item_date);
		replyView = (TextView) convertView.findViewById(R.id.tv_e_x_reply);
		likeView = (TextView) convertView.findViewById(R.id.tv_e_x_like);
		shareView = (TextView) convertView.findViewById(R.id.tv_e_x_share);
		commentList = (MyListView) convertView.findViewById(R.id.lv_friend_list);
		rowLayout = (RelativeLayout) convertView.findViewById(R.id.fl_action_layout);
		countView = (TextView) convertView.findViewById(R.id.tv_praise_count);
		// The same pandWith value pads all four sides of the count view.
		countView.setPadding(FriendsterAdapter.pandWith, FriendsterAdapter.pandWith, FriendsterAdapter.pandWith, FriendsterAdapter.pandWith);
		divider = convertView.findViewById(R.id.v_exp_divider);
	}
}
