/*
 * Clickable span, drawn in orange, not bold and not underlined, that posts message code 40 to the
 * ReplyAdapter's handler with the adapter's selected position, the reply's user id and the reply's
 * user name.
 */
package com.talridex.adapter;

import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.ReplyData;

class ReplyUserSpan extends ClickableSpan {

	final ReplyAdapter adapter;
	private ReplyData reply;

	public ReplyUserSpan(ReplyAdapter adapter, ReplyData reply) {
		super();
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.app_orange));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Message m = new Message();
		m.what = 40;
		// selectPosition is read at tap time rather than when the span is built, so it reflects
		// whatever position the adapter holds at that moment.
		m.arg1 = adapter.selectPosition;
		m.arg2 = reply.getUserInfoId();
		m.obj = reply.getUserName();
		adapter.handler.sendMessage(m);
	}
}
