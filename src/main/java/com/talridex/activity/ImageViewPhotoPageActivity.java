/*
 * Photo viewer that only makes the inherited left button close the screen once the base onCreate
 * has set it up.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 经历照片浏览："list"（Picture列表）、"postion"、"data"（经历列表），可点赞、评论、保存。
 */
public class ImageViewPhotoPageActivity extends ImagePhotoBasicActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 数据异常时父类已关闭页面，btnLeft未初始化
		if (btnLeft != null) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
