/*
 * Finds the six photo slots of one row and hides all of them, so a newly built row shows no photo
 * until later code makes a slot visible.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.R;

class MerchantPhotosViewHolder {
    ImageView photo1; // 第一张图片
    ImageView photo2; // 第二张图片
    ImageView photo3; // 第三张
    ImageView photo4; // 第四张
    ImageView photo5; // 第五张
    ImageView photo6; // 第六张

    final MerchantPhotosAdapter adapter;

	public MerchantPhotosViewHolder(MerchantPhotosAdapter adapter, View view) {
		this.adapter = adapter;
		photo1 = (ImageView) view.findViewById(R.id.custom_activity_photo1);
		photo2 = (ImageView) view.findViewById(R.id.custom_activity_photo2);
		photo3 = (ImageView) view.findViewById(R.id.custom_activity_photo3);
		photo4 = (ImageView) view.findViewById(R.id.custom_activity_photo4);
		photo5 = (ImageView) view.findViewById(R.id.custom_activity_photo5);
		photo6 = (ImageView) view.findViewById(R.id.custom_activity_photo6);
		// GONE rather than INVISIBLE means hidden slots take up no layout space; the order of
		// these six calls makes no difference.
		photo2.setVisibility(View.GONE);
		photo4.setVisibility(View.GONE);
		photo6.setVisibility(View.GONE);
		photo1.setVisibility(View.GONE);
		photo3.setVisibility(View.GONE);
		photo5.setVisibility(View.GONE);
	}
}
