/*
 * Static helpers that turn a ShareToApp into a share request for QQ, Qzone, WeChat or Weibo and
 * hand it to that platform's SDK. QQ and Qzone fill a Bundle and call the Tencent instance at
 * once, and Weibo is handed to WeiboShareHelper after its API is created and registered. For
 * WeChat, a share with an image shows the shared progressDialog and runs sendWebpageToWeChat on
 * the data executor through WeChatShareRunnable, while a share without one sends directly. Both
 * WeChat paths end in sendWebpageToWeChat, which dismisses and clears the dialog.
 * isWeChatAvailable can be called first to warn when WeChat is missing.
 */
package com.talridex.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.Tencent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.ShareToApp;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ShareHelper {

	/**
	 * Static, so one dialog is shared by all WeChat shares; shareToWeChat sets it and
	 * sendWebpageToWeChat dismisses and nulls it after sending.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * 分享到qq
	 */
	public static void shareToQQ(Tencent mTencent ,Context context, ShareToApp shareInfo) {
		Bundle params = new Bundle();
		// req_type 1 is sent for every QQ share, whether or not an image URL is set.
		params.putInt("req_type", 1);
		params.putString("title", shareInfo.getTitle());
		params.putString("summary", shareInfo.getContent());
		params.putString("targetUrl", shareInfo.getUrl());
		params.putString("imageUrl", shareInfo.getImage());
		params.putString("appName",
				context.getString(R.string.app_name));
		// context is cast to Activity for the SDK call, so a non-Activity context throws
		// ClassCastException; results go to a new QqAuthListener.
		mTencent.shareToQQ((Activity)context , params, new QqAuthListener(context));
	}

	/**
	 * 分享到QQ空间
	 */
	public static void shareToQzone(Tencent mTencent , Context context ,ShareToApp shareInfo){
		// The list holds at most one URL, the share's image when it is non-empty.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (!StringUtil.isEmpty(shareInfo.getImage())) {
			imageUrls.add(shareInfo.getImage());
		}
		Bundle params = new Bundle();
		// req_type is 0 with an empty list and 1 with the one image; the list is put in both
		// cases.
		if (imageUrls.size() == 0) {
			// 无图片
			params.putInt("req_type", 0);
			params.putStringArrayList("imageUrl", imageUrls);
		} else {
			params.putInt("req_type", 1);
			params.putStringArrayList("imageUrl", imageUrls);
		}
		params.putString("title", shareInfo.getTitle());
		params.putString("summary",shareInfo.getContent());
		params.putString("targetUrl", shareInfo.getUrl());
		
		mTencent.shareToQzone((Activity) context,params, new QqAuthListener(context));
	}


	/**
	 * 分享到微信
	 * @param activity 		context
	 * @param mWxApi		api
	 * @param createType 	0分享好友、非0分享朋友圈
	 * @param shareInfo		分享数据
	 */
	public static void shareToWeChat(Context activity , IWXAPI mWxApi , int createType, ShareToApp shareInfo) {
		//判断是否需要下载、压缩网络图片
		if (!StringUtil.isEmpty(shareInfo.getImage())) {
			
			// The dialog is shown before the task is submitted, and sendWebpageToWeChat dismisses
			// it once the request is sent.
			progressDialog = DialogUtil.showProgressDialog(activity,
					progressDialog, "正在准备信息...");
			
			// Reading the cached image and compressing it run on the data executor instead of the
			// caller's thread.
			WkApplication.executorForDealData.submit(new WeChatShareRunnable(
					activity, mWxApi, createType, shareInfo));
		} else {
			// No image, so the request is built and sent on the caller's thread with the default
			// thumbnail.
			sendWebpageToWeChat(activity,mWxApi,createType,shareInfo);
		}
	}

	/**
	 * 分享到微信
	 * @param activity 		context
	 * @param mWxApi		api
	 * @param createType 	0分享好友、非0分享朋友圈
	 * @param shareInfo		分享数据
	 */
	static void sendWebpageToWeChat(Context activity , IWXAPI mWxApi , int createType, ShareToApp shareInfo) {
		String url = shareInfo.getImage();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareInfo.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareInfo.getTitle();
		msg.description = shareInfo.getContent();
		Bitmap thumb = null;
		// Only a value accepted by StringUtil.isUrl is looked up, and only in ImageLoader's disk
		// cache; any exception from the lookup or decode is swallowed and thumb stays null.
		if(StringUtil.isUrl(url)){
			try {
				String path = ImageLoader.getInstance().getDiskCache().get(url).getPath();
				thumb = ImageLoader.getInstance().loadImageSync("file://" + path);
			} catch (Exception e) {
			}
		}
		if (thumb != null) {
			try {
				// If compression throws, thumb keeps the uncompressed bitmap instead of falling
				// back to the default.
				thumb = ImageUtils.compressToKb(thumb, 30);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//生成默认图片
		if(thumb == null){
			// Reached when there was no usable URL or nothing could be read from the cache.
			thumb = BitmapFactory.decodeResource(activity.getResources(),  R.drawable.default_experienece_image);
		}
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		
		// Example: createType 0 sends to WXSceneSession, while 1 or any other value, negative ones
		// included, sends to WXSceneTimeline.
		if (createType==0) {
			req.scene  = SendMessageToWX.Req.WXSceneSession;
		}else {
			req.scene  = SendMessageToWX.Req.WXSceneTimeline;
		}
		mWxApi.sendReq(req);
		if(progressDialog != null){
			progressDialog.dismiss();
			// Nulled after dismissal, so the next image share passes null to
			// DialogUtil.showProgressDialog.
			progressDialog = null;
		}
	}
	private static String buildTransactionId(final String type) {
		// Example: type "webpage" gives "webpage" followed by the current time in milliseconds; a
		// null type gives just the digits.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * 判断微信是否可用
	 */
	public static boolean isWeChatAvailable(Context context , IWXAPI api) {
		boolean isWeChatAvailble = true;
		// Both checks must pass, WeChat installed and its API supported; otherwise a toast is
		// shown and false is returned.
		if (!(api.isWXAppInstalled() && api.isWXAppSupportAPI())) {
			isWeChatAvailble = false;
		}

		if (!isWeChatAvailble) {
			DialogUtil.showToast(context, "请先安装微信");
		}
		return isWeChatAvailble;
	}
	
	/**
	 * 分享到微博
	 */
	public static void shareToWeibo(Context mContext,ShareToApp shareInfo) {
		// createWeiboApi must run before registerApp, which uses the static API it sets; the
		// second getInstance returns this same helper because weiboApi is no longer null.
		WeiboShareHelper wsh = WeiboShareHelper.getInstance(mContext);
		//先新建一个微博分享api
		IWeiboShareAPI weiboShareAPI = wsh.createWeiboApi(mContext);
		//2.微博SDK把应用注册到微博客户端
		WeiboShareHelper.getInstance(mContext).registerApp();
		//3.确认微博客户端已安装后发起请求
		if (weiboShareAPI.isWeiboAppInstalled()) {
			//发送文字、图片及网页
			wsh.shareToWeibo(true, !StringUtil.isEmpty(shareInfo.getImage()), true, false, false, false,shareInfo,mContext);
		}else{
			// Without the Weibo client nothing is sent; only a listener that ignores cancellation
			// is registered.
			weiboShareAPI.registerWeiboDownloadListener(new NoopDownloadListener());
		}
	}
	
}
