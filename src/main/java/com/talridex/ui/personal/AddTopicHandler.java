/*
 * Handles, on the handler's thread, the result of submitting a topic from AddTopicActivity,
 * reading and writing the activity's fields directly. Message 25 closes the progress dialog and
 * bumps a per-role topic counter in preferences when pageType is 1. It also refreshes the merchant
 * screens for userType 1, opens the new topic's detail page when an id and URL came back, and
 * finishes the activity. Message 28 closes the dialog if one exists, clears the submitting flag
 * and shows the error text carried in msg.obj.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.data.DraftDao;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantMainFragment;
import com.talridex.merchant.MerchantTopicFragment;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class AddTopicHandler extends Handler {
    final AddTopicActivity activity;

    AddTopicHandler(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 25:
                activity.progressDialog.dismiss();
                if (activity.userType == 0) {
                    if (activity.pageType == 1) {
                        // This is a read-modify-write, so a stored count of 3 becomes 4. commit
                        // writes synchronously, so the new value is stored before the screen
                        // finishes.
                        activity.prefsEditor.putInt("user_topicCount", activity.prefs.getInt("user_topicCount", 0) + 1);
                        activity.prefsEditor.commit();
                    }

                    // a topic published from a draft removes that draft
                    if (activity.draftType == 5) {
                        DraftDao.getInstance(activity).deleteDrafts(String.valueOf(activity.draftId));
                    }
                } else if (activity.userType == 1) {
                    if (activity.pageType == 1) {
                        activity.prefsEditor.putInt("merchant_topiccount", activity.prefs.getInt("merchant_topiccount", 0) + 1);
                        activity.prefsEditor.commit();
                    }

                    // The merchant header is refreshed for every merchant success, whether or not
                    // the counter was bumped.
                    MerchantMainFragment.getInstance().refreshHeader();
                }

                DialogUtil.showToast(activity, "提交成功");
                if (activity.discussId != 0 && !StringUtil.isEmpty(activity.discussUrl)) {
                    // Navigation is skipped when the activity's destroyed flag is set, so no
                    // detail screen is launched from a torn-down activity.
                    if (!activity.destroyed) {
                        Intent intent = new Intent(activity, TopicDetailsActivity.class);
                        intent.putExtra("topicId", activity.discussId);
                        intent.putExtra("detailsUrl", activity.discussUrl);
                        // The publisher is the logged-in user, since the current user has just
                        // created this topic.
                        intent.putExtra("publisherUserInfoId", LoginSuccessInfo.getInstance(activity).getUserInfoId());

                        activity.startActivity(intent);
                    }
                }

                if (activity.userType == 1) {
                    MerchantTopicFragment.getInstance().resetList();
                }

                // Every success path reaches this line, including when no detail page was opened.
                activity.finish();
                break;

            case 28:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

                // Only the failure path resets submitting. The success path does not need to,
                // because it finishes the activity.
                activity.submitting = false;
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(activity.activityContext, message);
                }
                break;
        }
    }
}
