/*
 * Applies the results of the merchant-info screen's background requests on the handler's thread.
 * For message 25 the branch depends on activity.actionType, which the sending task sets
 * (MerchantAuthInfoLoadTask sets 3). Message 28 shows error text. The progress dialog is dismissed
 * first for every message.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantAlterInfoHandler extends Handler {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantAlterInfoHandler(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 25:
			// actionType 1 means the submit succeeded, and the merchant info is then reloaded.
			if (activity.actionType == 1) {
				DialogUtil.showToast(activity.context, "提交成功");
				new Thread(activity.fetchMerchantInfoTask).start();
			} else if (activity.actionType == 2) {
				// Finds the type i and child j whose product id equals the merchant's product type
				// id; for a match at type 2, child 0 the indexes become 2 and 0. The break leaves
				// only the inner loop, so a later match overwrites an earlier one. With no match,
				// both indexes keep their previous values.
				for (int i = 0; i < activity.productTypes.size(); i++) {
					for (int j = 0; j < activity.productTypes.get(i)
							.getChildList().size(); j++) {
						if (activity.productTypes.get(i)
								.getChildList().get(j).getProductId() == activity.merchantInfo
								.getProductTypeId()) {
							activity.selectedTypeIndex = i;
							activity.selectedChildIndex = j;
							break;
						}
					}
				}
				// Concatenating with "" turns the name into a String, so a null name shows as
				// "null".
				activity.industryText.setText(""
						+ activity.productTypes.get(activity.selectedTypeIndex)
								.getName());
				activity.subIndustryText
						.setText(""
								+ activity.productTypes.get(
										activity.selectedTypeIndex).getChildList()
										.get(activity.selectedChildIndex).getName());
				activity.productTypeChildren = activity.productTypes.get(
						activity.selectedTypeIndex).getChildList();
				activity.industryId = activity.merchantInfo.getProductTypeId();

			} else if (activity.actionType == 3) {
				// 更新sharePrefs中的缓存商户信息
				LoginUserActivity.saveMerchantInfo(
						activity.context, activity.merchantInfo);
				// The merchant info is saved to shared preferences first, so refreshHeader reads
				// the new values; after that the user info is saved, a background login starts and
				// the screen closes.
				MerchantMainFragment.getInstance().refreshHeader();
				LoginUserActivity.saveUserInfo(activity.context,
						null, 2, 1);
				ReConnectService.loginInBackground(activity.context);
				activity.finish();
			}
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String string = (String) msg.obj;
				DialogUtil.showToast(activity.context, string);
			}
			break;
		default:
			break;
		}
	}
}
