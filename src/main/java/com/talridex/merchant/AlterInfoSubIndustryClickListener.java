/*
 * Completes the two-step industry choice. position indexes productTypeChildren, the list that was
 * set when the parent industry was picked.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a sub-industry sets industryId to its product id and closes the dialog.
 */
class AlterInfoSubIndustryClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	AlterInfoSubIndustryClickListener(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Overrides the first-child default chosen by the industry listener.
		activity.industryId = activity.productTypeChildren
				.get(position).getProductId();
		activity.subIndustryText.setText(
				activity.productTypeChildren.get(position).getName());
		activity.spinnerDialog.dismiss();
	}

}
