/*
 * Holds the views of one feedback row, found once by id in the row view. The field names and ids
 * do not match one to one: nameText is bound to adapter_topic_content, contentText to
 * adapter_topic_time and timeText to adapter_userinfo_discuss_content. Any change must therefore
 * follow the ids, not the names.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;

class MerchantFeedBackViewHolder {
	final MerchantFeedBackAdapter adapter;
	ImageView avatarImage;// 头像
	ImageView photoImage; // 图片
	TextView nameText; // 名字
	TextView contentText; // 内容
	ImageView actionImage;
	TextView timeText;// 时间
	MyGridView photoGrid; // 图集
	View footerView; // 脚注
	TextView countText; // 点赞数量
	TextView replyText; // 回复

	public MerchantFeedBackViewHolder(MerchantFeedBackAdapter adapter, View view) {
		this.adapter = adapter;
		this.avatarImage = (ImageView) view
				.findViewById(R.id.adapter_feedback_avatar);
		this.photoImage = (ImageView) view
				.findViewById(R.id.adapter_feedback_photo);
		this.nameText = (TextView) view.findViewById(R.id.adapter_topic_content);
		this.contentText = (TextView) view.findViewById(R.id.adapter_topic_time);
		this.actionImage = (ImageView) view
				.findViewById(R.id.adapter_feedback_action);
		this.timeText = (TextView) view
				.findViewById(R.id.adapter_userinfo_discuss_content);
		this.photoGrid = (MyGridView) view.findViewById(R.id.adapter_footer_photo);
		this.footerView = view.findViewById(R.id.adapter_feedback_footer);
		this.countText = (TextView) view.findViewById(R.id.adapter_feedback_count);
		this.replyText = (TextView) view.findViewById(R.id.adapter_feedback_reply);
	}
}
