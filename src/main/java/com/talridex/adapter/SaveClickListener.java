/*
 * Handles the save option of a message menu. Text messages (content type 0) are copied to the
 * clipboard and a toast confirms it. Other types show a progress dialog kept in adapter.dialog and
 * copy the file on a new thread through SaveRunnable.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

import com.talridex.entity.IMChatMsg;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SaveClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final IMChatMsg message;
	private final Dialog dialog;

	SaveClickListener(ChatAdapter adapter,IMChatMsg message,Dialog dialog) {
		this.adapter = adapter;
		this.message = message;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (0 == message.getContentType()) {
			StringUtil.copyToClipboard(
					adapter.context, message.getContent());
			DialogUtil.showToast(adapter.context, "已复制到粘贴板");
		}else{
			adapter.dialog = DialogUtil
					.showProgressDialog(
							adapter.context,
							adapter.dialog,
							"正在保存,请稍候...");
			// The copy runs off the UI thread so the screen is not blocked while the file is
			// written.
			new Thread(new SaveRunnable(this,message)).start();
		}
		// The menu dialog is closed in both branches.
		dialog.dismiss();
	}
}
