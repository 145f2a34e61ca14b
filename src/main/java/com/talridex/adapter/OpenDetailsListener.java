/*
 * Opens ExperienceDetailsActivity for the row at position, passing the row under "data", the
 * adapter's flag under "flag" and the row's URL under "detailsUrl".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.ExperienceDetailsActivity;

import java.io.Serializable;

class OpenDetailsListener implements View.OnClickListener {

	final HomeExpAdapter adapter;
	
	private final int position;
	
	OpenDetailsListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 跳转到详情
		Intent intent = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// The row is read from experienceListDatas at click time, so position must still index
		// that list. The cast picks the Serializable overload of putExtra.
		intent.putExtra("data",
				(Serializable) adapter.experienceListDatas.get(position));
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl", adapter.experienceListDatas.get(position).getUrl());
		adapter.context.startActivity(intent);
	}
}
