/*
 * Handles the positive button of the group info confirmation dialog. It closes the dialog first.
 * Only when type is 0 and the connection status type is 3 does it show a progress dialog and leave
 * the group on a background thread.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

import com.talridex.service.ReConnectService;
import com.talridex.widget.DialogUtil;

/**
 * 点击“退出群”确认对话框中的确定按钮
 * 
 */
class ConfirmLeaveListener implements DialogInterface.OnClickListener {

	final MerchantGroupInfoActivity activity;
	/** 操作类型，为0时执行退群 */
	private final int type;
	
	ConfirmLeaveListener(MerchantGroupInfoActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 向服务退出群
		if(type == 0 && ReConnectService.getConnectStatus(activity.context).getType() == 3){
			// The progress text is built from the quit button's current label.
			activity.progressDialog = DialogUtil.showProgressDialog(activity.context, activity.progressDialog, "正在" +activity.quitButton.getText().toString() );
			new Thread(new LeaveGroupRunnable(this)).start();
		}
	}
}
