/*
 * Cancel button of a topic dialog: dismisses it and leaves the topic list and handler untouched.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantTopicDismissListener implements DialogInterface.OnClickListener {
    final MerchantTopicAdapter adapter;

    MerchantTopicDismissListener(MerchantTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
