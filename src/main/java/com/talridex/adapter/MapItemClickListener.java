/*
 * Opens a profile for the user in one map-list row. It starts UserInfoActivity when that user's id
 * equals the logged-in user's id, and otherwise opens a friend-info screen through ScreenManager.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

class MapItemClickListener implements View.OnClickListener {

	final MapListAdapter adapter;
	private final int position;

	MapItemClickListener(MapListAdapter adapter,final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row is looked up in adapter.datas at click time, so position must still be a valid
		// index into that list when the tap arrives.
		if (adapter.datas.get(position).getUserInfoId() == LoginSuccessInfo
				.getInstance(adapter.context).getUserInfoId()) {
			Intent intent = new Intent(adapter.context,
					UserInfoActivity.class);
			adapter.context.startActivity(intent);
		} else {
			// Other users are opened through ScreenManager with the extra arguments 0, "" and 1.
			ScreenManager screenManager = ScreenManager.getInstance();
			screenManager.startNewFriendInfoActivity(adapter.context, adapter.datas.get(position).getUserInfoId(),
					0, "", 1);
		}
	}
}
