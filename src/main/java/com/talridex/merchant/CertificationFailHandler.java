/*
 * Handler for the certification failure screen. Message 28 toasts the error text from msg.obj when
 * it is a valid string. Message 25 shows the audit feedback for the activity's merchantInfo.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

@SuppressWarnings("deprecation") 
class CertificationFailHandler extends Handler {

	final MerchantCerfificationFailAcitivity activity;
	
	CertificationFailHandler(MerchantCerfificationFailAcitivity activity){
		this.activity = activity;
	}

	 @Override
		public void handleMessage(Message msg) {
			 
		 switch(msg.what){
			 
			case 28:
				if(StringUtil.isValidString(msg.obj)){
					String errorMessage = (String) msg.obj;
					DialogUtil.showToast(activity.context, errorMessage);
				}
				break;  
			 
			case 25:
				// merchantInfo is read from the activity, not from the message, so it must be set
				// before message 25 is sent.
				activity.showAuditFeedback(activity.merchantInfo);
				break;
		}
	}
}
