/*
 * Opens ExperienceDetailsActivity for a tapped experience row. It passes the row's data object,
 * the adapter's flag and the row's URL as extras.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.ui.personal.ExperienceDetailsActivity;

/**
 * @ClassName ExpDetailsClickListener
 * @Description 点击条目
 */
class ExpDetailsClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;

	ExpDetailsClickListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ExperienceDetailsActivity.class);
		// The position is read against the adapter's current list at tap time, so it must still be
		// in range if the list has changed since binding.
		intent.putExtra("data", adapter.experienceListDatas.get(position));
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl",adapter.experienceListDatas.get(position).getUrl());
		adapter.context.startActivity(intent);
	}
}
