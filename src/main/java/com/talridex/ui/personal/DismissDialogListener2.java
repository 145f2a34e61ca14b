package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * Cancel button for confirm dialogs; it only closes the dialog.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    final TopicDetailsActivity activity;

    DismissDialogListener2(TopicDetailsActivity topicDetailsActivity)
    {
        activity = topicDetailsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
