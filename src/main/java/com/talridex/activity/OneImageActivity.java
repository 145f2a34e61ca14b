/*
 * Shows one image by putting the single "urls" extra into the "list" and "postion" extras that
 * ImageBasicActivity reads. Those extras must be written before super.onCreate runs.
 */
package com.talridex.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * 查看单张图片（"urls"：网络地址或本地路径），如好友头像。
 */
public class OneImageActivity extends ImageBasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 父类从"list"读取图片，这里把单张图片放进去
		ArrayList<String> list = new ArrayList<String>();
		String url = getIntent().getStringExtra("urls");
		// A missing "urls" extra leaves the list empty rather than adding a null entry.
		if (url != null) {
			list.add(url);
		}
		getIntent().putStringArrayListExtra("list", list);
		getIntent().putExtra("postion", 0);
		super.onCreate(savedInstanceState);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
