/*
 * Opens LocalBmapActivity with the row's longitude, latitude, head image URL, user name and
 * address. These come from the ExperienceListData captured when this listener was built.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.ExperienceListData;
import com.talridex.ui.nearby.LocalBmapActivity;

/**
 * @ClassName ExpLocationClickListener
 * @Description 美好体验
 */
class ExpLocationClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final ExperienceListData data;

	/**
	 * The data object is held by reference, so changes made to it after binding show up in the
	 * extras at tap time.
	 */
	ExpLocationClickListener(ExpListAdapter expClass, ExperienceListData data) {
		this.adapter = expClass;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, LocalBmapActivity.class);
		intent.putExtra("longitude", data.getLongitude());
		intent.putExtra("latitude", data.getLatitude());
		intent.putExtra("imgUrl", data.getHeadImage());
		intent.putExtra("name", data.getUserName());
		intent.putExtra("address", data.getAddress());
		adapter.context.startActivity(intent);
	}
}
