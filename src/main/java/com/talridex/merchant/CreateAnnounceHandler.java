/*
 * Handles the announcement screen's results on the handler's thread. Background work posts a
 * message code, and each code does one thing: it reports an error, finishes after a successful
 * publish, or adds a freshly compressed photo to the grid. It can also open the album picker or
 * the full-screen viewer over the static announceImages list.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class CreateAnnounceHandler extends Handler {

    final MerchantCreateAnnounceActivity activity;

    CreateAnnounceHandler(MerchantCreateAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message closes the progress dialog first, whatever its code.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 24:
                if (StringUtil.isNotNull(msg.obj)) {
                    String err = (String) msg.obj;
                    DialogUtil.showToast(activity.activityContext, err);
                }

                break;
            case 32:
                // Refreshes the announcement list fragment before finishing, so the new
                // announcement shows on return.
                MerchantAnnounceFragment.getInstance().onRefresh();
                DialogUtil.showToast(activity.activityContext, "发布公告成功");
                activity.finish();
                break;
            case 207:
                // The grid adapter is created on the first compressed photo and reused afterward;
                // it wraps the static announceImages list, so the picker and viewer below work on
                // the same paths.
                if (activity. imageAdapter == null) {
                    activity.imageAdapter = new SaveImageGridViewAdapter(
                            activity.activityContext,
                            MerchantCreateAnnounceActivity.announceImages,
                            activity.handler, 4);
                    activity.imageGrid.setAdapter(activity.imageAdapter);
                }

                activity.imageAdapter.addView(activity.photoFile.getPath());

                activity.imageAdapter.notifyDataSetChanged();
                break;
            case 208:
                Intent intent = new Intent(activity.activityContext,
                        LocalAlbumActivity.class);
                // The cast needs announceImages to be an ArrayList at runtime, or it throws
                // ClassCastException. The same 4 given to the grid adapter is passed as
                // imageCount, and request code 1 marks the returned result.
                intent.putStringArrayListExtra("imageFiles", (ArrayList<String>) MerchantCreateAnnounceActivity.announceImages);
                intent.putExtra("imageCount", 4);
                activity.startActivityForResult(intent, 1);
                break;
            case 209:
                // msg.obj must hold the Integer index of the tapped image; the key "postion" is
                // used exactly as written.
                int i = ((Integer) msg.obj).intValue();
                Intent intent2 = new Intent(activity.activityContext,
                        ImageViewPageActivity.class);
                intent2.putExtra("postion", i);
                intent2.putStringArrayListExtra("list", (ArrayList<String>) MerchantCreateAnnounceActivity.announceImages);
                intent2.putExtra("type", 4);
                activity.startActivity(intent2);
                break;
        }
    }

}
