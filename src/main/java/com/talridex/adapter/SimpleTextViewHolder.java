/*
 * Holds the one title text view of a simple row; unlike the other holders, it keeps no adapter
 * reference.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

final class SimpleTextViewHolder {
	TextView textView;

	public SimpleTextViewHolder(View convertView) {
		textView = (TextView) convertView.findViewById(R.id.title);
	}
}
