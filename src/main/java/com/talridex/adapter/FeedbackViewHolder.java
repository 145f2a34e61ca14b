/*
 * Caches the name, date, content, divider, reply and picture-grid views of one feedback row for
 * the feedback adapter to rebind.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;

/**
 * ViewHolder类
 *
 */
class FeedbackViewHolder {

	final FeedbackListAdapter adapter;
	TextView nameView;
	TextView dateView;
	TextView contentView;
	View divider;
	TextView replyView;
	MyGridView picGrid;

	public FeedbackViewHolder(FeedbackListAdapter adapter, View convertView){
		this.adapter = adapter;
		nameView = (TextView) convertView.findViewById(R.id.tv_feedback_name);
		dateView = (TextView) convertView.findViewById(R.id.tv_feedback_date);
		contentView = (TextView) convertView.findViewById(R.id.tv_feedback_content);
		divider = convertView.findViewById(R.id.exp_divider);
		replyView = (TextView) convertView.findViewById(R.id.tv_reply);
		picGrid = (MyGridView) convertView.findViewById(R.id.gv_feedback_grid);
		// The picture grid starts hidden. A reused row keeps whatever visibility the last bind
		// gave it, so binding has to set the visibility both ways.
		picGrid.setVisibility(View.GONE);
	}
}
