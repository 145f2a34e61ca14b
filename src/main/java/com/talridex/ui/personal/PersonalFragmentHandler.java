/*
 * Applies notice-count results to the personal fragment's badge on the handler thread. Code 25
 * redraws the badge from the fragment's noticeCount field. Code 24 hides the badge and shows any
 * error text as a toast. Other codes are ignored.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PersonalFragmentHandler extends Handler {
    final PersonalFragment fragment;
    
    PersonalFragmentHandler(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 25:
            fragment.updateMessageBadge(fragment.noticeCount);
            break;
        case 24:
            fragment.messageBadge.setVisibility(View.INVISIBLE);
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(fragment.context, info);
            }
            break;
        default:
            break;
        }
    }
}
