/*
 * Click listener that opens AddressActivity and finishes the new-friend screen, so going back from
 * the address screen does not return to it.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.view.View;

class NewFriendAddressListener implements View.OnClickListener {
		final NewFriendActivity activity;
		NewFriendAddressListener(final NewFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v){
			Intent intent = new Intent(activity.context, AddressActivity.class);
			activity.context.startActivity(intent);
			activity.finish();
		}
	}
