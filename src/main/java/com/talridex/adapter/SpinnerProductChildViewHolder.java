/*
 * Keeps the single name text view of a child spinner popup row, looked up once so recycled rows
 * skip findViewById.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class SpinnerProductChildViewHolder {
		final SpinnerProductChildAdapter adapter;
		TextView nameView;

		public SpinnerProductChildViewHolder(SpinnerProductChildAdapter adapter, View view) {
			this.adapter = adapter;
			nameView = (TextView) view.findViewById(R.id.spinner_popu_item_name);
		}
	}
