/*
 * Click handler for a share notice row. It keeps the ShareList entry it was built with, but its
 * onClick does nothing, so tapping the row opens no screen.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnNoticeShareListData.ShareList;

/**
 * 点击一条分享通知：行里只有 typeId，没有被分享内容的类型（分不出体验还是话题），
 * 也没有任何页面按 shareId 显示单条动态，所以不打开页面
 */
class NoticeShareItemClickListener implements View.OnClickListener {

	final NoticeShareAdapter adapter;
	private final ShareList shareInfo;

	public NoticeShareItemClickListener(NoticeShareAdapter adapter, ShareList shareInfo) {
		this.adapter = adapter;
		this.shareInfo = shareInfo;
	}

	@Override
	public void onClick(View v) {
		// FriendsterFragment only lists dynamics and no screen opens one by shareId; without a
		// content type the typeId cannot be sent to a details screen either, so nothing opens.
	}
}
