/*
 * Image viewer that records the "type" extra (default 1) and makes the inherited left button
 * finish the screen.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 图片浏览：全屏翻页显示"list"里的图片（网络地址或本地路径），从"postion"开始。
 * "type"表示来源（1 网络图片，2/4/5/6/7 各页面已选的本地图片），浏览方式相同。
 */
public class ImageViewPageActivity extends ImageBasicActivity {
	protected int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 1);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
