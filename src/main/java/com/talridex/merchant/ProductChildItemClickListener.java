/*
 * Applies the sub-category tapped in the list dialog: its product id becomes productTypeId, its
 * name fills productChildText, and the dialog closes.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * 产品子列表选择监听类
 * 
 */
class ProductChildItemClickListener implements AdapterView.OnItemClickListener {

	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 产品子列表选择监听类
	 * 
	 * @param merchantSubmitInfoActivity
	 */
	ProductChildItemClickListener(
			MerchantNewSubmitInfoActivity merchantSubmitInfoActivity) {
		this.activity = merchantSubmitInfoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes productChildTypes, so that list must be the one currently shown in the
		// dialog.
		activity.productTypeId = activity.productChildTypes.get(position)
				.getProductId();
		activity.productChildText.setText(activity.productChildTypes
				.get(position).getName());
		activity.listDialog.dismiss();
	}

}
