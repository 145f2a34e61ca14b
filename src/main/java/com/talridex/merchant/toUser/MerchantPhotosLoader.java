/*
 * Fetches one page of up to 80 photos for the merchant at activity.offset and reports to the
 * activity's handler. The page is stored in the activity before the message goes out, since the
 * handler reads it from there. Offset 0 replaces photoList and sends 21; other offsets set
 * morePhotos and send 20.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnPhotoListData;

class MerchantPhotosLoader implements Runnable {

    final MerchantPhotosActivity activity;

    MerchantPhotosLoader(MerchantPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnPhotoListData photosData = RequestApi.requestPhotoList(
                activity.context, activity.merchantInfo.getUserId(),
                activity.merchantInfo.getMerchantId(),
                activity.offset, 80);
        handlePhotoList(photosData);

    }

    private void handlePhotoList(WkReturnPhotoListData photosData) {
        if (photosData != null) {
            int code = WkApi.getStatusCode(photosData.getStatusInfo());
            // Any status code other than 1 sends 28 with the text WkApi.getErrorMessage builds,
            // and so does a null response. In the null case the text is built from a null status.
            if (code == 1) {
                if (activity.offset == 0) {
                    activity.photoList = photosData.getList();
                    activity.handler.sendEmptyMessage(21);
                } else {
                    activity.morePhotos = photosData.getList();
                    activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(activity.context, photosData.getStatusInfo());
                activity.handler.sendMessage(message);

            }
        } else {
            Message message = new Message();
            message.what = 28;
            message.obj = WkApi.getErrorMessage(activity.context,
                    (StatusInfo) null);
            activity.handler.sendMessage(message);
        }
    }
}
