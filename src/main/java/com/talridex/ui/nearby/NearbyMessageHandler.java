/*
 * Runs on the thread whose looper it was created on and applies the results that background tasks
 * post to the nearby fragment, chosen by msg.what.
 */
package com.talridex.ui.nearby;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.WkApplication;
import com.talridex.util.MainTabController;

/**
 * 消息处理器
 * 处理来自后台任务的消息
 */
class NearbyMessageHandler extends Handler {
    final NearbyFragment fragment;

    NearbyMessageHandler(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 关闭加载对话框
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 0:
                // 刷新覆盖物
                fragment.refreshMarkers();
                break;

            case 1:
                // 位置删除后关闭附近功能并切换标签
                WkApplication.isNearby = 0;
                MainTabController.getInstance().selectTab(0);
                break;

            case 2:
                // 打招呼消息数量更新
                int greetCount = msg.arg1;
                // A count of zero or less hides the tip; a count of 3 shows it with that number
                // and makes a click open GreetActivity.
                if (greetCount > 0) {
                    fragment.tipText.setVisibility(View.VISIBLE);
                    fragment.tipText.setText("附近有" + greetCount + "个人向你打招呼");
                    fragment.tipText.setOnClickListener(new NearbyGreetOpenClickListener(this));
                } else {
                    fragment.tipText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
