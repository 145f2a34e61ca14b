/*
 * Back button handler for the about screen. It replaces whatever is in the linearcontainer view
 * with the shared SettingFragment instance, so settings come back with their cached view.
 */
package com.talridex.fragment;

import android.view.View;

import com.talridex.activity.R;

class AboutBackClickListener implements View.OnClickListener {

	final AboutFragment aboutFragment;

	AboutBackClickListener(AboutFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onClick(View v) {
		android.support.v4.app.FragmentTransaction transaction = aboutFragment.getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.linearcontainer, SettingFragment.getInstance()).commit();
	}

}
