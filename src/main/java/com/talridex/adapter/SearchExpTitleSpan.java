/*
 * Makes an experience title inside text clickable. The title is drawn in the title colour. A tap
 * opens ExperienceDetailsActivity with the entry captured when the span was built, the adapter's
 * flag as read at click time, and the entry's URL.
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
 * Clickable title span that opens the experience details.
 */
class SearchExpTitleSpan extends ClickableSpan {
	final SeachExpAdapter adapter;
	private ExperienceListData experience;

	public SearchExpTitleSpan(SeachExpAdapter adapter, ExperienceListData data) {
		this.adapter = adapter;
		experience = data;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Uses the title colour without underline, unlike the plain link colour.
		ds.setColor(adapter.context.getResources()
				.getColor(R.color.title_name));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {

		Intent experienceDetails = new Intent(
				adapter.context, ExperienceDetailsActivity.class);
		// Sends the captured entry, so it does not depend on the list position at click time.
		experienceDetails.putExtra("data", experience);
		experienceDetails.putExtra("flag", adapter.flag);
		experienceDetails.putExtra("detailsUrl",
				experience.getUrl());
		adapter.context.startActivity(experienceDetails);
	}

}
