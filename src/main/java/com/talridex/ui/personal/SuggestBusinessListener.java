/*
 * Routes a picked face item to the suggest detail screen. An item of the delete type removes an
 * emoji, and any other type inserts one.
 */
package com.talridex.ui.personal;

import com.talridex.entity.Business;
import com.talridex.widget.FaceSelectListener;

class SuggestBusinessListener implements FaceSelectListener {
    final SuggestDetailActivity activity;

    SuggestBusinessListener(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public void onFaceSelected(Business business) {
        if (business.getType() == Business.Del_Type) {
            this.activity.deleteEmoji(business);
        } else {
            this.activity.insertEmoji(business);
        }
    }
}
