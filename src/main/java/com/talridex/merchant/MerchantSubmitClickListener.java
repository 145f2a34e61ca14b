/*
 * Picks the screen for the empty merchant home's single button from the stored login: the merchant
 * login or the merchant application form.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LoginMerchantActivity;
import com.talridex.entity.LoginSuccessInfo;

/**
 * Button of the empty merchant home ("登陆商户" / "申请商户"): nobody logged in opens the merchant
 * login, a logged-in user who is no merchant opens the application form.
 */
class MerchantSubmitClickListener implements View.OnClickListener {
	final MerchantMainFragment fragment;

	MerchantSubmitClickListener(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A user id of 0 counts as not logged in. Any other id goes to the application form;
		// merchant status is not checked here.
		if (LoginSuccessInfo.getInstance(fragment.context).getUserId() == 0) {
			fragment.startActivity(new Intent(fragment.context, LoginMerchantActivity.class));
		} else {
			fragment.startActivity(new Intent(fragment.context, MerchantNewSubmitInfoActivity.class));
		}
	}
}
