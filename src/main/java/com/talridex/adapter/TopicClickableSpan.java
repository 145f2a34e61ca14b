/*
 * Clickable span for a topic title, drawn in the pressed-button colour with no bold and no
 * underline.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.ui.home.TopicHomeActivity;

class TopicClickableSpan extends ClickableSpan {
	final HomeBbsAdapter adapter;
	private String topicTitle;

	public TopicClickableSpan(HomeBbsAdapter adapter, String topicTitle) {
		super();
		this.adapter = adapter;
		this.topicTitle = topicTitle;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.btn_pressed));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// 跳转到话题首页
		if (adapter.type == 1) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = topicTitle;
			adapter.handler.sendMessage(msg);
		} else {
			Intent intent = new Intent(adapter.context,
					TopicHomeActivity.class);
			intent.putExtra("topicTitle", topicTitle);
			adapter.context.startActivity(intent);
		}

	}
}
