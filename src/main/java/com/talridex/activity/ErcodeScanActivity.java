/*
 * Runs the camera preview into a surface and decodes QR codes frame by frame. The camera opens
 * once the surface exists and the screen is resumed. Each frame is requested with a one-shot
 * callback and decoded on a single background thread, and the outcome is posted to handler on the
 * main thread. A failed frame re-arms the callback, so frames are decoded one after another
 * instead of queuing up. The first decoded text sets finished and is routed by handleResult, which
 * ends the screen.
 */
package com.talridex.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.BarcodeData;
import com.talridex.ui.im.GroupScanInfoActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：相机预览逐帧解二维码。
 * 名片二维码（QrCodeUtils.buildContent：userType、id、type、remark）：
 * type 1 个人 → 好友资料，2 商家 → 商家详情，3 商家群 / 4 群 → GroupScanInfoActivity（data、usrType）；
 * 网址用浏览器打开，其余提示无法识别。"usrType"（1 商户端）原样转给群页面。
 */
public class ErcodeScanActivity extends ActivityBackupSupport implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Message codes for handler: MSG_DECODED carries the decoded text in obj, MSG_FAILED carries
	 * nothing.
	 */
	private static final int MSG_DECODED = 1;
	private static final int MSG_FAILED = 2;

	private SurfaceView surfaceView;
	private TitleBarView titleBarView;
	private Camera camera;
	/**
	 * True while the preview surface exists. onResume opens the camera only when it does;
	 * otherwise surfaceCreated opens it later.
	 */
	private boolean hasSurface;
	/**
	 * Set once the first code decodes. After that, new frames and pending messages are ignored.
	 */
	private boolean finished;
	/**
	 * Taken from the intent, defaulting to WkApplication.USER_TYPE. It is only passed on to the
	 * group page.
	 */
	private int usrType;
	/**
	 * Used only from the decode thread and reset after each frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * One thread, so reader is never used by two frames at once.
	 */
	private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_scan);
		usrType = getIntent().getIntExtra("usrType", WkApplication.USER_TYPE);
		// Limits decoding to QR codes read as UTF-8 text.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTitleText("扫一扫");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if (hasSurface) {
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Releasing the camera on pause frees it for other apps. onResume reopens it if the
		// surface is still there.
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		// Drops frames still waiting in the queue once the screen is gone.
		decodeExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated can repeat; the flag keeps it to one open call, and openCamera also
		// returns early while a camera is held.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			// Any failure here, whether in open, preview display or start, lands in the catch
			// below.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a partly opened camera and clears the field, so a later onResume can try
			// again.
			closeCamera();
			DialogUtil.showToast(this, "无法打开相机");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback before release stops a pending frame from arriving for a
			// released camera.
			camera.setOneShotPreviewCallback(null);
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera.release();
			camera = null;
		}
	}

	/** 每一帧交给解码线程 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (finished || data == null || cam == null) {
			return;
		}
		// Read on the main thread while the camera is still open, because the decode task may run
		// after closeCamera.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decodeExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Starts as a failure message and is replaced only if decoding returns. Every
				// frame therefore posts exactly one message, which keeps the frame loop going.
				Message msg = handler.obtainMessage(MSG_FAILED);
				try {
					// The whole frame is the decode area (left 0, top 0, full width and height),
					// not mirrored.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
							size.height, 0, 0, size.width, size.height, false);
					Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					msg = handler.obtainMessage(MSG_DECODED, result.getText());
				} catch (Exception e) {
					// 这一帧没有二维码
				} finally {
					// Runs on success and failure alike, so no state from this frame carries into
					// the next.
					reader.reset();
				}
				msg.sendToTarget();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages from frames still in flight when the first code decoded end here.
			if (finished) {
				return;
			}
			switch (msg.what) {
			case MSG_DECODED:
				finished = true;
				handleResult((String) msg.obj);
				break;
			case MSG_FAILED:
				if (camera != null) {
					// Asks for the next frame. If the camera was closed in the meantime, nothing
					// happens, and openCamera arms the callback again when it reopens.
					camera.setOneShotPreviewCallback(ErcodeScanActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 处理扫描结果 */
	final void handleResult(String text) {
		// Empty decoded text closes the screen at once with a toast.
		if (StringUtil.isEmpty(text)) {
			DialogUtil.showToast(this, "无法识别的二维码");
			finish();
			return;
		}
		JsonObject json = null;
		try {
			// Text that is not JSON, or JSON that is not an object, throws and leaves json null,
			// which sends it to the URL check.
			json = new JsonParser().parse(text).getAsJsonObject();
		} catch (Exception e) {
			json = null;
		}
		if (json != null && json.has("type") && json.has("id")) {
			int type;
			int id;
			try {
				// A non-numeric type or id becomes 0, which lands in the default case. Example:
				// {"type":2,"id":15} opens merchant 15.
				type = json.get("type").getAsInt();
				id = json.get("id").getAsInt();
			} catch (Exception e) {
				type = 0;
				id = 0;
			}
			switch (type) {
			case 1:
				ScreenManager.getInstance().startNewFriendInfoActivity(this, id, 0, null, 0);
				break;
			case 2:
				ScreenManager.getInstance().startMerchantActivity(this, id, 0, 0);
				break;
			case 3:
			case 4:
				Intent intent = new Intent(this, GroupScanInfoActivity.class);
				// The whole JSON object is mapped onto BarcodeData with Gson and passed to the
				// group page.
				intent.putExtra("data", new Gson().fromJson(json, BarcodeData.class));
				intent.putExtra("usrType", usrType);
				startActivity(intent);
				break;
			default:
				DialogUtil.showToast(this, "无法识别的二维码");
				break;
			}
		} else if (StringUtil.isNetworkUrl(text)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
		} else {
			DialogUtil.showToast(this, "无法识别的二维码：" + text);
		}
		// Runs after every branch, including the unknown-type toast, so a decoded scan always
		// closes this screen.
		finish();
	}
}
