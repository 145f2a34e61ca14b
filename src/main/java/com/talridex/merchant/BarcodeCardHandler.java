/*
 * Handler for the barcode card screen. Its only action is on message 0, where it toasts the save
 * location passed as a String in msg.obj. Other codes are ignored.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.widget.DialogUtil;

class BarcodeCardHandler extends Handler {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardHandler(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			
			case 0:
				String saveDir = (String) msg.obj;
				DialogUtil.showToast(activity, "保存到" + saveDir);
				break;
				
			default:
				break;
		}
	}
}
