/*
 * Handles the results of the phone password-recovery fragment. Code 32 starts a 60-second
 * countdown on the send button, ticking every second, and shows a sent notice. Code 28 re-enables
 * that button after a send failure. Code 24 shows any error text and re-enables the submit button.
 * Code 25 opens the password-update screen.
 */
package com.talridex.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

class PhoneFindPasswordHandler extends Handler {
    final PhoneFindPasswordFragment fragment;
    
    PhoneFindPasswordHandler(PhoneFindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 24:
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(fragment.context, info);
            }
            fragment.submitButton.setEnabled(true);
            break;
        case 25:
            // The phone number and the code are read from the edit fields when the message
            // arrives, and are passed as the "phone" and "authCode" extras. The host is then
            // finished, which needs the fragment's context to be an Activity.
            Intent intent = new Intent(fragment.context, UpdatePasswordActivity.class);
            intent.putExtra("phone", fragment.phoneEdit.getText().toString());
            intent.putExtra("authCode", fragment.codeEdit.getText().toString());
            fragment.startActivity(intent);
            ((Activity) fragment.context).finish();
            break;
        case 28:
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(fragment.context, info);
            }
            fragment.sendCodeButton.setEnabled(true);
            break;
        case 32:
            VerifyCodeTimer timer = new VerifyCodeTimer(fragment.context, 
                    60000L, 1000L, fragment.sendCodeButton);
            timer.start();
            DialogUtil.showToast(fragment.context, "信息发送成功,注意查收信息");
            break;
        default:
            break;
        }
    }   
}
