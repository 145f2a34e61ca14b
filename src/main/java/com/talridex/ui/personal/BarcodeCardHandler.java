/*
 * Shows a toast naming the saved file's path when a what-0 message arrives; all other codes are
 * ignored.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.widget.DialogUtil;

/**
 * 处理消息
 */
class BarcodeCardHandler extends Handler {

    final BarcodeCardActivity activity;

    BarcodeCardHandler(BarcodeCardActivity activity) {
        this.activity = activity;
    }
/**
 * 处理收到的消息
 */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://保存成功
                // msg.obj must be the path String, which is appended to the toast text.
                String path = (String) msg.obj;
                DialogUtil.showToast(activity, "保存到" + path);
                break;
        }
    }

}
