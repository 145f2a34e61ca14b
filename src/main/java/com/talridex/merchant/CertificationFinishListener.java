/*
 * Finish button handler that closes the certification screen with finish(). When the intent
 * carried a non-empty flag extra, it also selects main tab 5.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;

class CertificationFinishListener implements View.OnClickListener {

	final MerchantCertificationActivity activity;
	
	CertificationFinishListener(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
    	if(!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))){
    		MainTabController.getInstance().selectTab(5);
    	}
	}
}
