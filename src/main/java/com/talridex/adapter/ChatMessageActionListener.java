/*
 * Dialog button handler that dismisses the dialog first and then applies a stored action to the
 * message at a stored index in the chat adapter.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class ChatMessageActionListener implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;
    private final int actionType;
    private final int messageIndex;

    ChatMessageActionListener(ChatAdapter chatAdapter, int actionType, int messageIndex) {
        this.adapter = chatAdapter;
        this.actionType = actionType;
        this.messageIndex = messageIndex;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Action 1 resends and action 2 deletes; any other value only closes the dialog.
        if (actionType == 1) {
            adapter.resendMsg(messageIndex);
        } else if (actionType == 2) {
            adapter.deleteMsg(messageIndex);
        }
    }
}
