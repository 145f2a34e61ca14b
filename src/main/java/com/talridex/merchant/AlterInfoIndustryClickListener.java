/*
 * Fills the activity's industry state from a tapped list row. position indexes productTypes
 * directly, so the list shown must be in that same order.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking an industry defaults the sub-industry to its first child. An empty child list throws.
 */
class AlterInfoIndustryClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	AlterInfoIndustryClickListener(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// productTypeChildren is replaced first, so the sub-industry listener then picks from the
		// new parent's children.
		activity.productTypeChildren = activity.productTypes
				.get(position).getChildList();
		// industryId always holds a child product id, never the parent's id.
		activity.industryId = activity.productTypeChildren.get(0)
				.getProductId();

		// String concatenation turns a null name into the text "null" instead of throwing.
		activity.industryText.setText(""
				+ activity.productTypes.get(position).getName());
		activity.subIndustryText.setText(""
				+ activity.productTypes.get(position).getChildList().get(0)
						.getName());
		activity.spinnerDialog.dismiss();
	}

}
