/*
 * Turns the outcome of an experience submission, posted as a message, into UI and stored-count
 * changes on the owning AddExpActivity. Message 25 carries a detail-page URL: it updates the
 * stored counters, deletes the source draft, opens the detail screen and closes the activity.
 * Message 28 carries an optional error text: it clears the submitting flag, so the user can submit
 * again, and shows that text.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.data.DraftDao;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class AddExpHandler extends Handler{
	
	final AddExpActivity activity;
	
	AddExpHandler(AddExpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 25:
			activity.progressDialog.dismiss();
			String url = (String) msg.obj;

			
			// Counters change only when pageType is 1. For example, with three imageFiles and a
			// stored user_photocount of 4, the new count is 7.
			if (activity.pageType == 1) {
				if (activity.contentKind == 1) {
					if (activity.imageFiles != null && activity.imageFiles.size() > 0) {
						activity.prefsEditor.putInt(
								"user_photocount",
								activity.prefs.getInt("user_photocount", 0) + activity.imageFiles.size());
					}
					activity.prefsEditor.putInt("user_experienceCount", activity.prefs
							.getInt("user_experienceCount", 0) + 1);

				} else {
					activity.prefsEditor.putInt("user_demandCount", activity.prefs
							.getInt("user_demandCount", 0) + 1);
				}
				
				// commit writes synchronously, so the counts are stored before finish runs below.
				activity.prefsEditor.commit();
			}
			if (activity.draftType == 5) {
				DraftDao draftDao = DraftDao
						.getInstance(activity);
				draftDao.deleteDrafts(activity.draftId + "");
			}
			DialogUtil.showToast(activity, "提交成功");
			// The detail screen opens only when a URL came back and the activity is not marked
			// destroyed. finish runs in either case.
			if (!StringUtil.isEmpty(url) && !activity.destroyed) {
				Intent intent1 = new Intent(activity,
						ExperienceDetailsActivity.class);
				
				intent1.putExtra("flag", activity.contentKind);
				intent1.putExtra("experienceId", activity.experienceId);
				intent1.putExtra("publisherUserInfoId", LoginSuccessInfo
						.getInstance(activity).getUserInfoId());
				intent1.putExtra("detailsUrl", url);
				activity.startActivity(intent1);
			}
			activity.finish();
			break;
		case 28:
			activity.submitting = false;
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (StringUtil.isNotEmpty(msg.obj)) {
				String reason = (String) msg.obj;
				DialogUtil.showToast(activity.activityContext, reason);
			}
			break;
		}
	}
}
