/*
 * Records the tapped sub-industry's product id as productTypeId, shows its name and closes the
 * picker dialog.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sub-industry picked in MerchantNewCertificationActivity.
 */
class MerchantNewCertChildListener implements AdapterView.OnItemClickListener {
	final MerchantNewCertificationActivity activity;

	MerchantNewCertChildListener(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes productChildTypes, the list that the industry listener set for the
		// current industry.
		activity.productTypeId = activity.productChildTypes.get(position).getProductId();
		activity.subIndustryText.setText(activity.productChildTypes.get(position).getName());
		activity.dialog.dismiss();
	}
}
