/*
 * Binds four placeholder views and three labels from a row layout and starts them all hidden.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class EmptyStateViewHolder {
	View firstView;
	TextView firstText;
	View secondView;
	TextView secondText;
	View thirdView;
	TextView thirdText;
	View fourthView;
	
	public EmptyStateViewHolder(View view) {
		firstView = view.findViewById(R.id.firstView);
		firstText = (TextView) view.findViewById(R.id.firstText);
		
		secondView = view.findViewById(R.id.secondView);
		secondText = (TextView) view.findViewById(R.id.secondText);
		
		thirdView = view.findViewById(R.id.thirdView);
		thirdText = (TextView) view.findViewById(R.id.thirdText);
		
		fourthView = view.findViewById(R.id.fourthView);
		
		// Views use GONE so they take no space, while labels use INVISIBLE and keep their slot;
		// each lookup is dereferenced, so the layout must contain all seven ids.
		firstView.setVisibility(View.GONE);
		firstText.setVisibility(View.INVISIBLE);
		secondView.setVisibility(View.GONE);
		secondText.setVisibility(View.INVISIBLE);
		thirdView.setVisibility(View.GONE);
		thirdText.setVisibility(View.INVISIBLE);
		fourthView.setVisibility(View.GONE);
	}
}
