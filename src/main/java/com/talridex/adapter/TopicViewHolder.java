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
 * Holds the many views of one topic row, found once from the row view, and sets up two pieces at
 * creation. It wraps the header layout in a NineImageGrid bound to the adapter's context, and it
 * makes the cover image a square sized from the adapter's dmWidth. The constructor assigns every
 * field, so the row layout must contain each id it looks up.
 */
class TopicViewHolder {
		final SeachTopicAdapter adapter;
		TextView titleView;
		ImageView thumbView;
		ImageView checkView;
		TextView nameView;
		TextView timeView;
		TextView countView;
		ImageView iconView;

		RelativeLayout headerLayout;
		NineImageGrid layoutHelper;

		ImageView praiseImage;
		TextView contentView;
		ImageView collectImage;
		ImageView shareImage;
		RelativeLayout coverLayout;
		ImageView coverView;
		RelativeLayout praiseLayout;
		MyGridView gridView;
		TextView moreView;
		View dividerTop;
		View dividerBottom;

		public TopicViewHolder(SeachTopicAdapter adapter, View view) {
			this.adapter = adapter;
			titleView = (TextView) view
					.findViewById(R.id.mall_topic_list_title);
			thumbView = (ImageView) view
					.findViewById(R.id.avatar_image);
			checkView = (ImageView) view
					.findViewById(R.id.badge);
			nameView = (TextView) view.findViewById(R.id.name);
			timeView = (TextView) view.findViewById(R.id.time);
			countView = (TextView) view
					.findViewById(R.id.count);
			iconView = (ImageView) view.findViewById(R.id.mall_topic_list_icon);

			headerLayout = (RelativeLayout) view
					.findViewById(R.id.mall_topic_list_headerLayout);
			// Each holder creates its own NineImageGrid over its own headerLayout, so a recycled
			// row keeps its helper. headerLayout must be found before this line.
			layoutHelper = new NineImageGrid(adapter.context, headerLayout);
			praiseImage = (ImageView) view.findViewById(R.id.mall_topic_list_img_m);
			contentView = (TextView) view
					.findViewById(R.id.mall_topic_list_content1);
			collectImage = (ImageView) view.findViewById(R.id.mall_topic_list_img_n);
			shareImage = (ImageView) view.findViewById(R.id.mall_topic_list_img_o);
			coverLayout = (RelativeLayout) view
					.findViewById(R.id.mall_topic_list_layout_k);
			// With dmWidth 1080 on a 3x density screen the side is 1080 - 72 = 1008 px. The new
			// RelativeLayout params replace the XML ones, so any margins or rules set there are
			// lost.
			coverView = (ImageView) view
					.findViewById(R.id.mall_topic_list_cover);
			// 封面图宽高为 dmWidth 减去 24dp
			coverView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							adapter.dmWidth - CommonUtils.dpToPx(adapter.context, 24.0F), adapter.dmWidth
									- CommonUtils.dpToPx(adapter.context, 24.0F)));
			praiseLayout = (RelativeLayout) view
					.findViewById(R.id.mall_topic_list_layout_p);
			gridView = (MyGridView) view
					.findViewById(R.id.mall_topic_list_gridview);
			moreView = (TextView) view
					.findViewById(R.id.mall_topic_list_content2);
			dividerTop = (View) view
					.findViewById(R.id.divider);
			dividerBottom = (View) view
					.findViewById(R.id.mall_topic_list_listView_divider2);
		}

	}
