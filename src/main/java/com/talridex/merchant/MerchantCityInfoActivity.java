/*
 * Has no layout: it forwards to the merchant screen or shows a toast, then finishes within
 * onCreate.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.os.Bundle;

import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

/**
 * 收藏通知中的“商家消息”（adapter/NoticeCollectAdapter 类型4：shopId，类型5：shopCommentId）。
 * 接口里没有单条商家消息或其评论的详情，这里把 shopId（即商户id，同 RequestApi.requestMerchantAuthInfo
 * 的 shopId）交给商户详情页打开；只有评论id时无从得知所属商户，提示后关闭。
 */
public class MerchantCityInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, treated as no shop, so an intent carrying only a comment id
		// ends in the toast.
		int shopId = getIntent().getIntExtra("shopId", 0);
		if (shopId != 0) {
			ScreenManager.getInstance().startMerchantActivity(this, shopId, 0, 0);
		} else {
			DialogUtil.showToast(this, "该商家消息暂无法查看");
		}
		// finish runs in both branches, so this activity never stays on the back stack.
		finish();
	}
}
