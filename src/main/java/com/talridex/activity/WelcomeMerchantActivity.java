/*
 * Intro page that either opens the merchant application form or just closes, depending on which
 * button was tapped.
 */
package com.talridex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talridex.merchant.MerchantNewSubmitInfoActivity;

/**
 * 还不是商户的用户点商户页时的介绍页：可去申请成为商户。
 */
public class WelcomeMerchantActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_merchant_welcome);
		findViewById(R.id.welcome_merchant_apply).setOnClickListener(this);
		findViewById(R.id.welcome_merchant_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.welcome_merchant_apply) {
			startActivity(new Intent(this, MerchantNewSubmitInfoActivity.class));
		}
		// Both buttons finish this page. After applying, back navigation skips the intro.
		finish();
	}
}
