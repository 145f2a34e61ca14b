/*
 * Click listener that records the row position in adapter.i, flips the boolean stored in
 * adapter.map under the product's id, then redraws the list so rows can reflect the new state.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnProductTypeData.WkProductType;

class ProductTypeCheckClickListener implements View.OnClickListener {

	final ProductTypeListAdapter adapter;
	private final int position;
	private final WkProductType type;

	ProductTypeCheckClickListener(ProductTypeListAdapter adapter, int position,
			WkProductType type) {
		this.adapter = adapter;
		this.position = position;
		this.type = type;
	}
	@Override
	public void onClick(View v) {
		adapter.i = position;
		// Example: a stored true becomes false, and a stored false becomes true.
		if (adapter.map.get(type.getProductId())) {
			adapter.map.put(type.getProductId(), false);
		} else {
			adapter.map.put(type.getProductId(), true);
		}
		adapter.notifyDataSetChanged();
	}
}
