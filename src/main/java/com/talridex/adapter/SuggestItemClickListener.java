/*
 * Opens the suggestion detail screen for the suggestion given at construction and passes it under
 * the data extra.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.v2.WkReturnUserSuggestListData;
import com.talridex.ui.personal.SuggestDetailActivity;

class SuggestItemClickListener implements View.OnClickListener {

	final SuggestListAdapter adapter;
	private final WkReturnUserSuggestListData.Suggest suggest;

	SuggestItemClickListener(SuggestListAdapter adapter, WkReturnUserSuggestListData.Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SuggestDetailActivity.class);
		// The putExtra overloads take a Parcelable or a Serializable, so Suggest must implement
		// one of them for this call to compile.
		intent.putExtra("data", suggest);
		adapter.context.startActivity(intent);
	}

}
