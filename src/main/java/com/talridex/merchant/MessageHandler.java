/*
 * Receives the results that the certification screen's worker tasks post, and applies them on the
 * handler's thread. Every message first dismisses the progress dialog. What 25 is then split by
 * the activity's submitStep, and what 28 shows an error toast. Step 2 takes the industry list from
 * obj and restores the saved selection through showSavedIndustry. Step 1 starts refreshTask, which
 * sets submitStep to 3 before it reloads, so a later what 25 takes the step 3 branch: it saves the
 * merchant, reloads the login config, refreshes the home header and closes the screen.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.service.ReConnectService;
import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * Handler of MerchantNewCertificationActivity (as CertificationHandler for the older screen).
 * 25 is told apart by submitStep: 2 = industry list loaded (obj), the saved industry is shown;
 * 1 = certification submitted, the merchant is loaded again; 3 = merchant loaded, it is saved and
 * the screen closes. 28 = error text in obj.
 */
class MessageHandler extends Handler {
	final MerchantNewCertificationActivity activity;

	MessageHandler(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 25:
			if (activity.submitStep == 2) {
				// The unchecked cast is the reason for the suppression above; in step 2, obj must
				// hold the product type list.
				activity.productTypes = (List<WkReturnProductTypeData.WkProductType>) msg.obj;
				showSavedIndustry();
			} else if (activity.submitStep == 1) {
				DialogUtil.showToast(activity.context, "提交成功");
				new Thread(activity.refreshTask).start();
			} else if (activity.submitStep == 3) {
				LoginUserActivity.saveMerchantInfo(activity.context, activity.merchantInfo);
				LoginUserActivity.saveUserInfo(activity.context, null, 2, 1);
				ReConnectService.loadLoginConfig(activity.context);
				MerchantMainFragment.getInstance().refreshHeader();
				activity.finish();
				// The screen is finished first. A non-empty "flag" extra on the launching intent
				// also switches the main tabs to tab 5.
				if (!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))) {
					MainTabController.getInstance().selectTab(5);
				}
			}
			break;
		case 28:
			// A non-empty obj is shown as the error text; an empty or null obj falls back to the
			// generic failure toast.
			if (StringUtil.isNotEmpty(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			} else {
				DialogUtil.showToast(activity.context, "提交失败");
			}
			break;
		default:
			break;
		}
	}

	/** Shows the industry whose sub-industry id is the saved productTypeId. */
	private void showSavedIndustry() {
		// Nothing is shown until the industry list has arrived.
		if (activity.productTypes == null) {
			return;
		}
		for (WkReturnProductTypeData.WkProductType type : activity.productTypes) {
			// Industries without children are skipped, so they can never match.
			if (type.getChildList() == null) {
				continue;
			}
			for (WkReturnProductTypeData.WkProductTypeChild child : type.getChildList()) {
				// Ids are compared with ==. The first match wins, and that industry's children are
				// also kept as productChildTypes.
				if (child.getProductId() == activity.productTypeId) {
					activity.industryText.setText(type.getName());
					activity.subIndustryText.setText(child.getName());
					activity.productChildTypes = type.getChildList();
					return;
				}
			}
		}
	}
}
