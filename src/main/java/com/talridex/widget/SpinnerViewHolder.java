/*
 * Looks up and holds the spinnertext TextView of one row view for
 * MySpinnerView.MySpinnerViewAdapter.
 */
package com.talridex.widget;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class SpinnerViewHolder {

	final MySpinnerView.MySpinnerViewAdapter adapter;
	TextView textView;

	public SpinnerViewHolder(
			MySpinnerView.MySpinnerViewAdapter adapter, View view) {
		this.adapter = adapter;
		textView = (TextView) view.findViewById(R.id.spinnertext);
	}
}
