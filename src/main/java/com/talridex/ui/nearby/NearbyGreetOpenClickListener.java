/*
 * Opens GreetActivity when the greeting tip is clicked, reaching the fragment and its context
 * through the message handler that attached this listener.
 */
package com.talridex.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.im.GreetActivity;

/**
 * 打招呼消息提示点击监听器
 * 跳转到打招呼消息页面
 */
class NearbyGreetOpenClickListener implements View.OnClickListener {
    final NearbyMessageHandler handler;

    NearbyGreetOpenClickListener(NearbyMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(handler.fragment.context, GreetActivity.class);
        handler.fragment.startActivity(intent);
    }
}
