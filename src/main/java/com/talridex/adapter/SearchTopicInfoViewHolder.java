/*
 * Holds the title, name, count and thumbnail views of one search topic row, and makes the
 * thumbnail a square one eighth of the screen width.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

final class SearchTopicInfoViewHolder {
		final SearchTopicInfoAdapter adapter;
		TextView titleView;
		TextView nameView;
		TextView countView;
		ImageView thumbView;

		public SearchTopicInfoViewHolder(SearchTopicInfoAdapter adapter, View view) {
			this.adapter = adapter;
			titleView = (TextView) view.findViewById(R.id.mall_topic_list_title);
			nameView = (TextView) view.findViewById(R.id.tv_name);
			countView = (TextView) view.findViewById(R.id.tv_readCount);
			thumbView = (ImageView) view.findViewById(R.id.thumb_view);
			// Index 0 is used as the screen width. Integer division truncates, so a 1080 px wide
			// screen gives a 135 x 135 px thumbnail.
			Integer[] screenSize = CommonUtils.getScreenSize(adapter.mContext);
			int width = screenSize[0].intValue() / 8;
			// Edits the existing params in place, which keeps the parent layout's params type,
			// then sets them again so the view is measured at the new size.
			ViewGroup.LayoutParams params = thumbView.getLayoutParams();
			params.width = width;
			params.height = width;
			thumbView.setLayoutParams(params);

		}
	}
