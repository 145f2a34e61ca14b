/*
 * Grid item click listener that passes the tapped Business item to the FacePageView's listener.
 */
package com.talridex.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talridex.entity.Business;

class FaceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final FacePageView faceView;

	FaceItemClickListener(FacePageView owner) {
		faceView = owner;
	}

	public void onItemClick(AdapterView parent, View view, int i, long l) {
		Business business = (Business) ((Adapter) parent
				.getAdapter()).getItem(i);
		// If no listener is set, the tap is ignored.
		if (faceView.listener != null)
			faceView.listener.onFaceSelected(business);
	}
}
