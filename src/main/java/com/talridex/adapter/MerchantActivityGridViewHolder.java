/*
 * Holds the one image view of a cell in the grid that MerchantActivityListAdapter.GridViewAdapter
 * fills, looked up by id once when the holder is made.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.R;
import com.talridex.adapter.MerchantActivityListAdapter.GridViewAdapter;

class MerchantActivityGridViewHolder{
	ImageView image;
	final GridViewAdapter adapter;
	public MerchantActivityGridViewHolder(GridViewAdapter adapter,View view) {
		this.adapter = adapter;
		image = (ImageView) view.findViewById(R.id.gridview_merchant_image);
	}
}
