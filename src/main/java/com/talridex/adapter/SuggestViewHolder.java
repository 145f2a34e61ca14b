/*
 * Holds the views of one suggestion list row, including its root layout and a MyGridView, each
 * found once when the row is created.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;

class SuggestViewHolder {

		final SuggestListAdapter adapter;
		LinearLayout layoutRoot;

		TextView titleView;
		TextView contentView;
		MyGridView gridView;
		TextView timeView;

		public SuggestViewHolder(SuggestListAdapter adapter, View view) {
			this.adapter = adapter;
			layoutRoot = (LinearLayout) view
					.findViewById(R.id.suggest_item_root);
			// The title and time come from the generic tv_title and time ids, which other row
			// holders here also use, so this layout must declare both.
			titleView = (TextView) view.findViewById(R.id.tv_title);
			contentView = (TextView) view
					.findViewById(R.id.suggest_item_content);
			gridView = (MyGridView) view.findViewById(R.id.suggest_item_grid);
			timeView = (TextView) view.findViewById(R.id.time);
		}
	}
