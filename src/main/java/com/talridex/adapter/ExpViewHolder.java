/*
 * Caches the child views of one experience list row so they can be reused without repeated
 * lookups. The constructor does every findViewById call against the inflated row, builds a
 * NineImageGrid over the tag layout, and sizes the main photo from the adapter's screen width. It
 * reads the adapter's context and dmWidth while it is being built, so both must already be set
 * when the first holder is created.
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

/**
 * The view fields are package-private, so code in the same package can read and set them directly.
 */
class ExpViewHolder {
	TextView titleText;
	TextView contentText;
	TextView footerText;
	TextView nameText;
	TextView dateText;
	TextView countText;
	MyGridView imageGrid;
	View divider;
	ImageView likeIcon;
	ImageView replyIcon;
	ImageView shareIcon;
	ImageView commentIcon;
	ImageView avatar;
	RelativeLayout tagLayout;
	NineImageGrid tagHelper;
	RelativeLayout footerLayout;
	View bottomDivider;
	ImageView photo;
	RelativeLayout bottomLayout;
	final SeachExpAdapter adapter;

	public ExpViewHolder(SeachExpAdapter experienceListAdapter, View convertView) {
		adapter = experienceListAdapter;
		titleText = (TextView) convertView
				.findViewById(R.id.tv_understand_location_title);
		avatar = (ImageView) convertView.findViewById(R.id.experience_avatar);
		nameText = (TextView) convertView.findViewById(R.id.experience_name);
		dateText = (TextView) convertView.findViewById(R.id.tv_update_time);
		contentText = (TextView) convertView
				.findViewById(R.id.tv_understand_location_content);
		commentIcon = (ImageView) convertView
				.findViewById(R.id.im_experience_comment);
		tagLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_experience_nine_imageGrid);
		// Built once per holder on top of tagLayout, so the tagLayout lookup just above must run
		// first.
		tagHelper = new NineImageGrid(adapter.context, tagLayout);
		shareIcon = (ImageView) convertView.findViewById(R.id.im_experience_forward);
		countText = (TextView) convertView
				.findViewById(R.id.tv_experience_like_count);
		likeIcon = (ImageView) convertView.findViewById(R.id.im_experience_like);
		replyIcon = (ImageView) convertView
				.findViewById(R.id.im_experience_reply);

		bottomLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_understand_location_bottom);
		photo = (ImageView) convertView
				.findViewById(R.id.iv_understand_location_view);
		// The photo becomes a square whose side is the screen width minus 24dp. For example, with
		// dmWidth 1080 and 24dp equal to 72px, each side is 1008px. The new RelativeLayout params
		// replace any rules or margins set in the row's layout XML.
		photo.setLayoutParams(new RelativeLayout.LayoutParams(
				adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24.0F),
				adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24.0F)));

		footerLayout = (RelativeLayout) convertView
				.findViewById(R.id.experience_url_layout);
		imageGrid = (MyGridView) convertView
				.findViewById(R.id.experience_image_grid);
		footerText = (TextView) convertView
				.findViewById(R.id.experience_footer);
		divider = convertView.findViewById(R.id.image_list_divider);
		bottomDivider = convertView.findViewById(R.id.divider);
	}
}
