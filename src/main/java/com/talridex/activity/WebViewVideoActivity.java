/*
 * Plays a video by loading a small HTML page whose video element points at the "path" extra. Local
 * paths are turned into file URLs. When a "videoImagePath" extra is present, a delete action
 * returns RESULT_OK so the caller can drop the video. The WebView is paused, resumed and destroyed
 * along with the activity.
 */
package com.talridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.TitleBarView;

/**
 * 用WebView的video标签播放视频（"path"为网络地址或本地文件）。
 * 传入"videoImagePath"时（编辑中的视频）右上角显示“删除”：返回带数据的结果表示视频已删除。
 */
public class WebViewVideoActivity extends ActivityBackupSupport {
	private WebView webView;
	private TitleBarView titleBarView;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_webview);
		path = getIntent().getStringExtra("path");
		String videoImagePath = getIntent().getStringExtra("videoImagePath");
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTitleText("视频");
		titleBarView.setBtnLeft(R.drawable.btn_white_back);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Only the presence of this extra matters; its value is never read here.
		if (videoImagePath != null) {
			titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			titleBarView.setTopRightText("删除");
			titleBarView.setTopRightTextOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result carries an empty intent. RESULT_OK alone signals that the video
					// was deleted.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			});
		} else {
			titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		}
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// Lets the autoplay attribute start playback without a tap from the user.
		settings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebChromeClient(new WebChromeClient());
		if (StringUtil.isNotEmpty(path)) {
			String src = StringUtil.isNetworkPath(path) ? path : "file://" + path;
			// htmlEncode escapes quotes and ampersands, so the path stays inside the src
			// attribute.
			String html = "<html><body style=\"margin:0;background:#000\">"
					+ "<video src=\"" + TextUtils.htmlEncode(src) + "\" controls autoplay "
					+ "style=\"width:100%;height:100%\"></video></body></html>";
			// Using the video's own location as the base URL gives the page the same origin as the
			// file it loads.
			webView.loadDataWithBaseURL(src, html, "text/html", "utf-8", null);
		}
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Pausing the WebView stops playback and timers while the activity is hidden.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity is still alive.
		webView.destroy();
		super.onDestroy();
	}
}
