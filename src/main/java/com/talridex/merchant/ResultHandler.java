/*
 * Main-thread handler for the IM fragment's worker results. Message 1 closes the fragment's
 * progress dialog and shows msg.obj as a toast when it is a non-empty text. Other codes do nothing
 * here.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 结果处理的Handler
 * 
 */
class ResultHandler extends Handler {

	final MerchantIMFragment fragment;

	ResultHandler(MerchantIMFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (fragment.progressDialog != null) {
					fragment.progressDialog.dismiss();
				}
				if(StringUtil.isNotEmpty(msg.obj)){
					DialogUtil.showToast(fragment.context, (String) msg.obj);
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
