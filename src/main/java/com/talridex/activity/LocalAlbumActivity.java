/*
 * Multi-select picker over all local album images, with an optional camera cell first. onCreate
 * copies the preselected paths into both initialFiles and selected, then loads images on a plain
 * thread. runnable flattens every bucket, sorts the list and posts to handler, which builds the
 * grid adapter on the main thread. Taps toggle paths in selected up to imageCount and update the
 * count in the confirm text. Confirm returns or forwards the selection; a completed camera shot
 * returns its file at once.
 */
package com.talridex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.ImageBucket;
import com.talridex.entity.ImageItem;
import com.talridex.tool.ImageBucketLoader;
import com.talridex.ui.personal.SaveBasicActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StorageFiles;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地相册多选图片。
 * 传入：imageFiles（已选图片路径）、imageCount（最多张数，默认9）、type=1（第一格为拍照）。
 * 返回：拍照时resultCode 0 + photoFile(File)；选图时RESULT_OK + imageUrls（本次新选的）和list（全部已选）。
 * openType=1（发布菜单“我的相册”）时不返回，而是带着选中的图片（imageFiles）打开SaveBasicActivity。
 */
public class LocalAlbumActivity extends ActivityBackupSupport implements AdapterView.OnItemClickListener {
	private static final int REQUEST_CAMERA = 0;

	private ImageBucketLoader helper;
	private GridView gridView;
	private TitleBarView titleBarView;
	private AlbumAdapter adapter;
	/**
	 * Null until runnable finishes. The adapter is only created after this is set.
	 */
	List<ImageItem> imageList;
	/** 已选中的图片路径（保持选择顺序） */
	private ArrayList<String> selected = new ArrayList<String>();
	/** 进入时已选中的图片 */
	private ArrayList<String> initialFiles = new ArrayList<String>();
	/**
	 * Overwritten in onCreate by the imageCount extra, which also defaults to 9.
	 */
	private int imageCount = 9;
	/**
	 * 1 adds the camera cell at position 0; see offset.
	 */
	private int type;
	/**
	 * 1 makes confirm open SaveBasicActivity instead of returning a result.
	 */
	private int openType;
	/**
	 * File the camera writes into, kept so onActivityResult can check it and return it.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_local_background_layout);
		Intent intent = getIntent();
		ArrayList<String> files = intent.getStringArrayListExtra("imageFiles");
		if (files != null) {
			// Both lists start equal, so returnSelection can tell new picks from earlier ones.
			// Unselecting a preselected path removes it only from selected.
			initialFiles.addAll(files);
			selected.addAll(files);
		}
		imageCount = intent.getIntExtra("imageCount", 9);
		type = intent.getIntExtra("type", 0);
		openType = intent.getIntExtra("openType", 0);
		helper = new ImageBucketLoader(this);

		titleBarView = (TitleBarView) findViewById(R.id.titlebar);
		titleBarView.setTitleText("相册");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		titleBarView.setTopRightTextOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnSelection();
			}
		});
		refreshConfirmText();
		gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setOnItemClickListener(this);
		// The grid stays empty until handler receives message 1, so no image cell can be tapped
		// before imageList is set.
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
			// Assigned before the message is posted, so the main thread sees the full sorted list
			// when it builds the adapter.
			imageList = list;
			handler.sendEmptyMessage(1);
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new AlbumAdapter();
				gridView.setAdapter(adapter);
			}
		}
	};

	private void refreshConfirmText() {
		// Example: 3 selected shows 确定(3); none selected shows just 确定.
		titleBarView.setTopRightText(selected.size() == 0 ? "确定" : "确定" + "(" + selected.size() + ")");
	}

	/** 有拍照格时，图片从第二格开始 */
	private int offset() {
		return type == 1 ? 1 : 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < offset()) {
			// The camera is refused once the limit is reached. Example: 9 of 9 selected gives the
			// toast.
			if (selected.size() >= imageCount) {
				DialogUtil.showToast(this, "最多只能选择" + imageCount + "张照片");
				return;
			}
			photoFile = StorageFiles.getDefaultFile(this);
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(it, REQUEST_CAMERA);
			return;
		}
		// Example: with type 1, position 1 maps to imageList.get(0).
		String path = imageList.get(position - offset()).getImagePath();
		// A selected path is always removed, even at the limit, so the user can deselect; only new
		// picks are refused when full.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= imageCount) {
			DialogUtil.showToast(this, "最多只能选择" + imageCount + "张照片");
			return;
		} else {
			selected.add(path);
		}
		refreshConfirmText();
		// Redraws the grid so the check marks follow selected.
		adapter.notifyDataSetChanged();
	}

	/** 返回选中的图片：imageUrls为本次新选的，list为全部已选的 */
	private void returnSelection() {
		ArrayList<String> added = new ArrayList<String>();
		for (String path : selected) {
			// Example: entered with [a, b], deselected b and picked c, this gives added = [c] and
			// list = [a, c].
			if (!initialFiles.contains(path)) {
				added.add(path);
			}
		}
		if (openType == 1) {
			Intent publish = new Intent(this, SaveBasicActivity.class);
			// Forwards the full selection, not only new picks. The caller gets no result.
			publish.putExtra("imageFiles", new ArrayList<String>(selected));
			startActivity(publish);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("imageUrls", added);
		// Returned in selection order.
		data.putStringArrayListExtra("list", new ArrayList<String>(selected));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, or a missing file, leaves the picker open with its selection.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK
				&& photoFile != null && photoFile.exists()) {
			// resultCode 0 表示拍照，照片文件在photoFile里
			Intent intent = new Intent();
			intent.putExtra("photoFile", photoFile);
			// 0 is also the value of Activity.RESULT_CANCELED, so callers tell a shot apart by the
			// photoFile extra.
			setResult(0, intent);
			finish();
		}
	}

	/** 相册格子：可选的拍照格，之后每格一张图片，选中的打勾 */
	class AlbumAdapter extends BaseAdapter {
		private int width;
		private DisplayImageOptions options;

		AlbumAdapter() {
			options = ImageOptionsUtil.buildAvatarOptions(false, true, true);
			// Three square columns from the screen width minus 5dp. Example: 1080 px wide at
			// density 3 gives (1080 - 15) / 3 = 355 px.
			width = (CommonUtils.getScreenSize(LocalAlbumActivity.this)[0]
					- CommonUtils.dpToPx(LocalAlbumActivity.this, 5.0F)) / 3;
		}

		@Override
		public int getCount() {
			// The camera cell is counted even before images load.
			return imageList == null ? offset() : imageList.size() + offset();
		}

		@Override
		public Object getItem(int position) {
			// The camera cell has no item.
			return position < offset() ? null : imageList.get(position - offset());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(LocalAlbumActivity.this, R.layout.item_avatar_grid, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.picture_Image);
			ImageView check = (ImageView) convertView.findViewById(R.id.isselected_checkBox);
			// Set on every bind, so recycled cells keep the square size.
			image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
			if (position < offset()) {
				image.setImageResource(R.drawable.icon_camare);
				check.setVisibility(View.GONE);
			} else {
				String path = imageList.get(position - offset()).getImagePath();
				ImageLoader.getInstance().displayImage("file://" + path, image, options);
				check.setVisibility(View.VISIBLE);
				check.setImageResource(selected.contains(path) ? R.drawable.btn_selected : R.drawable.btn_unselected);
			}
			return convertView;
		}
	}
}
