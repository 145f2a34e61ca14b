/*
 * Forwards a view click to the add-friend activity's back-press handling, so the view acts like
 * the system back key.
 */
package com.talridex.ui.im;

import android.view.View;

class AddFriendBackListener implements View.OnClickListener {
		final AddFriendActivity activity;

		AddFriendBackListener(final AddFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v){
			activity.onBackPressed();
		}
	}
