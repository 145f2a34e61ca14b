/*
 * Back-button listener for MerchantUpdateActivity that hides the soft keyboard before running the
 * activity's normal back handling.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.CommonUtils;

	//返回监听器
		class MerchantUpdateBackListener implements View.OnClickListener {
			
			MerchantUpdateActivity activity;
			
			MerchantUpdateBackListener(MerchantUpdateActivity activity){
				this.activity = activity;
			}
			
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(activity.context, activity);

				activity.onBackPressed();
			}
		}
