/*
 * Colors an experience title in the theme color with no underline. On tap it opens
 * ExperienceDetailsActivity with the experience, the adapter's flag and the experience URL as
 * extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.ExperienceListData;
import com.talridex.ui.personal.ExperienceDetailsActivity;

/**
 * 体验标题字体
 * 
 */
class ExpTitleSpan extends ClickableSpan {

	final ExpListAdapter adapter;
	private ExperienceListData experience;

	public ExpTitleSpan(ExpListAdapter adapter, ExperienceListData experience) {
		this.adapter = adapter;
		this.experience = experience;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.wk_logo_bg));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// Passing the object to putExtra compiles only because ExperienceListData is Serializable
		// or Parcelable. The keys data, flag and detailsUrl must match the keys the detail screen
		// reads.
		intent.putExtra("data", experience);
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl", experience.getUrl());
		adapter.context.startActivity(intent);
	}

}
