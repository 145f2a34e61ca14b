/*
 * Click handler that opens the announcement creation screen only if the logged-in user holds
 * permission code 1002. Otherwise it shows a no-permission toast.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;
import com.talridex.activity.R;

/**
 * 跳转到添加系统消息页面
 */
class AnnounceAddClickListener implements View.OnClickListener {

	final MerchantAnnounceFragment fragment;
	
	AnnounceAddClickListener(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		// Permission is checked on every click, so a change in the user's rights takes effect
		// without rebuilding this listener.
		if(LoginSuccessInfo.getInstance(fragment.context).
				 isHaveAuth(fragment.context, 1002)){
			 Intent intent = new Intent(fragment.context, MerchantCreateAnnounceActivity.class);
			 fragment.startActivity(intent);
		 }else{
			 DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.no_permission));
		 }
	}
}
