/*
 * Reaches the adapter's shared loading dialog through the task's outer object and dismisses it, so
 * the dialog field must still be the one that was shown.
 */
package com.talridex.adapter;

/**
 * Dismisses the loading dialog on the UI thread once ChatUserResolveTask has finished.
 */
class ChatUserResolveDismissTask implements Runnable {
    final ChatUserResolveTask task;

    ChatUserResolveDismissTask(ChatUserResolveTask chatUserResolveTask) {
        this.task = chatUserResolveTask;
    }


    @Override
    public void run() {
        // The dialog may be null if it was never shown.
        if(task.outer.adapter.dialog != null) {
            task.outer.adapter.dialog.dismiss();
        }
    }
}
