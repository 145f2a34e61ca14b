/*
 * A click listener whose onClick does nothing, so a tap on its view is taken but triggers no
 * action.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpNoOpClickListener
 * @Description 受益人数和评论
 */
class ExpNoOpClickListener implements OnClickListener {
    final ExpListAdapter adapter;

	ExpNoOpClickListener(ExpListAdapter expClass) {
		this.adapter = expClass;
	}

	@Override
	public void onClick(View v) {
	}

}
