/*
 * Shows a full-screen share panel over the activity's root_layout view and sends the share record
 * to the server. Each constructor stores its inputs and calls showPopup, which fills in a fallback
 * title, content and url, prefetches the image, inflates the layout, wires the grid adapter and
 * the touch, key and cancel listeners, and shows the window. The adapter gets handler, a
 * ShareResultHandler, which may start shareRunnable on a new thread. That task serialises
 * shareInfo or shareInfoV2 and posts its result back to the same handler. The context must be an
 * Activity.
 */
package com.talridex.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.ShareAdapter;
import com.talridex.entity.ShareToApp;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.util.AnimationUtil;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

public class ShareDialog {
	Context context;
	PopupWindow popupWindow;
	private View panel;
	private MyGridView gridView;
	private Button cancelButton;
	View rootView;
	/**
	 * The first constructor sets only this, the second only shareInfoV2, and the third neither;
	 * ShareRequestTask checks them in that order.
	 */
	WkSubmitShareCollectInfo shareInfo;
	private String defaultUrl;
	/**
	 * Null when the third constructor is used; when set, it also selects the top-to-bottom
	 * animation and clears rootView's background.
	 */
	ShareDismissCallback dismissCallback;
	ProgressDialog progressDialog;
	/**
	 * Started on a new thread by ShareResultHandler once a logged-in user is confirmed; it reports
	 * back only through handler messages.
	 */
	Runnable shareRunnable = new ShareRequestTask(this);
	Handler handler = new ShareResultHandler(this);
	Handler callbackHandler;
	/**
	 * Returned to callbackHandler as message.obj with what 39 when ShareResultHandler handles
	 * message 3.
	 */
	int resultIndex;
	
	com.talridex.entity.v2.WkSubmitShareCollectInfo shareInfoV2;

	public ShareDialog(Context context, WkSubmitShareCollectInfo shareInfo, String defaultUrl, ShareDismissCallback dismissCallback, Handler callbackHandler, int resultIndex) {
		this.context = context;
		this.shareInfo = shareInfo;
		this.defaultUrl = defaultUrl;
		this.dismissCallback = dismissCallback;
		this.callbackHandler = callbackHandler;
		this.resultIndex = resultIndex;
		// USER_TYPE 1 selects adapter type 1 and any other value selects 0; the summary is
		// produced by StringUtil.extractSummary from the full content.
		showPopup(new ShareToApp(shareInfo.getUserName(), StringUtil.extractSummary(shareInfo.getContent()), shareInfo.getContent(), shareInfo.getTypeImage(), shareInfo.getTypeUrl()), WkApplication.USER_TYPE == 1 ? 1 : 0);
	}
	
	public ShareDialog(Context context, com.talridex.entity.v2.WkSubmitShareCollectInfo shareInfoV2, String defaultUrl, ShareDismissCallback dismissCallback, Handler callbackHandler, int resultIndex) {
		this.context = context;
		this.shareInfoV2 = shareInfoV2;
		this.defaultUrl = defaultUrl;
		this.dismissCallback = dismissCallback;
		this.callbackHandler = callbackHandler;
		this.resultIndex = resultIndex;
		showPopup(new ShareToApp(shareInfoV2.getUserName(), StringUtil.extractSummary(shareInfoV2.getContent()), shareInfoV2.getContent(), shareInfoV2.getTypeImage(), shareInfoV2.getTypeUrl()), 0);
	}
	
	public ShareDialog(Context context, ShareToApp app, String defaultUrl) {
		this.context = context;
		this.defaultUrl = defaultUrl;
		// With both share infos null, a submit started from this dialog sends no request, and
		// message 3 only shows a toast because callbackHandler is null.
		showPopup(app, 1);
	}
	
	private void showPopup(ShareToApp app, int adapterType) {
		// Defaults are written into the passed object itself, so the caller's ShareToApp is
		// changed.
		if (StringUtil.isEmpty(app.getTitle())) {
			app.setTitle("分享会");
		}
		if (StringUtil.isEmpty(app.getContent())) {
			app.setContent("猛戳查看详情...");
		} else {
			// Non-empty content goes through StringUtil.truncate with a limit of 200.
			app.setContent(StringUtil.truncate(app.getContent(), 200, true));
		}
		if (StringUtil.isEmpty(app.getUrl())) {
			app.setUrl(defaultUrl);
		}
		DisplayImageOptions options = ImageOptionsUtil.getDisplayOptions(0, 0, ImageScaleType.EXACTLY, false, true);
		// The ImageView is never attached to a layout, so this call only makes the loader fetch
		// the image.
		ImageLoader.getInstance().displayImage(app.getImage(), new ImageView(context), options);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.share, null);

		// Focus in touch mode lets rootView receive the back key through its OnKeyListener.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		panel = (View) rootView.findViewById(R.id.panel);
		
		gridView = (MyGridView) rootView.findViewById(R.id.share_gridview);
		gridView.setAdapter(new ShareAdapter(context, app, handler, adapterType));
		cancelButton = (Button) rootView.findViewById(R.id.cancelBtn);
		
		rootView.setOnTouchListener(new ShareOutsideTouchListener(this));
		rootView.setOnKeyListener(new ShareBackKeyListener(this));
		cancelButton.setOnClickListener(new ShareCancelClickListener(this));

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(rootView);
		// Filling the screen in both directions means touches above the panel land on rootView and
		// reach ShareOutsideTouchListener.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		if (dismissCallback != null) {
			rootView.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimationFromTopToBottom);
		} else {
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			AnimationUtil.animateIn(context, panel);
		}
		
		// The cast requires an Activity context, and that activity must contain a root_layout view
		// to act as the parent for showAtLocation.
		Activity activity = (Activity) context;
		View parent = activity.findViewById(R.id.root_layout);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// From here on, every dismissal of the window runs dismissCallback when one was given.
		popupWindow.setOnDismissListener(new ShareDismissListener(this));
	}
	
	final String getShareJson() {
		// Overwrites typeUrl on the shared entity before Gson serialises it, so the JSON always
		// carries defaultUrl and the caller's object is changed.
		shareInfo.setTypeUrl(defaultUrl);
		return new Gson().toJson(shareInfo);
	}
	
	final String getShareJsonV2() {
		shareInfoV2.setTypeUrl(defaultUrl);
		return new Gson().toJson(shareInfoV2);
	}
	
	final void dismissAndSubmit() {
		// Animates the panel out and hands the rest to ExpDeleteCancelListener on a new thread;
		// this method itself never calls popupWindow.dismiss.
		AnimationUtil.animateOut(context, panel);
		new Thread(new ExpDeleteCancelListener(this)).start();
	}
}
