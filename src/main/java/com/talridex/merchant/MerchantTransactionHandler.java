/*
 * Main-thread handler for MerchantTransactionFragment: message 25 shows the suggestion count as a
 * badge on titleText, capped as text at 99, and message 28 shows an error toast.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantTransactionHandler extends Handler{

	MerchantTransactionFragment fragment;
	
	MerchantTransactionHandler(MerchantTransactionFragment fragment){
		this.fragment = fragment;
	}
	
	// 处理器：处理消息ID
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 25:

			// Examples: 7 shows "7", 150 shows "99+", and 0 or less hides the badge.
			if (fragment.count > 0) {
				fragment.titleText.setVisibility(View.VISIBLE);

				fragment.titleText.setText(fragment.count > 99 ? "99+"
						: fragment.count + "");

			} else {
				fragment.titleText.setVisibility(View.GONE);
			}

			break;

		case 28: // 处理错误会等导致的消息

			if (StringUtil.isNotEmpty(msg.obj)) {
				String statusMsg = (String) msg.obj;

				DialogUtil.showToast(fragment.context, statusMsg);
			}
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
