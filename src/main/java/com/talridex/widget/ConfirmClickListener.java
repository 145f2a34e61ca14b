/*
 * Click listener for the fans-group dialog's confirm button that reports the name of the selected
 * GroupItem to a FansGroupListener.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talridex.service.ReConnectService;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final MyCreateFansGroupDialog groupDialog;
	private final Context context;
	private final FansGroupListener listener;
	private final Dialog dialog;

	ConfirmClickListener(MyCreateFansGroupDialog fansGroupDialog,
			Context context, FansGroupListener fansGroupListener, Dialog dialog) {
		groupDialog = fansGroupDialog;
		this.context = context;
		listener = fansGroupListener;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// Fires only when a group is selected and either dismissOnConfirm is false or
		// ReConnectService reports a connect-status type of 3; selectedIndex -1 means no
		// selection, and then the click does nothing.
		if ((!groupDialog.dismissOnConfirm || ReConnectService
				.getConnectStatus(context).getType() == 3)
				&& groupDialog.selectedIndex != -1)
			listener.onConfirm(
					dialog,
					((GroupItem) groupDialog.items.get(groupDialog.selectedIndex))
							.getName());
	}

}
