/*
 * Opens ExperienceDetailsActivity for the merchant-adapter row at position. It passes the row
 * object under "data", the adapter's flag under "flag" and the row's URL under "detailsUrl".
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.ExperienceDetailsActivity;

import java.io.Serializable;

class MerchantDetailsListener implements View.OnClickListener {

	final MerchantActivityAdapter adapter;
	private final int position;

	MerchantDetailsListener(MerchantActivityAdapter adapter,final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 跳转到详情
		Intent intent = new Intent(adapter.context,
				ExperienceDetailsActivity.class);
		// The cast selects the Serializable putExtra overload. The row object must implement
		// Serializable, or the cast throws ClassCastException.
		intent.putExtra("data", (Serializable) adapter.datas.get(position));
		intent.putExtra("flag", adapter.flag);
		intent.putExtra("detailsUrl", adapter.datas.get(position).getUrl());
		adapter.context.startActivity(intent);
	}
}
