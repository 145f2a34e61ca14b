/*
 * Holds the views of one experience row so the adapter can bind them without repeated findViewById
 * calls. The constructor looks up each child of the inflated row and gives the status icon a fixed
 * image. It builds a NineImageGrid helper over the thumbnail layout and sizes the large footer
 * image from adapter.dmWidth. The adapter's context and dmWidth must be set before a holder is
 * created.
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

class ExperienceViewHolder {
	TextView titleText;
	TextView subText;
	TextView dateText;
	TextView contentText;
	TextView tagText;
	ImageView avatarImage;
	ImageView iconImage;
	View divider;	
	View bottomDivider;
	
	RelativeLayout layoutBox;
	NineImageGrid avatarHelper;
	RelativeLayout footerLayout;
	RelativeLayout imageContainer;
	ImageView praiseIcon;
	TextView countText;
	ImageView photoImage;
	ImageView commentIcon;
	ImageView shareIcon;
	MyGridView gridView;
	final NewFriendInfoExpAdapter adapter;
	
	public ExperienceViewHolder(NewFriendInfoExpAdapter adapter,View headerView){
		this.adapter = adapter;
		titleText = (TextView) headerView
				.findViewById(R.id.title_textview);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.avatar_image_textview);
		subText = (TextView)headerView
				.findViewById(R.id.time_text);
		// The fields do not match the ids one to one: dateText holds content_text_view and
		// contentText holds name_text, so check the ids before binding text.
		dateText = (TextView) headerView
				.findViewById(R.id.content_text_view);
		contentText = (TextView) headerView
				.findViewById(R.id.name_text);
		iconImage = (ImageView) headerView
				.findViewById(R.id.group_image);
		// The icon image is set here for every row, and its visibility is left to the layout or
		// the adapter.
		iconImage.setImageResource(R.drawable.onlinemore_merchant_icon);
		layoutBox = (RelativeLayout)headerView
				.findViewById(R.id.thumb_layout);
		// The helper wraps layoutBox, so layoutBox must be looked up before this line.
		avatarHelper = new NineImageGrid(adapter.context, layoutBox);
		praiseIcon = (ImageView)headerView
				.findViewById(R.id.praise_icon);
		countText = (TextView) headerView
				.findViewById(R.id.praise_text);
		commentIcon = (ImageView)headerView
				.findViewById(R.id.comment_icon);
		shareIcon = (ImageView)headerView
				.findViewById(R.id.share_icon);
		footerLayout = (RelativeLayout)headerView
				.findViewById(R.id.footer_layout);
		photoImage = (ImageView)headerView
				.findViewById(R.id.footer_image);
		// Width and height are both dmWidth minus the pixel value of 24 dp, so the image is
		// square. For example, with dmWidth 1080 and 24 dp converting to 72, it is 1008 by 1008.
		photoImage.setLayoutParams(new RelativeLayout.LayoutParams(
				adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24), adapter.dmWidth
						- CommonUtils.dpToPx(adapter.context, 24)));
		// Here imageContainer holds flow_thumb_layout_view and footerLayout holds footer_layout,
		// while MerchantTopicViewHolder pairs these field names with the opposite ids.
		imageContainer = (RelativeLayout) headerView
				.findViewById(R.id.flow_thumb_layout_view);
		gridView = (MyGridView) headerView
				.findViewById(R.id.thumb_view);
		tagText = (TextView)headerView
				.findViewById(R.id.tag_text);
		divider = (View) headerView
				.findViewById(R.id.ViewedLayout);
		bottomDivider = headerView.findViewById(R.id.divider_footer);
	}
}
