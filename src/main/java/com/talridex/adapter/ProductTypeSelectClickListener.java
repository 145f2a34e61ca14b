/*
 * Click listener with the same effect as ProductTypeCheckClickListener: it stores the row position
 * in adapter.i, toggles adapter.map for the product id and redraws the list.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnProductTypeData.WkProductType;

class ProductTypeSelectClickListener implements View.OnClickListener {

	final ProductTypeListAdapter adapter;
	private final int position;
	private final WkProductType type;

	ProductTypeSelectClickListener(ProductTypeListAdapter adapter, int position,
			WkProductType type) {
		this.adapter = adapter;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		adapter.i = position;
		// Both listeners flip the same map entry, so one tap of each returns it to its starting
		// value.
		if (adapter.map.get(type.getProductId())) {
			adapter.map.put(type.getProductId(), false);
		} else {
			adapter.map.put(type.getProductId(), true);
		}
		adapter.notifyDataSetChanged();
	}
}
