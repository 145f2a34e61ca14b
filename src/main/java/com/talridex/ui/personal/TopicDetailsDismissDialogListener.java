package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * Cancel button for confirm dialogs; it only closes the dialog.
 */
class TopicDetailsDismissDialogListener implements DialogInterface.OnClickListener
{
    final TopicDetailsActivity activity;

    TopicDetailsDismissDialogListener(TopicDetailsActivity topicDetailsActivity)
    {
        activity = topicDetailsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
