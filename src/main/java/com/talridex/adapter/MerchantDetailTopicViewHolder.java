/*
 * Holds the views of one topic row, found once by id in the row view so the adapter can reuse them
 * when rows are recycled. The constructor also builds a NineImageGrid over the thumbnail layout
 * and sizes the cover image as a square from the adapter's dmWidth. Because of this, the adapter's
 * dmWidth and context must be set before any holder is built.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;
import com.talridex.util.NineImageGrid;
import com.talridex.widget.MyGridView;

class MerchantDetailTopicViewHolder {
	final MerchantDetailTopicAdapter adapter;
	TextView titleText;// 标题
	ImageView avatarImage;// 头像
	ImageView badgeImage;// 标记图标
	TextView contentText;// 内容
	TextView timeText;// 时间
	TextView countText;// 热度数量
	ImageView thumbImage;
	RelativeLayout thumbLayout;// 点赞图片布局
	NineImageGrid thumbHelper;// 点赞图片布局适配器
	ImageView actionImage; // 是否点赞图标
	TextView actionText; // 是否点赞文字
	ImageView replyImage; // 评论
	ImageView shareImage; // 分享
	RelativeLayout cardLayout; // 点赞评论等栏目
	ImageView coverImage; // 封面图片
	RelativeLayout photoLayout;
	MyGridView photoGrid; // 图集
	TextView footerText; // 脚注文字
	View dividerView;// 分割线
	View bottomView;// 底部

	public MerchantDetailTopicViewHolder(MerchantDetailTopicAdapter adapter, View view) {
		this.adapter = adapter;
		titleText = (TextView) view.findViewById(R.id.adapter_topic_title);
		avatarImage = (ImageView) view.findViewById(R.id.adapter_topic_avatar);
		badgeImage = (ImageView) view.findViewById(R.id.adapter_topic_badge);
		contentText = (TextView) view.findViewById(R.id.adapter_topic_content);
		timeText = (TextView) view.findViewById(R.id.adapter_topic_time);
		countText = (TextView) view.findViewById(R.id.adapter_topic_count);
		thumbImage = (ImageView) view.findViewById(R.id.adapter_topic_thumb);
		thumbLayout = (RelativeLayout) view
				.findViewById(R.id.adapter_topic_thumbnail);
		// This must run after thumbLayout is found, because the grid is built over that layout.
		thumbHelper = new NineImageGrid(adapter.context, thumbLayout);
		actionImage = (ImageView) view.findViewById(R.id.adapter_topic_action);
		actionText = (TextView) view.findViewById(R.id.adapter_topic_thumbnum);
		replyImage = (ImageView) view.findViewById(R.id.adapter_topic_reply);
		shareImage = (ImageView) view.findViewById(R.id.adapter_topic_share);
		cardLayout = (RelativeLayout) view
				.findViewById(R.id.adapter_topic_cardBoard);
		coverImage = (ImageView) view.findViewById(R.id.adapter_topic_cover);
		// Width and height are both dmWidth minus 24dp in pixels, which makes the cover square.
		// With dmWidth 1080 and 24dp giving 72 px, the cover is 1008 by 1008. The params are a new
		// RelativeLayout.LayoutParams, so any margins or rules from the layout file are replaced.
		coverImage.setLayoutParams(new RelativeLayout.LayoutParams(adapter.dmWidth
				- CommonUtils.dpToPx(adapter.context, 24.0F), adapter.dmWidth
				- CommonUtils.dpToPx(adapter.context, 24.0F)));
		photoLayout = (RelativeLayout) view
				.findViewById(R.id.adapter_topic_photoLayout);
		photoGrid = (MyGridView) view.findViewById(R.id.adapter_topic_photo);
		footerText = (TextView) view.findViewById(R.id.adapter_topic_footer);
		dividerView = (View) view.findViewById(R.id.strip);
		bottomView = (View) view.findViewById(R.id.adapter_topic_bottom);

	}

}
