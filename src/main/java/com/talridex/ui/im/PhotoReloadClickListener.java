/*
 * Reload button for the photo list's empty view.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.activity.R;

class PhotoReloadClickListener implements View.OnClickListener {
	final NewFriendInfoPhotoFragment fragment;

	PhotoReloadClickListener(NewFriendInfoPhotoFragment f){fragment = f;}

	@Override
    public void onClick(View v) {
        // Acts only when the empty text equals the replay string. The empty view is hidden first,
        // then a forced refresh starts.
        if(fragment.context.getString(R.string.replay).equals(fragment.emptyText.getText().toString())){
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.refreshData(true);
        }
    }
}
