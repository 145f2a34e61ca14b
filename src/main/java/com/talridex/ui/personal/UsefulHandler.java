/*
 * Main-thread handler for the list of users who liked an item. Each message first ends the loading
 * state and sets the title to usefulCount followed by the suffix. Message 20 appends the next
 * page, 21 builds a fresh adapter from the first page, and 28 shows the failure empty state and
 * any error text.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.UsefulAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class UsefulHandler extends Handler {
    final UsefulActivity activity;

    UsefulHandler(UsefulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {// 消息处理
        activity.finishLoading();
        activity.titleBar.setTitleText(activity.usefulCount + "人觉得赞");
        switch (msg.what) {
            case 20://加载更多成功
                activity.showList(activity.moreList);
                // The adapter must already exist from an earlier message 21; the new page is
                // appended, not swapped in.
                activity.adapter.addView(activity.moreList);// 追加加载的数据
                activity.adapter.notifyDataSetChanged();
                break;
            case 21://接口访问成功，第一次接口访问
                activity.showList(activity.usefulList);
                activity.updateEmptyView(2);
                // Each first load creates a new adapter, which drops any pages appended to the
                // previous one.
                activity.adapter = new UsefulAdapter(activity.usefulList, activity);
                activity.listView.setAdapter(activity.adapter);
                break;
            case 28://接口访问成功后，返回的数据是错误信息的情况
                activity.updateEmptyView(1);
                if (StringUtil.hasText(msg.obj)) {// 判断是否有错误信息
                    String errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMessage);
                }
                break;
        }
    }
}
