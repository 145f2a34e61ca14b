/*
 * Holds the views of one merchant topic row for MerchantTopicAdapter to bind. The constructor
 * finds each child of the inflated row, shows the merchant icon with a fixed image and hides the
 * share icon. It also builds a NineImageGrid over the thumbnail layout and gives the footer image
 * a square size from the adapter's dmWidth. The adapter's context and dmWidth must be set before a
 * holder is built.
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

class MerchantTopicViewHolder {
	TextView nameText;
	TextView titleText;
	TextView timeText;
	TextView contentText;
	ImageView avatarImage;
	ImageView vipIcon;

	RelativeLayout footerLayout;
	ImageView thumbImage;
	ImageView photoImage;
	MyGridView gridView;
	TextView tagText;
	View divider;	

	View bottomDivider;
	
	RelativeLayout headerLayout;
	NineImageGrid avatarHelper;
	RelativeLayout imageContainer;
	
	TextView countText;
	ImageView praiseIcon;
	ImageView commentIcon;
	ImageView shareIcon;
	final MerchantTopicAdapter adapter;
	public MerchantTopicViewHolder(MerchantTopicAdapter adapter,
			View headerView){
		this.adapter = adapter;
		titleText = (TextView) headerView
				.findViewById(R.id.title_textview);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.avatar_image_textview);
		thumbImage = (ImageView)headerView
				.findViewById(R.id.avatar_image);
		timeText = (TextView) headerView
				.findViewById(R.id.time_text);
		contentText = (TextView) headerView
				.findViewById(R.id.content_text_view);
		// Here nameText holds name_text and contentText holds content_text_view, while
		// ExperienceViewHolder maps those two ids to contentText and dateText.
		nameText = (TextView) headerView
				.findViewById(R.id.name_text);
		vipIcon = (ImageView) headerView
				.findViewById(R.id.group_image);
		vipIcon.setImageResource(R.drawable.onlinemore_merchant_icon);
		// The icon is forced visible for every row, so any hiding has to happen after the holder
		// is built.
		vipIcon.setVisibility(ImageView.VISIBLE);
		headerLayout = (RelativeLayout)headerView
				.findViewById(R.id.thumb_layout);
		// The helper wraps headerLayout, which is why that layout is looked up first.
		avatarHelper = new NineImageGrid(adapter.context, headerLayout);
		praiseIcon = (ImageView)headerView
				.findViewById(R.id.praise_icon);
		countText = (TextView) headerView
				.findViewById(R.id.praise_text);
		commentIcon = (ImageView)headerView
				.findViewById(R.id.comment_icon);
		shareIcon = (ImageView)headerView
				.findViewById(R.id.share_icon);
		
		// imageContainer holds footer_layout and footerLayout holds flow_thumb_layout_view, the
		// reverse of ExperienceViewHolder, so bind by id and not by field name.
		imageContainer = (RelativeLayout)headerView
				.findViewById(R.id.footer_layout);
		photoImage = (ImageView)headerView
				.findViewById(R.id.footer_image);
		// Width and height are both dmWidth minus the pixel value of 24 dp, so the image is
		// square. For example, with dmWidth 720 and 24 dp converting to 48, it is 672 by 672.
		photoImage.setLayoutParams(new RelativeLayout.LayoutParams(
				adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24), adapter.dmWidth
						- CommonUtils.dpToPx(adapter.context, 24)));
		footerLayout = (RelativeLayout) headerView
				.findViewById(R.id.flow_thumb_layout_view);
		gridView = (MyGridView) headerView
				.findViewById(R.id.thumb_view);
		tagText = (TextView)headerView
				.findViewById(R.id.tag_text);
		divider = (View) headerView
				.findViewById(R.id.ViewedLayout);
		// The share icon is hidden for every topic row built through this holder.
		shareIcon.setVisibility(ImageView.GONE);
		bottomDivider = headerView.findViewById(R.id.divider_footer);
	}
}
