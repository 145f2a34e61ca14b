/*
 * Carries results from the suggestion screen's background work and grid actions onto the handler's
 * thread. Code 24 shows an error toast, 32 confirms and closes the screen, and 207 adds the photo
 * file prepared by MerchantSuggestImageThread. Code 208 reopens the album and 209 opens the image
 * viewer. It reads and changes the activity's static imagePaths directly. Every message first
 * dismisses the progress dialog.
 */
package com.talridex.merchant.toUser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class MerchantSuggestHandler extends Handler {

    final MerchantSuggestActivity activity;

    MerchantSuggestHandler(MerchantSuggestActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        switch (msg.what) {
            case 24:
                if (StringUtil.hasText(msg.obj)) {
                    String temp = (String) msg.obj;
                    DialogUtil.showToast(activity.context, temp);
                }

                break;
            case 207:
                // The adapter is built here on first need because initViews creates one only when
                // photos were already selected.
                if (activity.imageAdapter == null) {
                    activity.imageAdapter = new SaveImageGridViewAdapter(activity.context,
                            MerchantSuggestActivity.imagePaths, activity.handler, 4);
                    activity.imageGridView.setAdapter(activity.imageAdapter);
                }
                // photoFile is the file onActivityResult stored before starting the image thread.
                MerchantSuggestActivity.imagePaths.add(activity.photoFile.getPath());
                if (MerchantSuggestActivity.imagePaths != null && MerchantSuggestActivity.imagePaths.size() > 0) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.imageGridView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.imageGridView.setVisibility(View.GONE);
                }
                activity.imageAdapter.notifyDataSetChanged();
                break;
            case 32:
                DialogUtil.showToast(activity.context, "发送成功");
                activity.finish();
                break;
            case 208:
                // This is the same album request as the add-photos button: current paths, limit 4,
                // type 1 and request code 1, so onActivityResult handles the answer.
                Intent intent = new Intent(activity.context, LocalAlbumActivity.class);
                intent.putStringArrayListExtra("imageFiles", (ArrayList<String>) MerchantSuggestActivity.imagePaths);
                intent.putExtra("imageCount", 4);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, 1);
                break;
            case 209:
                // msg.obj must be an Integer position, or the cast fails. The viewer opens at that
                // position over the selected paths, with type 6.
                int postion = (Integer) msg.obj;
                Intent viewIntent = new Intent(activity.context, ImageViewPageActivity.class);
                viewIntent.putExtra("postion", postion);
                viewIntent.putStringArrayListExtra("list", (ArrayList<String>) MerchantSuggestActivity.imagePaths);
                viewIntent.putExtra("type", 6);
                activity.startActivity(viewIntent);
                break;
        }
    }
}
