/*
 * Looks up and caches the child views of one experience row and does the setup that depends on the
 * adapter. It builds a NineImageGrid over the picture layout, sets the level icon once, and makes
 * the large photo square. The adapter's context and dmWidth must be set before any holder is
 * created, because both are read here.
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
 * 自定义ViewHolder类
 *
 */
class ExpListViewHolder {

	final ExpListAdapter adapter;
	ImageView photoView;
	RelativeLayout photoLayout;
	NineImageGrid imageLoader;
	ImageView likeIcon;
	ImageView shareIcon;
	ImageView commentIcon;
	ImageView avatarView;
	ImageView levelIcon;
	TextView timeView;
	TextView titleView;
	TextView contentView;
	TextView dateView;
	TextView statusView;
	RelativeLayout headerLayout;
	RelativeLayout actionLayout;
	MyGridView gridView;
	TextView countView;
	View dividerView;
	View footerView;

	public ExpListViewHolder(ExpListAdapter adapter, View convertView){
		this.adapter = adapter;
		titleView = (TextView) convertView.findViewById(R.id.tv_exper_list_details_title);
		avatarView = (ImageView) convertView.findViewById(R.id.iv_exper_list_img);
		timeView = (TextView) convertView.findViewById(R.id.tv_exper_list_time);
		dateView = (TextView) convertView.findViewById(R.id.tv_exper_item_date);;
		contentView = (TextView) convertView.findViewById(R.id.tv_exper_list_content);
		levelIcon = (ImageView) convertView.findViewById(R.id.exp_img_level);
		// The level icon gets its drawable once, when the holder is created, and keeps it each
		// time the row is reused.
		levelIcon.setImageResource(R.drawable.ic_head_level);
		photoLayout = (RelativeLayout) convertView.findViewById(R.id.exp_layout_pics);
		// Each holder owns its own NineImageGrid, tied to this row's picture layout, so the grid
		// is reused together with the row.
		imageLoader = new NineImageGrid(adapter.context, photoLayout);
		shareIcon = (ImageView) convertView.findViewById(R.id.iv_exper_e_x);
		statusView = (TextView) convertView.findViewById(R.id.tv_exp_status);
		likeIcon = (ImageView) convertView.findViewById(R.id.iv_exper_list_like);
		commentIcon = (ImageView) convertView.findViewById(R.id.iv_exper_list_comment);

		headerLayout = (RelativeLayout) convertView.findViewById(R.id.exp_layout_header);
		photoView = (ImageView) convertView.findViewById(R.id.exp_photo);
		// The photo side is dmWidth minus 24 dp in pixels. For example, dmWidth 1080 at 3x density
		// gives 1080 - 72 = 1008 pixels each way. The new params replace any layout rules set in
		// XML.
		photoView.setLayoutParams(new RelativeLayout.LayoutParams(adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24), adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24)));

		actionLayout = (RelativeLayout) convertView.findViewById(R.id.exp_layout_action);
		gridView = (MyGridView) convertView.findViewById(R.id.exp_comment_imggrid);
		countView = (TextView) convertView.findViewById(R.id.exp_reply_names);

		dividerView = convertView.findViewById(R.id.exp_divider);
		footerView = convertView.findViewById(R.id.exp_footer);
	}
}
