/*
 * Clickable text span for a notice comment, drawn in the app blue color without underline, that
 * opens the item the comment refers to. The comment's type picks the target: 0 opens
 * ExperienceDetailsActivity, 1 and 2 open TopicDetailsActivity, and any other type makes the tap
 * do nothing.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnNoticeDataListData.Comment;
import com.talridex.ui.personal.ExperienceDetailsActivity;
import com.talridex.ui.personal.TopicDetailsActivity;

class NoticeCommentLinkSpan extends ClickableSpan {

	final NoticeCommentAdapter adapter;
	private Comment comment;

	public NoticeCommentLinkSpan(NoticeCommentAdapter adapter, Comment comment) {
		super();
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// super applies the default link styling first; these calls then override its color and
		// remove the underline.
		ds.setColor(adapter.context.getResources().getColor(R.color.app_blue));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		int type = comment.getType();
		if(type == 0){
            Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("experienceId", comment.getTypeId());
            intent.putExtra("publisherUserInfoId", comment.getTypeUserInfoId());
            intent.putExtra("detailsUrl", comment.getUrl());
            adapter.context.startActivity(intent);
		}else if(type == 1 || type == 2){
			// The topic screen receives a remapped type: comment type 1 is passed on as 3, and
			// type 2 keeps the default of 6.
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
