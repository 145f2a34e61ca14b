/*
 * Category picker click handler that makes the tapped category current. It defaults the product
 * type to that category's first child, updates both labels and closes the spinner dialog.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

class CertificationItemClickListener implements AdapterView.OnItemClickListener {

	final MerchantCertificationActivity activity;
	
	CertificationItemClickListener(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.productTypeChildren = activity.productTypes.get(position).getChildList();
		// Every category needs at least one child, because the first child is read without a size
		// check.
		activity.productTypeId = activity.productTypeChildren.get(0).getProductId();
		activity.productTypeView.setText(activity.productTypes.get(position).getName()+"");
	    activity.childTypeView.setText(activity.productTypes.get(position).getChildList().get(0).getName()+"");
		activity.spinnerDialog.dismiss();
	}
}
