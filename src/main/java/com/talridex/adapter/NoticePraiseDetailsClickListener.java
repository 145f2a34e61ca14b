/*
 * Click listener for a praise notice that opens ExperienceDetailsActivity with flag 1, filling the
 * experience id, publisher user id and details URL from the praise entry. It reads no type, so
 * every praise opens the experience screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Praise;
import com.talridex.ui.personal.ExperienceDetailsActivity;

class NoticePraiseDetailsClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Praise praise;

	NoticePraiseDetailsClickListener(NoticeCommentAdapter adapter, Praise praise) {
		this.adapter = adapter;
		this.praise = praise;
	}
	@Override
	public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("experienceId", praise.getTypeId());
        intent.putExtra("publisherUserInfoId", praise.getTypeUserInfoId());
        intent.putExtra("detailsUrl", praise.getUrl());
        adapter.context.startActivity(intent);
	}
}
