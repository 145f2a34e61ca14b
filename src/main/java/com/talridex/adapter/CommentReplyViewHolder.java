/*
 * Keeps the single title view of a reply row so the reply adapter can rebind it without calling
 * findViewById again.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class CommentReplyViewHolder {

	final FriendsterCommentReplyAdapter adapter;
	TextView nameView;

	public CommentReplyViewHolder(FriendsterCommentReplyAdapter adapter, View convertView){
		this.adapter = adapter;
		nameView = (TextView) convertView.findViewById(R.id.tv_friend_title);
	}
}
