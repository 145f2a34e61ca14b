/*
 * Crops a square from an image and submits it. The image named by the "imagePath" extra is shown
 * in a zoomable view under a crop overlay. On submit, the square under the overlay is cut from a
 * screenshot of the whole window. That square is saved as a JPEG named by the current time in the
 * app directory. The "type" extra then picks what happens to it: upload as merchant logo, return
 * as an activity result, hand the path to a static field, or (when type is empty) upload as the
 * user's head image. The crop runs on the UI thread, while saving and uploading run on worker
 * threads that report through handler message codes. cropBitmap, cropUrl and headImage are shared
 * between those threads and are set before each is read.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitUpdateMerchantInfo;
import com.talridex.entity.WkSubmitUserHeadImageInfo;
import com.talridex.merchant.MerchantCreateActivity;
import com.talridex.merchant.MerchantMainFragment;
import com.talridex.merchant.MerchantUpdateActivity;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CropView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.PhotoView;
import com.talridex.widget.TitleBarView;

public class CropImageActivity extends ActivityBackupSupport {

	/**
	 * When the "type" extra equals this value, the saved path is returned through setResult
	 * instead of being uploaded.
	 */
	public static final String FORRESULT = "CropImageActivity.returnResult";
	private CropView cropView;
	private PhotoView image;
	private String imagePath;

	String headImage;
	String type;
	String cropUrl;
	Bitmap cropBitmap;

	ProgressDialog dialog;

	/**
	 * statusBarHeight and titleBarHeight are filled by getBarHeight on each submit and used only
	 * for the crop offset in getBitmap.
	 */
	int statusBarHeight = 0;
	int titleBarHeight = 0;
	private TitleBarView titleBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		imagePath = (String) getIntent().getSerializableExtra("imagePath");
		initView();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);

	}

	private void initView() {
		if (!StringUtil.isEmpty(getIntent().getStringExtra("type"))) {
			type = getIntent().getStringExtra("type");
		}

		image = (PhotoView) findViewById(R.id.image);
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
				"file://" + imagePath);
		image.setImageBitmap(bitmap);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTopRightText("提交");
		titleBarView.setTitleText("图片裁切");
		titleBarView.setBtnLeft(R.drawable.btn_back_bg);
		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBarView.setTopRightTextOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The crop reads view sizes and the window drawing cache, so it is done here on
				// the UI thread, and the worker only receives the finished cropBitmap.
				cropBitmap = getBitmap();
				dialog = DialogUtil.showLoading(CropImageActivity.this,
						dialog);
				if ("merchant_updatelogo".equals(type)) {
					new Thread(runnableUpdateLogo).start();
				} else {
					new Thread(runnable).start();
				}

			}
		});
	}

	Runnable runnableUpdateLogo = new Runnable() {

		@Override
		public void run() {
			// The same timestamp string is used both for the saved file's name and to rebuild
			// cropUrl below, so both must come from this one value.
			String currentDateStr = DateUtils.formatNowCompact();
			Bitmap bitmap = cropBitmap;
			String filePath = ImageUtils.saveBitmapToAppDir(
					CropImageActivity.this, currentDateStr + ".jpg", bitmap);
			// Only a null or non-null check is made on filePath; cropUrl is rebuilt from the app
			// directory, the image_saved_path resource and the file name rather than taken from
			// filePath.
			if (StringUtil.isNotNull(filePath)) {
				cropUrl = StringUtil.getAppDirPath(CropImageActivity.this)
						+ getString(R.string.image_saved_path) + "/"
						+ currentDateStr + ".jpg";
				// An empty result from getImageFileName is treated as a failed upload and reported
				// as message 24 without posting the merchant update.
				headImage = WkApi.getImageFileName(CropImageActivity.this,
						7, LoginSuccessInfo
								.getInstance(CropImageActivity.this)
								.getUserInfoId(), cropUrl);
				if (!StringUtil.isEmpty(headImage)) {
					StatusInfo status = WkApi.postAndParse(
							CropImageActivity.this,
							"merchant/merchant_updateInfo.do",
							getSubmitMerchantInfo(), StatusInfo.class);
					disposeData(status);
				} else {
					Message msg = new Message();
					msg.what = 24;
					msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
							(StatusInfo) null);
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
						(StatusInfo) null);
				handler.sendMessage(msg);
			}
		}

		// This disposeData shadows the activity's own method of the same name and sends 44 instead
		// of 25 on status code 1.
		private void disposeData(StatusInfo status) {
			if (status != null) {
				if (WkApi.getStatusCode(status) == 1) {
					handler.sendEmptyMessage(44);
					ImDataCache.updateOwnHeadImage(CropImageActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 24;
					msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
							status);
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
						(StatusInfo) null);
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Used by the head-image path in runnable: status code 1 sends 25, any other code sends 24
	 * with the server's error, and a null status sends 24 with the generic error.
	 */
	final void disposeData(StatusInfo status) {
		if (status != null) {
			if (WkApi.getStatusCode(status) == 1) {
				// 发送空白消息对象给Handler
				handler.sendEmptyMessage(25);
				//更新自己的头像
				ImDataCache.updateOwnHeadImage(CropImageActivity.this);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CropImageActivity.this, status);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi
					.getErrorMessage(CropImageActivity.this, (StatusInfo) null);
			handler.sendMessage(msg);
		}

	}

	/**
	 * Only the merchant id and the uploaded headImage are filled in, and the city argument is 0
	 * here.
	 */
	final String getSubmitMerchantInfo() {
		WkSubmitUpdateMerchantInfo submit = new WkSubmitUpdateMerchantInfo(
				LoginSuccessInfo.getInstance(this).getMerchantId(), headImage,
				null, 0, null, 0, 0.0, 0.0, null, null, null);
		Gson gson = new Gson();
		return gson.toJson(submit);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String currentDateStr = DateUtils.formatNowCompact();
			Bitmap bitmap = cropBitmap;
			String filePath = ImageUtils.saveBitmapToAppDir(
					CropImageActivity.this, currentDateStr + ".jpg", bitmap);
			if (StringUtil.isNotNull(filePath)) {
				cropUrl = StringUtil.getAppDirPath(CropImageActivity.this)
						+ getString(R.string.image_saved_path) + "/"
						+ currentDateStr + ".jpg";
				// For FORRESULT the path goes back as result code 1 in the "imagePath" extra, and
				// the activity finishes straight from the worker without a handler message.
				if (!StringUtil.isEmpty(type)
						&& type.equals(CropImageActivity.FORRESULT)) {
					Intent intent = new Intent();
					intent.putExtra("imagePath", cropUrl);
					setResult(1, intent);
					finish();
				} else if (!StringUtil.isEmpty(type)) {
					Message msg = new Message();
					msg.what = 41;
					msg.obj = cropUrl;
					handler.sendMessage(msg);
				} else {
					// An empty type uploads the crop as the user's head image and then posts its
					// returned file name.
					headImage = WkApi
							.getImageFileName(CropImageActivity.this,
									3,
									LoginSuccessInfo
											.getInstance(
													CropImageActivity.this)
											.getUserInfoId(), cropUrl);
					if (!StringUtil.isEmpty(headImage)) {
						StatusInfo status = WkApi.postAndParse(
								CropImageActivity.this,
								"user/user_updateHeadImage.do", getSubmintStr(),
								StatusInfo.class);
						disposeData(status);
					} else {
						Message msg = new Message();
						msg.what = 24;
						msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
								(StatusInfo) null);
						handler.sendMessage(msg);
					}
				}

			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(CropImageActivity.this,
						(StatusInfo) null);
				handler.sendMessage(msg);
			}

		}

	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			SharedPreferences.Editor edit;
			// The dialog is dismissed before the switch, so it closes on error messages as well as
			// on success.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			// After a successful head-image update, the local crop path is stored under
			// "user_headUrl".
			case 25:
				edit = PreferenceUtil.getEditor(CropImageActivity.this);
				edit.putString("user_headUrl", cropUrl);
				edit.commit();
				DialogUtil.showToast(CropImageActivity.this, "提交成功");
				WkApplication.getInstance().exit();
				finish();
				break;
			case 41:
				String imagePath = (String) msg.obj;
				// The type picks which static field receives the path, and a type matching none of
				// these still shows the toast and finishes.
				if ("merchant_license".equals(type)) {
					WkApplication.up_license_imagePath = imagePath;
				} else if ("merchant_logo".equals(type)) {
					WkApplication.up_Logo_imagePath = imagePath;
				} else if ("activity_post".equals(type)) {
					MerchantCreateActivity.imagePath = imagePath;
				} else if ("update_post".equals(type)) {
					MerchantUpdateActivity.imagePath = imagePath;
				} else if ("merchant_legalPersonImg".equals(type)) {
					WkApplication.up_legalPersonImg = imagePath;
				}
				DialogUtil.showToast(CropImageActivity.this, "提交成功");
				WkApplication.getInstance().exit();
				finish();
				break;
			case 44:
				edit = PreferenceUtil.getEditor(CropImageActivity.this);
				edit.putString("merchant_logo", cropUrl);
				edit.commit();
				// After storing the logo path, the merchant fragment singleton's header is
				// refreshed to show it.
				MerchantMainFragment.getInstance().refreshHeader();
				DialogUtil.showToast(CropImageActivity.this, "提交成功");
				WkApplication.getInstance().exit();
				finish();
				break;
			case 24:
				// Code 24 carries an error text in obj, and nothing is shown when obj is null.
				if (StringUtil.isNotNull(msg.obj)) {
					String errorMsg = (String) msg.obj;
					DialogUtil.showToast(CropImageActivity.this, errorMsg);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Reads headImage, so it must be called only after runnable has set headImage from the upload.
	 */
	final String getSubmintStr() {
		WkSubmitUserHeadImageInfo user = new WkSubmitUserHeadImageInfo(
				LoginSuccessInfo.getInstance(CropImageActivity.this)
						.getUserInfoId(), headImage);
		Gson gson = new Gson();
		return gson.toJson(user);
	}

	/**
	 * The crop side equals the overlay's width, and x starts at 0. For example, an overlay of
	 * 1080x1500, a status bar of 60, titleBarHeight 0 and a title bar 120 high give startY =
	 * (1500-1080)/2+0+60+120 = 390. The square must fit inside the screenshot, or
	 * Bitmap.createBitmap throws IllegalArgumentException.
	 */
	final Bitmap getBitmap() {
		getBarHeight();
		// 截取整个窗口
		Bitmap source = takeScreenShot();
		// 得到白色区域的宽高
		cropView = (CropView) findViewById(R.id.image_clip);
		int width = cropView.getWidth();
		int height = width;
		int startY = (cropView.getHeight() - height) / 2 + titleBarHeight
				+ statusBarHeight + titleBarView.getHeight();
		// 截取正方形;
		return Bitmap.createBitmap(source, 0, startY, width, height);
	}

	private void getBarHeight() {
		Rect frame = new Rect();
		// The visible frame's top is the status bar height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		// The content view's top minus the status bar height is the space above the content, which
		// is 0 when the window shows no title.
		titleBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop() - statusBarHeight;
	}

	private Bitmap takeScreenShot() {
		// The decor view covers the whole window, so the screenshot includes the status bar and
		// title bar, which is why getBitmap adds their heights. The cache is enabled and built
		// before it is read.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

}
