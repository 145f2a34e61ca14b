/*
 * Caches the avatar, name, time, date and status views of a greeting row. The status view starts
 * hidden, and the adapter's setImageViewWidth sizes the avatar.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * 自定义ViewHolder类
 *
 */
class GreetViewHolder {

	final GreetAdapter adapter;
	public ImageView avatarView;
	public TextView nameView;
	public TextView timeView;
	public TextView dateView;
	public TextView statusView;

	GreetViewHolder(GreetAdapter adapter, View convertView){
		this.adapter = adapter;
		avatarView = (ImageView) convertView.findViewById(R.id.iv_greet_avatar);
		nameView = (TextView) convertView.findViewById(R.id.tv_exper_list_details_title);
		timeView = (TextView) convertView.findViewById(R.id.tv_greet_time);
		dateView = (TextView) convertView.findViewById(R.id.tv_exper_item_date);
		statusView = (TextView) convertView.findViewById(R.id.tv_greet_status);
		statusView.setVisibility(View.GONE);
		// Sizing runs once per holder, so a recycled row keeps the avatar size set here.
		adapter.setImageViewWidth(avatarView);
	}

}
