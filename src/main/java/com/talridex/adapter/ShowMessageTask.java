/*
 * UI-thread runnable that shows a toast with the given text, then dismisses the adapter's shared
 * dialog if one is set.
 */
package com.talridex.adapter;

import com.talridex.widget.DialogUtil;

class ShowMessageTask implements Runnable {
    final ChatAdapter adapter;
    private final String message;

    ShowMessageTask(ChatAdapter chatAdapter, String message) {
        this.adapter = chatAdapter;
        this.message = message;
    }


    @Override
    public void run() {
        DialogUtil.showToast(adapter.context, message);
        if(adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }
}
