/*
 * Clickable text span for one experience. It draws in the link-article colour with no underline
 * and, on tap, opens ExperienceDetailsActivity for that experience.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.ExperienceDetailsActivity;

class DetailsLinkSpan extends ClickableSpan {

	final HomeExpAdapter adapter;
	private ExperienceListData experience;

	public DetailsLinkSpan(HomeExpAdapter adapter, ExperienceListData experience) {
		super();
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super.updateDrawState runs first so that the colour and the underline setting applied
		// after it override its defaults.
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(
				R.color.color_link_article_text));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// 跳转到详情
		Intent intent = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// The activity receives the experience object under "data", the adapter's flag under
		// "flag" and the experience URL under "detailsUrl".
		intent.putExtra("data", experience);
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl", experience.getUrl());
		adapter.context.startActivity(intent);
	}

}
