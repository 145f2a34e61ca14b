/*
 * Closes the dialog it is attached to and does nothing else; the ChatAdapter it holds is never
 * read.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * Cancel button handler.
 */
class ChatDismissDialogListener implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;

    ChatDismissDialogListener(ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 取消时什么也不用做
    }
}
