/*
 * Holds direct references to the views of one merchant list row, so the adapter can fill a
 * recycled row without looking the views up again. All eight views are found once, in the
 * constructor, from the inflated row; a field stays null if the layout lacks its id.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class MerchantListViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView priceView;
    TextView stateView;
    LinearLayout container;
    ImageView arrowView;
    TextView countView;
    ImageView deleteView;

    final MerchantListAdapter adapter;
	
	public MerchantListViewHolder(MerchantListAdapter adapter, View view) {
		this.adapter = adapter;
		iconView = (ImageView) view.findViewById(
                R.id.list_item_merchant_img);
        nameView = (TextView) view.findViewById(
                R.id.list_item_merchant_tv_name);
        priceView = (TextView) view.findViewById(
                R.id.list_item_merchant_tv_price);
        stateView = (TextView) view.findViewById(
                R.id.list_item_merchant_tv_state);
        // The comment container is cast to LinearLayout, so the layout must declare it as one or
        // the cast throws ClassCastException.
        container = (LinearLayout) view.findViewById(
                R.id.list_item_merchant_comment_container);
        arrowView = (ImageView) view.findViewById(
                R.id.list_item_merchant_comment_arrow);
        countView = (TextView) view.findViewById(
                R.id.list_item_merchant_tv_count);
        deleteView = (ImageView) view.findViewById(
                R.id.list_item_merchant_img_del);
	}
}
