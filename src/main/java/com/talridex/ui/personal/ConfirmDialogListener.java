/*
 * Handles the button of a confirm dialog on the topic details screen: the dialog is always closed,
 * and only action 1 goes on to delete the topic after a permission check.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    final TopicDetailsActivity activity;
    /**
     * Set by whoever builds the dialog; any value other than 1 only dismisses it.
     */
    private final int action;

    ConfirmDialogListener(TopicDetailsActivity topicDetailsActivity, int i)
    {
        activity = topicDetailsActivity;
        action = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (action == 1)
        {
            // Discussions of type 1 need authority 1403; without it the user gets a toast and no
            // request is sent.
            if (activity.discussDetail.getType() == 1 && !LoginSuccessInfo.getInstance(activity.context).isHaveAuth(activity.context, 1403))
            {
            	DialogUtil.showToast(activity.context, activity.getString(R.string.merchant_limit2));
                return;
            }
            // The submit dialog is kept on the activity because TopicDetailsHandler dismisses
            // progressDialog whenever any message arrives, which ends this spinner once the worker
            // posts its result.
            activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
            new Thread(activity.deleteRunnable).start();
        }
    }
}
