/*
 * Shows a QR business card for the signed-in user or, when the intent has type 4 and a positive
 * groupId, for a merchant group. Name, gender, city and avatar come from shared preferences or the
 * cached group data. onStart binds them and then rebuilds the QR bitmap, with the avatar scaled to
 * a small logo drawn into the centre of the code. The title-bar right button and the menu key open
 * a two-button dialog labelled for saving and for scanning. saveCardToAlbum renders cardLayout to
 * an image file, posts its path to saveHandler with what 0, and asks the media scanner to index
 * it.
 */
package com.talridex.ui.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.data.ImDataCache;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.QrCodeUtils;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class BarcodeCardActivity extends ActivityBackupSupport {
	private LinearLayout cardLayout;
	private TextView nameText;// 姓名
	private ImageView genderIcon;// 性别
	private TextView cityText;// 位置
	private ImageView avatarView;// 头像
	private ImageView qrImageView;// 二维码图片
	private TextView hintText;// 提示语
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * generateQrCode sets this to a 40x40 copy of the avatar, and encodeQrWithLogo reads it pixel
	 * by pixel, so it must be set before encoding.
	 */
	private Bitmap logoBitmap;// logo图片
	private Bitmap qrBitmap;// 二维码图片
	private SharedPreferences preferences;
	private int screenWidth;
	private ImageLoadingListener loadingListener = new FadeInImageListener();
	/**
	 * With strict comparisons the logo region is 39 pixels per side, from half-19 to half+19,
	 * sampled at logo offsets 1 to 39.
	 */
	private final int logoHalfSize = 20;// 二维码中心logo的半边长
	private int cardType;
	private int groupId;
	private String groupName;
	private String groupAvatarUrl;
	private TitleBarView titleBar;
	Dialog menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcodecard);
		// With no extras the card is personal (type 1) and groupId is 0.
		cardType = getIntent().getIntExtra("type", 1);
		groupId = getIntent().getIntExtra("groupId", 0);

		// Group data is read only when both conditions hold; type 4 with groupId 0 leaves
		// groupName null, so bindUserInfo falls back to merchant_name.
		if (cardType == 4 && groupId > 0) {
			// 商家二维码名片
			groupName = ImDataCache.getGroupName(groupId);
			groupAvatarUrl = ImDataCache.getGroupImageUrl(groupId);
		}

		preferences = PreferenceUtil.getPreferences(this);
		imageLoader = ImageLoader.getInstance();
		Integer[] size = CommonUtils.getScreenSize(this);
		screenWidth = size[0];

		initViews();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		cardLayout = (LinearLayout) findViewById(R.id.card_layout);
		nameText = (TextView) findViewById(R.id.name_text);
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		cityText = (TextView) findViewById(R.id.city_text);
		avatarView = (ImageView) findViewById(R.id.avatar_image);
		qrImageView = (ImageView) findViewById(R.id.qr_image);
		hintText = (TextView) findViewById(R.id.hint_text);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.btn_back_normal);
		titleBar.setBtnLeftOnclickListener(new BarcodeBackListener(this));
		titleBar.setTitleText("二维码名片");
		titleBar.setBtnRight(R.drawable.icon_title_more);
		titleBar.setBtnRightOnclickListener(new BarcodeMenuClickListener(this));

		// 根据屏幕大小设置二维码大小
		ViewGroup.LayoutParams lp = qrImageView.getLayoutParams();
		// The QR view is square at two thirds of the screen width; a 1080-pixel-wide screen gives
		// 720x720.
		lp.width = screenWidth * 2 / 3;
		lp.height = screenWidth * 2 / 3;
		qrImageView.setLayoutParams(lp);
	}

	/**
	 * Toggles: a call while the dialog is showing dismisses it. The dialog is created once and
	 * reused, but its content is inflated again on each open.
	 */
	final void showMenuDialog() {
		if (menuDialog == null)
			menuDialog = new Dialog(this, R.style.SettingDialog);
		if (menuDialog.isShowing()) {
			menuDialog.dismiss();
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ui_dialog_squaretype, null);
			TextView save = (TextView) view.findViewById(R.id.btn_cancle);
			save.setText("保存到手机");
			save.setOnClickListener(new BarcodeSaveClickListener(this));
			TextView scan = (TextView) view.findViewById(R.id.btn_sure);
			scan.setText("扫描二维码");
			scan.setOnClickListener(new ScanCodeClickListener(this));
			menuDialog.setContentView(view);
			menuDialog.show();
		}
	}

	private void bindUserInfo() {
		String headUrl = preferences.getString("user_headUrl", "");
		nameText.setText(preferences.getString("user_nickname", ""));
		if (cardType == 4) {// 商家
			titleBar.setTitleText("二维码名片");
			hintText.setText("扫一扫上面的二维码图案，加入用户群");
			if (StringUtil.isEmpty(groupName)) {
				nameText.setText(preferences.getString("merchant_name", ""));
			} else {
				nameText.setText(groupName);
			}
			genderIcon.setVisibility(View.GONE);
			cityText.setVisibility(View.GONE);
			headUrl = groupAvatarUrl;
		} else {// 个人
			// 1 shows the male icon and 2 the female icon; any other value, including the
			// missing-key default 0, hides it.
			if (preferences.getInt("user_gender", 0) == 1) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.icon_male);
			} else if (preferences.getInt("user_gender", 0) == 2) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.icon_female);
			} else {
				genderIcon.setVisibility(View.GONE);
			}
			cityText.setText(preferences.getString("user_city", ""));
		}
		if (StringUtil.isNetUrl(headUrl)) {
			if (displayOptions == null) {
				displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_headimage)
						.showImageForEmptyUri(R.drawable.default_headimage).showImageOnFail(R.drawable.default_headimage).cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
			}
			imageLoader.displayImage(headUrl, avatarView, displayOptions, loadingListener);
		} else {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_headimage)
					.showImageForEmptyUri(R.drawable.default_headimage).showImageOnFail(R.drawable.default_headimage).cacheInMemory(false).cacheOnDisk(false)
					.considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
			imageLoader.displayImage("file://" + headUrl, avatarView, displayOptions, loadingListener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both run on every onStart, binding first and then encoding, so preference changes made
		// elsewhere show when the user returns.
		bindUserInfo();
		generateQrCode();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void generateQrCode() {
		String headUrl = preferences.getString("user_headUrl", "");
		if (cardType == 4) {// 商家
			headUrl = groupAvatarUrl;
		}
		// loadImageSync loads on the calling thread, here the UI thread, for both network and
		// local avatars.
		if (StringUtil.isNetUrl(headUrl)) {
			logoBitmap = imageLoader.loadImageSync(headUrl);
		} else {
			logoBitmap = imageLoader.loadImageSync("file://" + headUrl);
		}
		// Falls back to the bundled default head image, so the scaling below always has a bitmap
		// to measure.
		if (logoBitmap == null) {
			logoBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.default_headimage);
		}
		Matrix matrix = new Matrix();
		// The scale factors are 40/width and 40/height; a 200x160 avatar gets 0.2 and 0.25 and
		// ends up 40x40.
		matrix.setScale((float) logoHalfSize * 2 / logoBitmap.getWidth(), (float) logoHalfSize * 2 / logoBitmap.getHeight());
		logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);
		try {
			String content = "";
			if (cardType == 4) {// 商家
				// Both cards use the "U" prefix; the merchant card passes the group id, type 4 and
				// group name, and the personal card passes user_infoId, type 1 and an empty name.
				content = QrCodeUtils.buildContent("U", groupId, 4, groupName);
			} else {// 个人
				content = QrCodeUtils.buildContent("U", preferences.getInt("user_infoId", 0), 1, "");
			}
			// The content's bytes are decoded as UTF-8 before encoding. On either exception the
			// trace is printed and the view keeps its previous image.
			qrBitmap = ImageUtils.applyCenterMask(encodeQrWithLogo(new String(content.getBytes(), "UTF-8")));
			qrImageView.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for 300x300 and then uses the matrix's own size so the pixel array matches the output.
	 * With width 300, halfW is 150 and the logo covers x from 131 to 169.
	 */
	private Bitmap encodeQrWithLogo(String content) throws WriterException {
		int width = 300; // 二维码图片宽度
		int height = 300; // 二维码图片高度
		BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
		width = bitMatrix.getWidth();
		height = bitMatrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		// Unset entries stay 0, which in ARGB_8888 is fully transparent, so light modules show
		// whatever lies behind the view.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x > halfW - logoHalfSize && x < halfW + logoHalfSize && y > halfH - logoHalfSize && y < halfH + logoHalfSize) {
					// 该位置用于存放图片信息, 记录图片每个像素信息
					pixels[y * width + x] = logoBitmap.getPixel(x - halfW + logoHalfSize, y - halfH + logoHalfSize);
				} else {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;// 记录黑块信息
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Receives what 0 with the saved file path after a successful save.
	 */
	Handler saveHandler = new BarcodeCardHandler(this);

	/**
	 * 保存名片到相册
	 */
	final void saveCardToAlbum() {
		String headPath = "";
		String headUrl = preferences.getString("user_headUrl", "");
		if (StringUtil.isNetUrl(headUrl)) {
			File file = ImageLoader.getInstance().getDiskCache().get(headUrl);
			headPath = "file://" + file.getPath();
			if (StringUtil.isEmpty(headPath)) {
				headPath = preferences.getString("user_headUrl", "");
			}
		} else {
			headPath = "file://" + preferences.getString("user_headUrl", "");
		}
		if (!StringUtil.isEmpty(headPath)) {
			// The saved image is the rendered cardLayout; the avatar URL only supplies the file
			// extension.
			Bitmap bitmap = ImageUtils.viewToBitmap(cardLayout);
			String mediaType = "";
			if (!StringUtil.isEmpty(headUrl)) {
				// The extension runs from the last dot in the avatar URL, so ".../head.png" gives
				// ".png". Anything getMediaType does not class as an image becomes ".jpg", and
				// this includes the timestamp string used when the URL is empty.
				mediaType = headUrl.substring(headUrl.lastIndexOf("."), headUrl.length());
			} else {
				mediaType = System.currentTimeMillis() + "";
			}

			if (!CommonUtils.getMediaType(mediaType).contains("image")) {
				mediaType = ".jpg";
			}
			String filePath = StorageFiles.getCacheFile(this).getPath() + mediaType;
			boolean result = ImageUtils.saveBitmapAsPng(this, filePath, bitmap);
			if (result) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = filePath;
				saveHandler.sendMessage(msg);

				// Below API 19 a media-mounted broadcast for the picture directory starts a
				// rescan. From API 19 on, only the new file is scanned through
				// MediaScannerConnection.
				if (Build.VERSION.SDK_INT < 19) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + getString(R.string.picture_dir))));
				} else {
					// 设置搜索该文件路径
					MediaScannerConnection.scanFile(this, new String[] { filePath }, null,
							null);
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the same dialog as the title-bar button, and the event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenuDialog();
		}
		return super.onKeyUp(keyCode, event);
	}
}
