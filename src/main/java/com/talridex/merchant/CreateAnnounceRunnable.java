/*
 * Runnable wrapper that calls the activity's uploadImages when run, so the upload can be handed to
 * a thread.
 */
package com.talridex.merchant;

class CreateAnnounceRunnable implements Runnable {

    final MerchantCreateAnnounceActivity activity;

    CreateAnnounceRunnable(MerchantCreateAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.uploadImages();
    }

}
