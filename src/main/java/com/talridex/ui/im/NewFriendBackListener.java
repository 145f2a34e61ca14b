/*
 * Back click that first has the activity notify the contact fragment, then runs normal back-press
 * handling.
 */
package com.talridex.ui.im;

import android.view.View;

class NewFriendBackListener implements View.OnClickListener {
		final NewFriendActivity activity;

		NewFriendBackListener(final NewFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v){
			activity.notifyContactFragment();
			activity.onBackPressed();
		}
	}
