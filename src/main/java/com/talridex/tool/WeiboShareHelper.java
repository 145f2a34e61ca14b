/*
 * Builds Weibo multi-messages from a ShareToApp and sends them through a Weibo share API held in a
 * static field. Callers create the API with createWeiboApi and register it before sharing, since
 * registerApp and doShare both use that field. shareToWeibo picks a path by whether the share has
 * an image URL: with one it shows a progress dialog and runs doShare on the data executor through
 * WeiboShareRunnable, without one it calls doShare directly. doShare adds text, image and webpage
 * objects as the flags ask, sends the request, then dismisses and clears the dialog.
 */
package com.talridex.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.ShareToApp;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.io.IOException;

public class WeiboShareHelper {

	/**
	 * Shared by every helper; each createWeiboApi call replaces it.
	 */
	private static IWeiboShareAPI weiboApi;

	private static WeiboShareHelper instance;
	/**
	 * Per helper; set in shareToWeibo and dismissed and nulled at the end of doShare.
	 */
	private ProgressDialog progressDialog = null;

	public static WeiboShareHelper getInstance(Context context) {
		if (weiboApi == null) {
			instance = new WeiboShareHelper();
		}
		return instance;
	}

	public IWeiboShareAPI createWeiboApi(Context context) {

		weiboApi = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY");
		return weiboApi;
	}

	public void registerApp() {
		weiboApi.registerApp(); // 将应用注册到微博客户端
	}

	public void shareToWeibo(boolean sendText, boolean sendImage,
			boolean sendWebpage, boolean sendMusic, boolean sendVideo,
			boolean sendVoice, ShareToApp shareInfo, Context context) {
		// The background path is chosen by the image URL, not by the sendImage flag;
		// buildWebpageObject loads that image with loadImageSync as well.
		if (!StringUtil.isEmpty(shareInfo.getImage())) {
			progressDialog = DialogUtil.showProgressDialog(context,
					progressDialog, "正在准备信息...");
			WkApplication.executorForDealData.submit(new WeiboShareRunnable(this
					, sendText, sendImage, sendWebpage, sendMusic
					, sendVideo, sendVoice, shareInfo, context));
		} else {
			doShare(sendText, sendImage, sendWebpage, sendMusic, sendVideo,
					sendVoice, shareInfo, context);
		}

	}

	/**
	 * 组装微博消息并发起一次分享请求
	 */
	public void doShare(boolean sendText, boolean sendImage,
			boolean sendWebpage, boolean sendMusic, boolean sendVideo,
			boolean sendVoice, ShareToApp shareInfo, Context context) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (sendText) {
			weiboMessage.textObject = buildTextObject(shareInfo.getContent());
		}
		if (sendImage) {
			weiboMessage.imageObject = buildImageObject(context,
					shareInfo.getImage());
		}
		if (sendWebpage) {
			weiboMessage.mediaObject = buildWebpageObject(shareInfo, context);
		}
		// 微博SDK发起一次请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest(request);
		
		// Runs on whichever thread called doShare, the executor thread on the image path; nulling
		// it lets the next shareToWeibo start from null.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 创建微博 Text 信息用于请求使用
	 */
	private TextObject buildTextObject(String content) {
		TextObject textObject = new TextObject();
		// Content is cut by StringUtil.truncate to 120 before the fixed suffix is appended, so the
		// suffix itself is never cut.
		textObject.text = StringUtil.truncate(content, 120, true) + "（通过 @示例圈 创作）";

		return textObject;
	}

	/**
	 * 创建微博 Image 消息请求
	 * 
	 * @param context
	 *            上下文对象
	 * @return ImageObject
	 */
	private ImageObject buildImageObject(Context context, String url) {
		ImageObject imageObject = new ImageObject();

		// An image not in the disk cache gives no bitmap, so the bundled icon below is used.
		java.io.File cached = ImageLoader.getInstance().getDiskCache().get(url);
		Bitmap imageBitmap = cached == null ? null : ImageLoader
				.getInstance().loadImageSync("file://" + cached.getPath());
		if (imageBitmap != null) {
			try {
				// If compression throws, the original bitmap is kept; if saving throws, the
				// compressed one is kept.
				imageBitmap = ImageUtils.compressToKb(imageBitmap, 100);
				// A copy of the compressed bitmap is written to the app directory under a fixed
				// name.
				ImageUtils.saveBitmapToAppDir(context, "123456789", imageBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// ic_hdpi is used when the file was not cached or could not be decoded.
		if (imageBitmap == null) {
			imageBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_hdpi);
		}
		imageObject.setImageObject(imageBitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject(ShareToApp shareInfo,
			Context context) {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID is generated for every webpage object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = " 懂分享-会生活";
		mediaObject.description = "会生活";

		// 下载图片用于分享
		Bitmap imageBitmap = ImageLoader.getInstance().loadImageSync(
				shareInfo.getImage());
		if (imageBitmap != null) {
			try {
				// If compression throws, the uncompressed bitmap is kept as the thumbnail.
				imageBitmap = ImageUtils.compressToKb(imageBitmap, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageBitmap == null) {
			imageBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_hdpi);
		}

		mediaObject.setThumbImage(imageBitmap);
		mediaObject.actionUrl = shareInfo.getUrl();
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

}
