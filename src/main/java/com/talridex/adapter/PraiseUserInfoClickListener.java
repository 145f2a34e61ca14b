/*
 * Click listener that calls PraiseAdapter.toUserInfo with the row position captured when the
 * listener was created.
 */
package com.talridex.adapter;

import android.view.View;

class PraiseUserInfoClickListener implements View.OnClickListener {

	final PraiseAdapter adapter;
	private final int position;

	PraiseUserInfoClickListener(PraiseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}
}
