/*
 * Draws a span in the main view color without an underline. A tap on it opens TopicDetailsActivity
 * for the comment it holds, passing the converted comment, the author's user info id and the
 * detail URL as extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.ui.personal.TopicDetailsActivity;

/**
 * 跳转到评论或回复的二级页面
 */
class MerchantDetailTopicDiscussSpan extends ClickableSpan {

	final MerchantDetailTopicAdapter adapter;
	private WkReturnMyDiscussData.DiscussListData discussData;

	public MerchantDetailTopicDiscussSpan(MerchantDetailTopicAdapter adapter,
			WkReturnMyDiscussData.DiscussListData discussData) {
		super();
		this.adapter = adapter;
		this.discussData = discussData;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call applies the default link look first, and the color and underline set
		// after it override that default.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.view_main_color));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TopicDetailsActivity.class);
		intent.putExtra("datas",
				TopicDetailsActivity.fromMyDiscussData(discussData, 1));
		intent.putExtra("userInfoId", discussData.getUserInfoId());
		intent.putExtra("detailsUrl", discussData.getUrl());
		adapter.context.startActivity(intent);
	}
}
