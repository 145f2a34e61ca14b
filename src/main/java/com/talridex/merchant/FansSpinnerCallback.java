/*
 * Applies a spinner selection to the fans fragment. The position indexes groupNames, and that name
 * keys groupMap to get the group id and count. These set selectedGroupId, allFansLabel and the
 * spinner text, such as "VIP(12)", before loadData runs.
 */
package com.talridex.merchant;

import com.talridex.widget.SpinnerSelectListener;

/**
 * 分组选择监听
 * 	
 */
class FansSpinnerCallback implements SpinnerSelectListener {
	final MerchantFansFragment fragment;

	FansSpinnerCallback(MerchantFansFragment merchantFansFragment) {
		this.fragment = merchantFansFragment;
	}

	@Override
	public void onPositionSelected(int position) {
		String fansGroupName = fragment.groupNames.get(position);
		// Every name in groupNames needs an entry in groupMap, because both lookups call methods
		// on the result of get.
		int fansCount = fragment.groupMap.get(fansGroupName).getFansCount();
		fragment.selectedGroupId = fragment.groupMap.get(fansGroupName).getGroupId();
		fragment.allFansLabel = fansGroupName;
		fragment.groupSpinner.setText(fansGroupName + "("+fansCount+")");
		fragment.loadData();
	}
}
