/*
 * Applies friend-search results and contact updates to AddFriendActivity, reading and writing the
 * activity's package-level fields directly. Message 0 renders a search page from activity.contents
 * and pageIndex. Message 1 updates the status of one row. Message 2 shows the string in obj as a
 * toast.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.entity.Content;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;

/**
 * 添加好友处理器
 * 
 */
class AddFriendHandler extends Handler {
	final AddFriendActivity activity;

	AddFriendHandler(AddFriendActivity addFriendActivity) {
		this.activity = addFriendActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A null list means the search call failed. The bottom layout is revealed only when
			// the first page fails, so a failed later page keeps the rows already shown.
			if (activity.contents == null) {
				if (activity.pageIndex == 1)
					activity.bottomLayout.setVisibility(View.VISIBLE);
				DialogUtil.showToast(activity, "搜索失败");
			} else {
				if (activity.contents.isEmpty()) { // 用户不存在
					activity.bottomLayout.setVisibility(View.VISIBLE);
					DialogUtil.showToast(activity, "用户不存在");
				} else { // 用户存在
					// Page 1 starts a new result set, so earlier rows are cleared before anything
					// is added.
					if (activity.pageIndex == 1) {
						activity.adapter.clearView();
						activity.bottomLayout.setVisibility(View.GONE);
					}
					// A single match on the first page is handled directly: the own account opens the profile page,
					// and anyone else gets a friend request sent and the list hidden.
					if (activity.contents.size() == 1 && activity.pageIndex == 1) {
						if (activity.contents.get(0).getUserId() == LoginSuccessInfo
								.getInstance(activity.context).getUserId()) {
							Intent intent = new Intent(activity,
									UserInfoActivity.class);
							activity.startActivity(intent);
						} else {
							activity.listView.setVisibility(View.GONE);
							activity.bottomLayout.setVisibility(View.VISIBLE);
							ScreenManager.getInstance().startNewFriendInfoActivity(activity.context, activity.contents.get(0).getUserInfoId(),
									activity.contents.get(0).getUserId(), "", 0);
						}

					} else {
						((CustomListView) activity.listView)
								.setCanRefresh(true);
						activity.adapter.addView(activity.contents);
					}
				}
			}
			// These steps run for every search outcome, so the list's loading state, the keyboard
			// and the progress dialog are reset even after a failure.
			activity.adapter.notifyDataSetChanged();
			activity.finishLoading();
			activity.toggleKeyboard(false);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			break;
		// Case 1 sets the contact status in arg1 on the row of the jid in obj.
		case 1:
			String jid = (String) msg.obj;
			int status = msg.arg1;
			activity.adapter.updateData(jid, status);
			activity.adapter.notifyDataSetChanged();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}

			break;
		case 2:
			// obj must be a String here, or the cast throws.
			DialogUtil.showToast(activity, (String)msg.obj);
			break;
		}
	}

	

}
