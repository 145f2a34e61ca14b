/*
 * Pairs a row view with its HomeDemandAdapter. Both references are final and set only by the
 * constructor.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * 需求列表一行的缓存；HomeDemandAdapter 只存取它，不读任何子控件
 */
class DemandViewHolder {

	final HomeDemandAdapter adapter;
	final View view;

	DemandViewHolder(HomeDemandAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
}
