/*
 * Handles the save-draft choice and then always finishes. Draft type 5 updates the stored draft
 * whose id is draftId as a string, and shows a success toast when the row count is above 0. Other
 * types save only if content is unsaved.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

import com.talridex.data.DraftDao;
import com.talridex.widget.DialogUtil;

class SaveBasicSaveDraftListener implements DialogInterface.OnClickListener {

	final SaveBasicActivity activity;
	
	SaveBasicSaveDraftListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (activity.draftType == 5) {
			int count = DraftDao.getInstance(activity).updateDraft(
					activity.buildDraft(), activity.draftId + "");
			if (count > 0) {
				DialogUtil.showToast(activity, "草稿更新成功");
			} else {
				DialogUtil.showToast(activity, "草稿更新失败");
			}
		} else {
			if (activity.hasUnsavedContent()) {
				activity.saveDraftAndFinish();
			}
		}

		// finish() runs on every branch, including a failed update.
		activity.finish();
	}
}
