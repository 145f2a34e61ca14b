/*
 * Caches the widgets of one suggestion row, from the avatar and name to the like and comment
 * counters, looked up by id once so each bind reuses them.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;

class MerchantCompleteViewHolder {
	final MerchantCompleteAdapter adapter;

	public MerchantCompleteViewHolder(MerchantCompleteAdapter adapter,
			View view) {
		this.adapter = adapter;
		avatar = (ImageView) view.findViewById(R.id.iv_avatar_item_merchant_q);
		name = (TextView) view.findViewById(R.id.tv_name_item_merchant_q);
		badge = (ImageView) view.findViewById(R.id.iv_badge_item_merchant_q);
		time = (TextView) view.findViewById(R.id.tv_time_item_merchant_q);
		flag = (ImageView) view.findViewById(R.id.iv_flag_item_merchant_q);
		// The flag icon starts out GONE, which also removes its space from the layout, so a bind
		// that needs it must make it visible again.
		flag.setVisibility(View.GONE);
		content = (TextView) view.findViewById(R.id.tv_content_item_merchant_q);
		// The cast requires a MyGridView at this id; any other type throws ClassCastException.
		imageGrid = (MyGridView) view.findViewById(R.id.merchant_image_gridview);
		likeCount = (TextView) view.findViewById(R.id.tv_praise);
		commentCount = (TextView) view.findViewById(R.id.tv_comment);
	}

	ImageView avatar; // 头像

	TextView name; // 用户名

	ImageView badge; // 类型

	ImageView flag; // 标识

	TextView time; // 时间戳

	TextView content; // 内容

	MyGridView imageGrid; // 图片列表

	TextView likeCount;// 赞个数

	TextView commentCount;// 评论个数
}
