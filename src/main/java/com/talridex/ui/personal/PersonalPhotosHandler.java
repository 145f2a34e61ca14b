/*
 * Applies the photo-page results from the load task to the photos screen. Every message first
 * dismisses the dialog and ends loading. Code 21 sets a new adapter for a first page, code 20
 * appends a later page, and code 28 shows the error state with an optional toast.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.PersonalPhotosAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PersonalPhotosHandler extends Handler {
    final PersonalPhotosActivity activity;
    
    PersonalPhotosHandler(PersonalPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.finishLoading();
        switch (message.what) {
        case 21:
            // The stored photo count is reset to 0 for a null or empty first page. Otherwise it
            // comes from countImages over the list, not from the list size.
            if (activity.photoList == null || activity.photoList.size() == 0) {
                activity.prefsEditor.putInt("user_photocount", 0).commit();
            } else {
                int photoCount = activity.countImages(activity.photoList);
                activity.prefsEditor.putInt("user_photocount", photoCount).commit();
            }
            activity.adapter = new PersonalPhotosAdapter(activity.context, activity.photoList, activity.imageLoader);
            activity.listView.setAdapter(activity.adapter);
            activity.updateEmptyState(2);
            activity.updateLoadState(activity.photoList);
            break;
        case 20:
            // An empty later page leaves the adapter unchanged, but updateLoadState still receives
            // that page.
            if (activity.loadedPhotos != null && activity.loadedPhotos.size() > 0) {
                activity.adapter.addView(activity.loadedPhotos);
                activity.adapter.notifyDataSetChanged();
            }
            activity.updateLoadState(activity.loadedPhotos);
            break;
        case 28:
            activity.updateEmptyState(1);
            activity.updateLoadState(activity.photoList);
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(activity.context, info);
            }
            break;
        default:
            break;
        }
    }
}
