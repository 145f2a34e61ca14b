/*
 * Switches the certification form to the tapped industry: its children become the sub-industry
 * list, and the first child is the default choice.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * Industry picked in MerchantNewCertificationActivity: its first sub-industry is taken until one
 * is picked.
 */
class MerchantNewCertTypeListener implements AdapterView.OnItemClickListener {
	final MerchantNewCertificationActivity activity;

	MerchantNewCertTypeListener(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The child list is replaced even when it is null or empty.
		activity.productChildTypes = activity.productTypes.get(position).getChildList();
		activity.industryText.setText(activity.productTypes.get(position).getName() + "");
		// With no children, productTypeId and the sub-industry text keep the values from the
		// previous choice.
		if (activity.productChildTypes != null && activity.productChildTypes.size() > 0) {
			activity.productTypeId = activity.productChildTypes.get(0).getProductId();
			activity.subIndustryText.setText(activity.productChildTypes.get(0).getName() + "");
		}
		activity.dialog.dismiss();
	}
}
