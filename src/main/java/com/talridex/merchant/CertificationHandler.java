/*
 * Handler for certification results. For message 25 it chooses its behaviour by the activity's
 * timeTarget, not by the message code alone. With timeTarget 2 it stores the product types and
 * selects the category and child matching productTypeId. With 1 it toasts success and starts the
 * merchant info reload thread. With 3 it saves merchant and user info, reloads the login config,
 * refreshes the merchant header and closes. Message 28 toasts an error text, and every message
 * first dismisses the progress dialog.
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

@SuppressWarnings("deprecation") 
class CertificationHandler extends Handler {

	final MerchantCertificationActivity activity;
	
	CertificationHandler(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	 @Override
		public void handleMessage(Message msg) {
			 
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
		
		 switch(msg.what){
			case 25:
				 
				// timeTarget records which request produced this result; for example, the product
				// type loader sets it to 2 before passing the data on.
				if(activity.timeTarget == 2){
					 activity.productTypes = (List<WkReturnProductTypeData.WkProductType>) msg.obj;
					 
					 //计算默认显示的
					 for(int i=0;i< activity.productTypes.size();i++){
						 for(int j=0;j< activity.productTypes.get(i).getChildList().size();j++){
							 // Example: if productTypeId is the third child of the second
							 // category, the selection becomes type 1, child 2. With no match, the
							 // earlier selection indices stay.
							 if(activity.productTypes.get(i).getChildList().get(j).getProductId() == activity.productTypeId){
								 activity.selectedTypeIndex = i;
								 activity.selectedChildIndex = j;
								 break;
							 }
						 }
					 }
					 
					 // The selection indices must be valid for the new list. Appending "" turns a
					 // null name into the text null.
					 activity.productTypeView.setText(activity.productTypes.get(activity.selectedTypeIndex).getName()+"");
					 activity.childTypeView.setText(activity.productTypes.get(activity.selectedTypeIndex).getChildList().get(activity.selectedChildIndex).getName()+"");
					 // Keeps the shown category's children, matching what the category click
					 // listener stores when a category is picked.
					 activity.productTypeChildren = activity.productTypes.get(activity.selectedTypeIndex).getChildList();
				 }else if(activity.timeTarget == 1){
					 DialogUtil.showToast(activity.context, "提交成功");
					 // After a successful submit the merchant info is reloaded, which sets
					 // timeTarget to 3.
					 new Thread(activity.loadMerchantInfoTask).start(); 
				 }else if(activity.timeTarget == 3){
					 // The login-related data is saved before the header refresh and finish(), so
					 // the merchant page reads the updated info.
					 LoginUserActivity.saveMerchantInfo(activity.context, activity.merchantInfo);
					 LoginUserActivity.saveUserInfo(activity.context, null, 2, 1);
					 ReConnectService.loadLoginConfig(activity.context);
					 MerchantMainFragment.getInstance().refreshHeader();
					 activity.finish();
					
					//从登录进来进行审核, 到此处，应该表示审核成功，跳转到商家页面
		        	if(!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))){
		        		MainTabController.getInstance().selectTab(5);
		        	}
				 }
				 break;
				
			case 28:
				if(StringUtil.isValidString(msg.obj)){
					String errorMessage = (String) msg.obj;
					DialogUtil.showToast(activity.context, errorMessage);
				}
				break;
		}
	}
}
