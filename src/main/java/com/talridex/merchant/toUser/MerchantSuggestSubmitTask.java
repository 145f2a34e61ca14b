/*
 * Runs the activity's uploadImages. onClick starts it on a new Thread, so uploading and saving
 * happen off the UI thread.
 */
package com.talridex.merchant.toUser;

class MerchantSuggestSubmitTask implements Runnable {

    final MerchantSuggestActivity activity;

    MerchantSuggestSubmitTask(MerchantSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadImages();
    }
}
