/*
 * Applies the main product category tapped in the list dialog and preselects its first
 * sub-category. It replaces productChildTypes with that category's child list before the dialog
 * closes.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * 产品大类选择监听类
 * 
 * 
 */
class ProductTypeItemClickListener implements AdapterView.OnItemClickListener {

	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 产品大类选择监听类，点击列表中某项显示对应的子类项的第一项
	 * 
	 * @param merchantSubmitInfoActivity
	 */
	ProductTypeItemClickListener(
			MerchantNewSubmitInfoActivity merchantSubmitInfoActivity) {
		this.activity = merchantSubmitInfoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 将选中项对应的子类显示在下一个子列表中
		activity.productChildTypes = activity.productTypes.get(position)
				.getChildList();
		// The child list must have at least one entry, since the first child's id and name become
		// the default selection. For example, tapping a category with children A and B selects A.
		activity.productTypeId = activity.productChildTypes.get(0)
				.getProductId();
		activity.productTypeText.setText(activity.productTypes.get(position)
				.getName() + "");
		activity.productChildText.setText(activity.productTypes
				.get(position).getChildList().get(0).getName() + "");
		activity.listDialog.dismiss();
	}

}
