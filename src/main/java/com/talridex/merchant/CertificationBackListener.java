/*
 * Back button handler for certification. It leaves the screen and, when the launching intent
 * carried a non-empty flag extra, switches the main tabs to tab 5.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;

class CertificationBackListener implements View.OnClickListener {

	final MerchantCertificationActivity activity;
	
	CertificationBackListener(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
       		 
    	// The intent is still readable after onBackPressed, because this listener keeps its
    	// reference to the activity.
    	if(!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))){
    		MainTabController.getInstance().selectTab(5);
    	}
	}
}
