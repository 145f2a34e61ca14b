/*
 * Handles an item click on the top-level category list. It stores the chosen type's child list in
 * childProducts, closes this picker and opens the child picker, whose clicks index into that list.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主要分类的监听器
 * 
 */
class ProductTypeClickListener implements AdapterView.OnItemClickListener {

	final MerchantInfoActivity activity;

	ProductTypeClickListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.childProducts = activity.productTypes.get(position).getChildList();
		activity.productDialog.dismiss();
		activity.showProductChildDialog();
	}
}
