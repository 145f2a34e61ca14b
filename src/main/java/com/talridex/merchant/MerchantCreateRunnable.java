/*
 * Runnable that calls the activity's uploadImage, so that call runs on whichever thread executes
 * it.
 */
package com.talridex.merchant;

/**
 * 上传图片的线程
 *
 */
class MerchantCreateRunnable implements Runnable{
    final MerchantCreateActivity activity;
    MerchantCreateRunnable(MerchantCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadImage();
    }
}
