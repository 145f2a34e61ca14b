/*
 * Clickable text span in a notice row, drawn in the app green color, not bold and not underlined;
 * a tap hands the bound comment to NoticeCommentAdapter.toUserInfo.
 */
package com.talridex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnNoticeDataListData.Comment;

class NoticeCommentSpan extends ClickableSpan {

	final NoticeCommentAdapter adapter;
	private Comment comment;

	public NoticeCommentSpan(NoticeCommentAdapter adapter, Comment comment) {
		super();
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.app_green));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		adapter.toUserInfo(comment);
	}
}
