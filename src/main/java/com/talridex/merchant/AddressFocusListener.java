/*
 * Runs a geocode lookup on the activity's address and city text whenever the watched field loses
 * focus.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 地址输入框焦点变化监听类
 * 
 */
class AddressFocusListener implements View.OnFocusChangeListener {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 地址输入框焦点变化监听类
	 * 
	 * @param merchantSubmitInfoActivity
	 */
	AddressFocusListener(MerchantNewSubmitInfoActivity merchantSubmitInfoActivity) {
		this.activity = merchantSubmitInfoActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 失去焦点，开始搜索坐标
		if (!v.hasFocus()) {
			// The check reads v.hasFocus() rather than the hasFocus argument. Both give the new
			// state, so gaining focus does nothing.
			activity.mkSearch.geocode(activity.addressEdit.getText().toString(),
					activity.cityText.getText().toString());
		}
	}

}
