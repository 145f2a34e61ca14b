package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * Cancel button handler.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ChatAdapter adapter;

    DismissDialogListener2(ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 取消时什么也不用做
    }
}
