/*
 * Handles an item click on the second-level category list. It records the chosen child's id and
 * name on the activity and closes the picker. It then starts productTypeSubmitTask when
 * validateProductId accepts the new id against merchant_productTypeId saved in preferences, read
 * as 0 when it is absent.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * 二级分类的监听器
 * 
 */
class ProductTypeChildClickListener implements AdapterView.OnItemClickListener {

	final MerchantInfoActivity activity;
	
	ProductTypeChildClickListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.newProductTypeId = activity.childProducts.get(position).getProductId();
		activity.newProductTypeName = activity.childProducts.get(position).getName();
		activity.productDialog.dismiss();
		
		final int beforeId = activity.prefs.getInt("merchant_productTypeId", 0);
		if(activity.validateProductId(activity.newProductTypeId, beforeId)) {
			new Thread(activity.productTypeSubmitTask).start();
		}
	}
}
