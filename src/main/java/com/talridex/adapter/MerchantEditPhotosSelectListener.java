/*
 * On each tap, flips one photo's selection flag in the adapter's maps, swaps its check icon and
 * updates the adapter's photos list. It then sends empty message 42 to the adapter handler.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnPhotoListData.Photo;

class MerchantEditPhotosSelectListener implements View.OnClickListener {
	final MerchantEditPhotosAdapter adapter;
	Photo photo;
	ImageView checkImage;

	public MerchantEditPhotosSelectListener(MerchantEditPhotosAdapter adapter, Photo photo, ImageView checkImage) {
		this.adapter = adapter;
		this.photo = photo;
		this.checkImage = checkImage;
	}

	@Override
	public void onClick(View view) {
		// A true flag turns false, shows the uncheck icon and adds the photo to photos. A false
		// flag turns true, shows the check icon and removes the photo. Every photo id needs an
		// entry in maps, because the stored Boolean is unboxed here.
		if (adapter.maps.get(photo.getPhotoId())) {
			adapter.maps.put(photo.getPhotoId(), false);
			checkImage.setImageResource(R.drawable.photo_select_uncheck);
			adapter.photos.add(photo);
		} else {
			adapter.maps.put(photo.getPhotoId(), true);
			checkImage.setImageResource(R.drawable.photo_select_check);
			adapter.photos.remove(photo);
		}
		adapter.handler.sendEmptyMessage(42);
	}
}
