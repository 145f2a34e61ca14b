/*
 * Handles results from the group-creation thread: what 1 closes progress and refreshes the list,
 * what 0 closes progress and toasts a String message when one is attached.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class FansGroupHandler extends Handler{
	
	final MyCreateFansGroupDialog dialog;
	FansGroupHandler(MyCreateFansGroupDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(dialog.progressDialog != null){
				dialog.progressDialog.dismiss();
			}
			dialog.adapter.notifyDataSetChanged();
			break;
		case 0:
			if(dialog.progressDialog != null){
				dialog.progressDialog.dismiss();
			}
			if(msg.obj != null){
				DialogUtil.showToast(dialog.context, (String)msg.obj);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
