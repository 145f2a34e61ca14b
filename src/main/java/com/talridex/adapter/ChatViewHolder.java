/*
 * Holds the views of one chat row so they are looked up only once for each inflated view. The
 * constructor sets only adapter, so every view field stays null until it is assigned.
 */
package com.talridex.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatViewHolder {
	ImageView avatarImage;
	TextView timeText;
	TextView nameText;
	ProgressBar progressBar;
	RelativeLayout bubbleLayout;
	ImageButton retryButton;
	ImageView pictureImage;
	TextView durationText;
	TextView statusText;
	ImageView readIcon;
	RelativeLayout contentLayout;
	ImageView voiceIcon;
	int viewType; //保存消息型
	final ChatAdapter adapter;
	ChatViewHolder(ChatAdapter adapter){
		this.adapter = adapter;
	}
}
