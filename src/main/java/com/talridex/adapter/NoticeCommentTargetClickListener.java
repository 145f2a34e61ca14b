/*
 * View click listener that opens the item a notice comment refers to, using the same routing as
 * NoticeCommentLinkSpan: type 0 goes to ExperienceDetailsActivity with flag 1, types 1 and 2 go to
 * TopicDetailsActivity, and other types take no action.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Comment;
import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class NoticeCommentTargetClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Comment comment;

	NoticeCommentTargetClickListener(NoticeCommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) {
		int type = comment.getType();
		// The experience screen receives the id under "experienceId", while the topic branch sends
		// the same getTypeId value under "topicId".
		if(type == 0){
            Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("experienceId", comment.getTypeId());
            intent.putExtra("publisherUserInfoId", comment.getTypeUserInfoId());
            intent.putExtra("detailsUrl", comment.getUrl());
            adapter.context.startActivity(intent);
		}else if(type == 1 || type == 2){
			// Example: a comment of type 1 sends type 3, and a comment of type 2 sends type 6.
			int newType = 6;
			if(type == 1){
				newType = 3;
			}
            Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
            intent.putExtra("topicId", comment.getTypeId());
            intent.putExtra("detailsUrl", comment.getUrl());
            intent.putExtra("publisherUserInfoId", comment.getTypeUserInfoId());
            intent.putExtra("type", newType);
            adapter.context.startActivity(intent);
		}
		
	}
}
