/*
 * Shows a QR-code card with a name, a logo and a QR image whose centre holds the logo. The card is
 * for the merchant (type 2, the default) or for a group (type 3 with a positive group id).
 * onCreate reads the mode and group data and sizes the views. onStart rebinds the texts and logo
 * and regenerates the QR bitmap, so the card is rebuilt each time the activity starts. The menu
 * opens from the title button or the hardware menu key. It either saves a snapshot of the card
 * container to a file or finishes the activity. Each successful save is reported to saveHandler
 * and to the media scanner.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.data.ImDataCache;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.QrCodeUtils;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class MerchantBarcodeCardActivity extends ActivityBackupSupport {
	private SharedPreferences prefs;
	private LinearLayout qrContainer;
	private TextView nameText, tipText;
	private ImageView logoView, qrView;
	private Bitmap logoBitmap, qrBitmap;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener loadingListener = new FadeInImageListener();
	private TitleBarView titleBar;
	/**
	 * With a half size of 20, the strict bounds give a 39-by-39 logo region; the logo is scaled to
	 * 40 by 40, so every looked-up logo pixel is in range.
	 */
	private final int logoHalfSize = 20;// 二维码中间logo区域的半边长
	
	private int screenWidth;
	private int cardType;
	private int groupId = 0;
	private String groupName;
	private String groupLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_card);
		cardType = getIntent().getIntExtra("type", 2);
		groupId = getIntent().getIntExtra("groupId", 0);
		// Group name and logo are looked up only for type 3 with a positive id; otherwise they
		// stay null.
		if (cardType == 3 && groupId > 0) {
			groupName =  ImDataCache.getGroupName(groupId);
			groupLogo =  ImDataCache.getGroupImageUrl(groupId);
		}
		prefs = PreferenceUtil.getSharedPrefs(this);
		imageLoader = ImageLoader.getInstance();
		// Element 0 of the screen size is used as the width.
		screenWidth = CommonUtils.getScreenSize(this)[0];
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
		qrContainer = (LinearLayout) findViewById(R.id.barcode_card_qr_container);
		nameText = (TextView) findViewById(R.id.barcode_card_merchant_name);
		logoView = (ImageView) findViewById(R.id.barcode_card_logo_iv);
		qrView = (ImageView) findViewById(R.id.barcode_card_qr);
		tipText = (TextView) findViewById(R.id.barcode_card_tip);
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setBtnLeft(R.drawable.back_icon_bg);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleBar.setBtnRight(R.drawable.title_menu_bg);
		titleBar.setBtnRightOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showMenu();
			}
		});

		LayoutParams params2 = qrView.getLayoutParams();
		// The QR view becomes a square two thirds of the screen width; for example, 1080 gives 720
		// by 720.
		params2.width = (int) ((screenWidth*2.0f)/3);
		params2.height = (int) ((screenWidth*2.0f)/3);
		qrView.setLayoutParams(params2);
	}
	
	
	

	Dialog menuDialog;

	final void showMenu() {
		// The dialog is created once and reused, but its content is inflated again on each
		// opening.
		if (menuDialog == null) {
			menuDialog = new Dialog(this, R.style.menu_layout_theme);
		}
		// Calling while the menu is shown just closes it, so the menu toggles.
		if (menuDialog.isShowing()) {
			menuDialog.dismiss();
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu_barcode_card , null);
		TextView saveText = (TextView) layout.findViewById(R.id.menu_barcode_card_save);
		saveText.setText("保存到手机");
		saveText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				menuDialog.dismiss();
				saveImageToGallery();
			}
		});
		TextView scanText = (TextView) layout.findViewById(R.id.menu_barcode_card_scan);
		scanText.setText("扫描二维码");
		scanText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				menuDialog.dismiss();
				// The scan entry only closes this screen.
				finish();
			}
		});

		menuDialog.setContentView(layout);
		menuDialog.show();
	}

	
	private void bindCardInfo() {
		// load logo
		String logoUrl = prefs.getString("merchant_logo", "");
		// Group mode prefers the group name, falls back to the stored merchant name, and takes its
		// logo from the group.
		if (cardType == 3) {
			titleBar.setTitleText("二维码名片");
			tipText.setText("扫一扫上面的二维码图案，加入商户群");
			if (StringUtil.isEmpty(groupName)) {
				nameText.setText(prefs.getString("merchant_name", ""));
			} else {
				nameText.setText(groupName);
			}
			logoUrl = groupLogo;
		} else {
			titleBar.setTitleText("二维码名片");
			tipText.setText("扫一扫上面的二维码图案，关注我的分享会");
			nameText.setText(prefs.getString("merchant_name", ""));
		}
		
		if (StringUtil.isUrl(logoUrl)) {
			if (displayOptions == null) {
				displayOptions = ImageOptionsUtil.createOptions(10, R.drawable.image_load_failed,
						ImageScaleType.EXACTLY_STRETCHED, true, true);
			}
			imageLoader.displayImage(logoUrl, logoView, displayOptions, loadingListener);
		} else {
			displayOptions = ImageOptionsUtil.createOptions(10, R.drawable.image_load_failed,
					ImageScaleType.EXACTLY_STRETCHED, true, true);
			imageLoader.displayImage("file://" + logoUrl, logoView, displayOptions, loadingListener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding and QR generation both run on each start, so the card refreshes whenever the
		// activity returns to the foreground.
		bindCardInfo();
		loadQrCode();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void loadQrCode() {
		String logoUrl = prefs.getString("merchant_logo", "");
		if (cardType == 3) {
			logoUrl = groupLogo;
		}
		// The logo source is chosen in order: empty uses the bundled app logo, a URL is loaded
		// synchronously, anything else is read as a local file.
		if (StringUtil.isEmpty(logoUrl)) {
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.application_logo);
		} else if (StringUtil.isUrl(logoUrl)) {
			logoBitmap = imageLoader.loadImageSync(logoUrl);
		} else {
			logoBitmap = imageLoader.loadImageSync("file://" + logoUrl);
		}
		
		// A failed load also falls back to the bundled app logo, so the scaling below always has a
		// bitmap.
		if (logoBitmap == null) {
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.application_logo);
		}
		Matrix matrix = new Matrix();
		// logo缩放为40*40
		matrix.setScale(40.f / logoBitmap.getWidth(), 40.f / logoBitmap.getHeight());
		logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);
		try {
			String qrContent = "";
			if (cardType == 3) {
				// Group content uses the group id, mode 3 and the group name; merchant content
				// uses the stored merchant_id (0 if absent), mode 2 and an empty name.
				qrContent = QrCodeUtils.buildContent("M", groupId, 3, groupName);
			} else {
				qrContent = QrCodeUtils.buildContent("M", prefs.getInt("merchant_id", 0), 2, "");
			}
			qrBitmap = createQrBitmap(new String(qrContent.getBytes(), "UTF-8"));
			qrBitmap = ImageUtils.applyCenterMask(qrBitmap);
			qrView.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	Handler saveHandler = new BarcodeCardHandler(this);

	// 二维码的大小默认是正方形的
	private Bitmap createQrBitmap(String content) throws WriterException {
		// A 300-by-300 QR matrix is requested; the actual size is read back from the matrix for
		// the loops below.
		BitMatrix qrMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
		int width = qrMatrix.getWidth();
		int height = qrMatrix.getHeight();
		int centerWidth = width / 2;
		int centerHeight = height / 2;
		// Unset entries stay 0, which is fully transparent in ARGB_8888, so only dark modules and
		// logo pixels are opaque.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// With width 300 the centre is 150, so x runs from 131 to 169 inside the logo
				// region and maps to logo columns 1 to 39.
				if ((x > centerWidth - logoHalfSize)
						&& (x < centerWidth + logoHalfSize)
						&& (y > centerHeight - logoHalfSize)
						&& (y < centerHeight + logoHalfSize)) {// logo部分
					pixels[width * y + x] = logoBitmap.getPixel(x - centerWidth + logoHalfSize, y
							- centerHeight + logoHalfSize);
				}  else {
					// 取色
					if (qrMatrix.get(x, y)) {
						pixels[width * y + x] = 0xff000000;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	final void saveImageToGallery() {
		// The stored merchant logo is read even in group mode; here it only picks the file
		// extension.
		String logoUrl = prefs.getString("merchant_logo", "");
		String mLogoImgUri = "";
		if (StringUtil.isUrl(logoUrl)) {
			File file = ImageLoader.getInstance().getDiskCache().get(logoUrl);
			mLogoImgUri = "file://" + file.getPath();
			if(StringUtil.isEmpty(mLogoImgUri)){
				mLogoImgUri = prefs.getString("merchant_logo", "");
			}
		} else {
			mLogoImgUri = "file://" + prefs.getString("merchant_logo", "");
		}
		if (StringUtil.isEmpty(mLogoImgUri))
			// 异常操作
			return;
		// 进行保存处理
		Bitmap bitmap = ImageUtils.viewToBitmap(qrContainer);
		// The extension is taken from the last dot of the logo value; for example, ".../a.png"
		// gives ".png", and a value with no dot gives ".jpg".
		int dotIndex = logoUrl.lastIndexOf(".");
		String subLogoUrl = dotIndex >= 0 ? logoUrl.substring(dotIndex, logoUrl.length()) : ".jpg";
		String mediaType = CommonUtils.getMediaType(subLogoUrl);
		// An extension whose media type is not an image is replaced with ".jpg".
		if (!mediaType.contains("image")) {
			subLogoUrl = ".jpg";
		}
		// The file name is the cache file path with the chosen extension appended.
		String filePath = StorageFiles.getCacheFile(this).getPath() + subLogoUrl;
		if (ImageUtils.saveBitmapAsPng(this, filePath, bitmap)) {
			// Message 0 carries the saved path to saveHandler.
			Message msg = new Message();
			msg.what =  0 ;
			msg.obj = filePath;
			saveHandler.sendMessage(msg);
			// Below API 19 the whole album directory is rescanned by broadcast; newer versions ask
			// MediaScannerConnection to scan the saved file instead.
			if(Build.VERSION.SDK_INT<19){
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + getString(R.string.album_dir))));
			}else{
				MediaScannerConnection.scanFile(this, new String[] {filePath}, null, null);  
			}
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the same menu as the title button, and the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
		}
		return super.onKeyUp(keyCode, event);
	}
}
