/*
 * Main-thread handler for the worker tasks of MerchantInfoActivity. Message 25 means success, and
 * message 28 carries an error text. For 25, resultKind picks which view and preference key to
 * update. Most edit branches then reload the login config through ReConnectService.
 */
package com.talridex.merchant;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;
import com.talridex.service.ReConnectService;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * 结果处理Handler
 * 
 */
class InfoHandler extends Handler {
	final MerchantInfoActivity activity;

	InfoHandler(MerchantInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closed before the switch, so message codes this handler does not handle also close it.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		switch (msg.what) {
		case 25:
			SharedPreferences.Editor editor = null;
			// resultKind is set by the worker task just before it posts, and it chooses which
			// field a success updates.
			if(activity.resultKind == 0) {
				DialogUtil.showToast(activity.context, "注意查收信息");
				// Kind 0 gives VerifyCodeTimer 60 * 1000 ms in total and a 1000 ms step, bound to
				// the input confirm button.
				new VerifyCodeTimer(activity, 60 * 1000, 1000, activity.inputConfirmButton).start();
			} else if(activity.resultKind == 1) {
				DialogUtil.showToast(activity.context, "修改联系方式成功");
				// Kind 1 (UpdatePhoneTask) copies the same input field the task sent into the
				// phone view and saves it as merchant_phone.
				activity.phoneText.setText(activity.inputField.getText().toString());
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_phone", activity.phoneText.getText().toString());
				editor.commit();
			} else if(activity.resultKind == 2) {
				DialogUtil.showToast(activity.context, "修改联系人成功");
				activity.contactsText.setText(activity.newContact);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_contacts", activity.newContact);
				editor.commit();
			} else if(activity.resultKind == 3) {
				DialogUtil.showToast(activity.context, "修改详细地址成功");
				activity.addressText.setText(activity.newAddress);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_address", activity.newAddress);
				editor.commit();
				
				// Successful address, name, product type, intro, open hours and merchant phone
				// changes reload the login config after saving. Contact and phone changes do not.
				ReConnectService.loadLoginConfig(activity.context);
			} else if(activity.resultKind == 4) {
				DialogUtil.showToast(activity.context, "修改商户名称成功");
				activity.nameText.setText(activity.newName);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_name", activity.newName);
				editor.commit();
				
				ReConnectService.loadLoginConfig(activity.context);
				
				// A name change also refreshes the header of the main merchant fragment instance.
				MerchantMainFragment.getInstance().refreshHeader();
			} else if(activity.resultKind == 5) {
				DialogUtil.showToast(activity.context, "修改所属行业成功");
				activity.productTypeText.setText(activity.newProductTypeName);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_productTypeName", activity.newProductTypeName);
				editor.commit();
				
				ReConnectService.loadLoginConfig(activity.context);
			} else if(activity.resultKind == 6) {
				// Kind 6 (LoadProductTypesTask) keeps the list from msg.obj for the category
				// pickers and shows no toast.
				activity.productTypes = (List<WkProductType>)msg.obj;
			} else if(activity.resultKind == 7) {
				// Kind 7 (LoadMerchantInfoTask): audit status 3 saves user info with 1 and 3, and
				// any other status saves 2 with that status. The screen is then refilled from
				// merchantInfo.
				if(activity.merchantInfo.getAuditStatus() == 3) {
					LoginUserActivity.saveUserInfo(activity.context, null, 1, 3);
				} else {
					LoginUserActivity.saveUserInfo(activity.context, null, 2, activity.merchantInfo.getAuditStatus());
				}
				ReConnectService.loadLoginConfig(activity.context);
	            activity.fillMerchantInfo();
	            activity.fillLogoAndStatus();
			} else if(activity.resultKind == 8) {
				DialogUtil.showToast(activity.context, "修改商户简介成功");
				activity.introText.setText(activity.newIntro);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_introduction", activity.newIntro);
				editor.commit();
				
				ReConnectService.loadLoginConfig(activity.context);
			} else if(activity.resultKind == 9) {
				DialogUtil.showToast(activity.context, "修改营业时间成功");
				activity.openHoursText.setText(activity.newOpenHours);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_openHours", activity.newOpenHours);
				editor.commit();
				
				ReConnectService.loadLoginConfig(activity.context);
			} else if(activity.resultKind == 10) {
				DialogUtil.showToast(activity.context, "修改联系电话成功");
				activity.merchantPhoneText.setText(activity.newMerchantPhone);
				
				editor = PreferenceUtil.getEditor(activity.context);
				editor.putString("merchant_merchantPhone", activity.newMerchantPhone);
				editor.commit();
				
				ReConnectService.loadLoginConfig(activity.context);
			}
			break;
		case 28:
			// Only a non-empty error text is shown as a toast.
			if(StringUtil.isNotEmpty(msg.obj)){
				String content = (String)msg.obj;
				DialogUtil.showToast(activity.context, content);
			}
			// After a failed kind 1 request the input confirm button is enabled again.
			if(activity.resultKind == 1) {
				activity.inputConfirmButton.setEnabled(true);
			}
			break;
		}
	}

}
