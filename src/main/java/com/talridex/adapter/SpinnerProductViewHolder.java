/*
 * Keeps the name text view of a spinner popup row, found once by spinner_popu_item_name when the
 * row is created.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class SpinnerProductViewHolder {
		final SpinnerProductAdapter adapter;
		TextView nameView;

		public SpinnerProductViewHolder(SpinnerProductAdapter adapter, View view) {
			this.adapter = adapter;
			nameView = (TextView) view.findViewById(R.id.spinner_popu_item_name);
		}
	}
