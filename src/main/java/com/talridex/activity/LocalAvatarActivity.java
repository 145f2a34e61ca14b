/*
 * Single-pick image grid for avatars and merchant images. It loads imageList in the background the
 * same way as the album picker and shows it with AvatarAdapter. Cell 0 launches the camera into a
 * new file. Any other cell, or a successful shot, opens CropImageActivity with the image path and
 * the pass-through type. This screen registers with the application's activity list and stays open
 * under the cropper.
 */
package com.talridex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.AvatarAdapter;
import com.talridex.entity.ImageBucket;
import com.talridex.entity.ImageItem;
import com.talridex.tool.ImageBucketLoader;
import com.talridex.util.StorageFiles;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选头像/商户图片：第一格拍照，其余为本地图片；选中后交给CropImageActivity裁切上传。
 * "type"原样转给CropImageActivity：空表示用户头像（上传后写入偏好user_headUrl），
 * 其他如merchant_logo、merchant_license、activity_post等由裁切页保存路径。
 * 裁切成功后WkApplication.exit()会关闭本页。
 */
public class LocalAvatarActivity extends ActivityBackupSupport implements AdapterView.OnItemClickListener {
	private static final int REQUEST_CAMERA = 0;

	private ImageBucketLoader helper;
	private GridView gridView;
	private AvatarAdapter adapter;
	private TitleBarView titleBarView;
	List<ImageItem> imageList;
	/**
	 * Null when the extra is absent.
	 */
	private String type;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_local_background_layout);
		WkApplication.getInstance().addActivity(this);
		type = getIntent().getStringExtra("type");
		helper = new ImageBucketLoader(this);
		titleBarView = (TitleBarView) findViewById(R.id.titlebar);
		titleBarView.setTitleText("选择图片");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setOnItemClickListener(this);
		new Thread(runnable).start();
		this.setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/** 在工作线程里读取所有相册的图片，按时间从新到旧排序 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<ImageItem> list = new ArrayList<ImageItem>();
			List<ImageBucket> buckets = helper.getBuckets(false);
			if (buckets != null) {
				for (ImageBucket bucket : buckets) {
					list.addAll(bucket.imageList);
				}
			}
			Collections.sort(list, new LocalPersonalBgActivity.DateTimeComparator());
			imageList = list;
			// Set before posting, so handler builds AvatarAdapter on the full sorted list.
			handler.sendEmptyMessage(1);
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new AvatarAdapter(LocalAvatarActivity.this, imageList);
				gridView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			// 第一格拍照
			photoFile = StorageFiles.getDefaultFile(this);
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(it, REQUEST_CAMERA);
		} else {
			// Positions are shifted by one for the camera cell. Example: position 3 opens
			// imageList.get(2).
			openCrop(imageList.get(position - 1).getImagePath());
		}
	}

	private void openCrop(String path) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("imagePath", path);
		// Left out when null, so the cropper receives no "type" extra at all.
		if (type != null) {
			intent.putExtra("type", type);
		}
		// Started without waiting for a result, so backing out of the cropper returns to this
		// grid.
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot or a missing file does nothing, and the grid stays.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK
				&& photoFile != null && photoFile.exists()) {
			openCrop(photoFile.getPath());
		}
	}
}
