/*
 * Dialog button listener that confirms leaving a group. It dismisses the dialog first, then starts
 * GroupExitTask on a new thread under a progress dialog.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

import com.talridex.service.ReConnectService;
import com.talridex.widget.DialogUtil;

class  GroupExitListener implements DialogInterface.OnClickListener {
		final GroupInfoActivity activity;
		private final int mode;
		GroupExitListener(final GroupInfoActivity activity, final int mode) {
			this.activity = activity;
			this.mode = mode;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The exit runs only when mode is 0 and the connection status type is 3; in any other
			// case the click just closes the dialog.
			if ( 0 == mode && 3 == ReConnectService.getConnectStatus(activity.context).getType()) {
				activity.progressDialog =
						DialogUtil.showProgressDialog(activity.context, activity.progressDialog, "正在退出群");
				new Thread(new GroupExitTask(this)).start();
			}
		}
	}
