/*
 * Applies photo-loading results on the handler's thread. Code 21 installs a new adapter over the
 * first page in photoList, code 20 appends a later page from morePhotos, and code 28 marks the
 * error state and shows any error text. Each message first dismisses the dialog and ends the
 * loading indicators.
 */
package com.talridex.merchant.toUser;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantPhotosAdapter;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantPhotosHandler extends Handler {

    final MerchantPhotosActivity activity;

    MerchantPhotosHandler(MerchantPhotosActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        activity.finishLoading();
        switch (msg.what) {
            case 20:
                if (activity.morePhotos != null && activity.morePhotos.size() > 0) {
                    // urlList is a scratch buffer. It takes this page's image URLs for addView and
                    // is cleared afterwards, so the next page starts from an empty buffer.
                    for (WkReturnPhotoListData.Photo photo : activity.morePhotos) {
                        activity.urlList.add(photo.getImageUrl());
                    }
                    activity.photoAdapter.addView(activity.urlList);
                    // the adapter counts its rows from photoList, and the next offset is its size
                    activity.photoList.addAll(activity.morePhotos);
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.urlList.clear();
                }
                // This runs even for a missing or empty page, and it receives that page rather
                // than the whole list.
                activity.setLoadMoreState(activity.morePhotos);

                break;

            case 21:
                activity.photoAdapter = new MerchantPhotosAdapter(activity.context,
                        activity.photoList, activity.imageLoader);
                activity.listView.setAdapter(activity.photoAdapter);
                // setEmptyState gets 2 here and 1 on failure. setLoadMoreState follows in both
                // cases with the current photoList.
                activity.setEmptyState(2);
                activity.setLoadMoreState(activity.photoList);

                break;
            case 28:
                activity.setEmptyState(1);
                activity.setLoadMoreState(activity.photoList);
                if (StringUtil.hasText(msg.obj)) {
                    String temp = (String) msg.obj;
                    DialogUtil.showToast(activity.context, temp);
                }
                break;
            default:
                break;
        }
    }
}
