/*
 * Runs the share action for a tapped item in the share grid, choosing the target from the item's
 * position and the adapter's showType. When showType is 1, positions 0 to 3 map to WeChat friend,
 * Weibo, QQ friend and WeChat Moments. Otherwise positions 0 to 7 map to QQ friend, QQ Zone,
 * WeChat friend, WeChat Moments, Weibo, SMS, copy link and a last item. Every branch except
 * position 7 sends message 2 to the adapter's handler before it shares. Position 7 sends message 3
 * instead. All shared content comes from adapter.shareInfo.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.talridex.tool.ShareHelper;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class ShareItemClickListener implements View.OnClickListener {

	final ShareAdapter adapter;
	private final int position;

	ShareItemClickListener(ShareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The same position means different targets in the two layouts: position 0 is WeChat
		// friend when showType is 1 and QQ friend otherwise.
		if (adapter.showType == 1) {
			switch (position) {
			case 0: // 微信好友
				adapter.handler.sendEmptyMessage(2);
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI w_api = WXAPIFactory.createWXAPI(adapter.context,
						"YOUR_WECHAT_APP_ID", true);
				// 将应用的appId注册到微信
				w_api.registerApp("YOUR_WECHAT_APP_ID");

				// Sharing runs only when isWeChatAvailable returns true. Otherwise the tap only
				// sends message 2.
				if (ShareHelper.isWeChatAvailable(adapter.context, w_api)) {// 微信已经安装
					ShareHelper.shareToWeChat(adapter.context, w_api, 0, adapter.shareInfo);
				}
				break;

			case 1: // 微博
				adapter.handler.sendEmptyMessage(2);
				ShareHelper.shareToWeibo(adapter.context, adapter.shareInfo);
				break;

			case 2: // QQ好友
				adapter.handler.sendEmptyMessage(2);
				// 初始化 QQ
				Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						adapter.context.getApplicationContext());
				// A new Tencent instance is created on each tap and handed to shareToQQ together
				// with the share info.
				ShareHelper.shareToQQ(mTencent, adapter.context, adapter.shareInfo);
				break;

			case 3: // 微信朋友圈
				adapter.handler.sendEmptyMessage(2);
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI wc_api = WXAPIFactory.createWXAPI(adapter.context,
						"YOUR_WECHAT_APP_ID", true);
				// 将应用的appId注册到微信
				wc_api.registerApp("YOUR_WECHAT_APP_ID");

				// The third argument is 1 here and 0 in the friend case, and no isWeChatAvailable
				// check comes before this call.
				ShareHelper.shareToWeChat(adapter.context, wc_api, 1, adapter.shareInfo);
				break;

			// Positions above 3 do nothing in this layout and send no handler message.
			default:
				break;
			}
		} else {
			switch (position) {
			case 0: // QQ好友
				adapter.handler.sendEmptyMessage(2);
				// 初始化 QQ
				Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						adapter.context.getApplicationContext());
				ShareHelper.shareToQQ(mTencent, adapter.context, adapter.shareInfo);
				break;

			case 1: // QQ空间
				adapter.handler.sendEmptyMessage(2);
				// 初始化 QQ
				Tencent mQZoneTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						adapter.context.getApplicationContext());
				ShareHelper.shareToQzone(mQZoneTencent, adapter.context, adapter.shareInfo);
				break;

			case 2: // 微信好友
				adapter.handler.sendEmptyMessage(2);
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI w_api = WXAPIFactory.createWXAPI(adapter.context,
						"YOUR_WECHAT_APP_ID", true);
				// 将应用的appId注册到微信
				w_api.registerApp("YOUR_WECHAT_APP_ID");

				if (ShareHelper.isWeChatAvailable(adapter.context, w_api)) {// 微信已经安装
					ShareHelper.shareToWeChat(adapter.context, w_api, 0, adapter.shareInfo);
				}
				break;

			case 3: // 微信朋友圈
				adapter.handler.sendEmptyMessage(2);
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				IWXAPI wc_api = WXAPIFactory.createWXAPI(adapter.context,
						"YOUR_WECHAT_APP_ID", true);
				// 将应用的appId注册到微信
				wc_api.registerApp("YOUR_WECHAT_APP_ID");

				ShareHelper.shareToWeChat(adapter.context, wc_api, 1, adapter.shareInfo);
				break;

			case 4: // 微博
				adapter.handler.sendEmptyMessage(2);
				ShareHelper.shareToWeibo(adapter.context, adapter.shareInfo);
				break;

			case 5: // 短信
				// The SMS text joins shareInfo's title and URL; a null title or URL shows up as
				// the text null.
				String shareData = "我在分享会看到【" + adapter.shareInfo.getTitle() + "】，分享地址：" + adapter.shareInfo.getUrl();
				adapter.handler.sendEmptyMessage(2);
				// An smsto: URI with no number opens a compose screen with the body from the
				// sms_body extra. startActivity throws ActivityNotFoundException if no app handles
				// ACTION_SENDTO.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", shareData);
				adapter.context.startActivity(intent);
				break;

			case 6: // 复制链接
				adapter.handler.sendEmptyMessage(2);
				// Only the URL is copied, and the toast confirms it.
				StringUtil.copyToClipboard(adapter.context, adapter.shareInfo.getUrl());
				DialogUtil.showToast(adapter.context, "链接地址已复制到粘贴板");
				break;

			case 7:
				// The handler gets message 3 rather than 2, so it can tell this item apart from
				// the share targets.
				adapter.handler.sendEmptyMessage(3);
				break;

			default:
				break;
			}
		}
	}

}
