package com.talridex.ui.personal;

import com.talridex.entity.Business;
import com.talridex.widget.FaceSelectListener;

/**
 * Routes picks from the emoji panel: the delete entry removes, anything else inserts.
 */
class SuggestBusinessListener implements FaceSelectListener {
    final SuggestDetailActivity activity;

    SuggestBusinessListener(SuggestDetailActivity paramSuggestDetailActivity) {
        this.activity = paramSuggestDetailActivity;
    }

    public void onFaceSelected(Business paramBusiness) {
        if (paramBusiness.getType() == Business.Del_Type) {
            this.activity.deleteEmoji(paramBusiness);
        } else {
            this.activity.insertEmoji(paramBusiness);
        }
    }
}
