/*
 * Builds the intent for ExperienceDetailsActivity directly from the UsefulList entry captured at
 * bind time. A later change to the list therefore does not change which experience opens.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUsefulListData.UsefulList;
import com.talridex.ui.personal.ExperienceDetailsActivity;

/**
 * 点击一条"有用"通知：在体验详情页打开被评为有用的体验，按 experienceId；
 * 通知发给体验的发布者，所以 publisherUserInfoId 是当前登录用户
 */
class NoticeUsefulItemClickListener implements View.OnClickListener {

	final NoticeUsefulAdapter adapter;
	private final UsefulList usefulInfo;

	public NoticeUsefulItemClickListener(NoticeUsefulAdapter adapter, UsefulList usefulInfo) {
		this.adapter = adapter;
		this.usefulInfo = usefulInfo;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent(adapter.context, ExperienceDetailsActivity.class);
		// Uses a fixed flag of 1, whereas the search listeners pass the adapter's flag.
		in.putExtra("flag", 1);
		in.putExtra("experienceId", usefulInfo.getTypeId());
		// Reads the logged-in user's id when the row is tapped, not when it is bound.
		in.putExtra("publisherUserInfoId", LoginSuccessInfo.getInstance(adapter.context).getUserInfoId());
		adapter.context.startActivity(in);
	}
}
