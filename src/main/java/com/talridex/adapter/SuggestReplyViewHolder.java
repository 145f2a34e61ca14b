/*
 * Holds the name, time and divider views of one suggestion reply row, each resolved once from the
 * row view.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class SuggestReplyViewHolder {

		final SuggestReplyListAdapter adapter;
		TextView nameView;
		TextView timeView;
		View dividerView;

		public SuggestReplyViewHolder(SuggestReplyListAdapter adapter, View view) {
			this.adapter = adapter;
			nameView = (TextView) view
					.findViewById(R.id.merchant_suggest_reply_item_name);
			timeView = (TextView) view
					.findViewById(R.id.time);
			// The divider is kept as a plain View, so any widget type with that id works.
			dividerView = view
					.findViewById(R.id.divider);
		}

	}
