/*
 * Counts unread greetings for the fragment, on whatever thread runs it. OtherMessageDao matches
 * the two columns to the two values by position. The count is sent to the fragment's handler as
 * what 2, with the number in arg1.
 */
package com.talridex.ui.nearby;

import android.os.Message;

import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;

import java.util.List;

/**
 * ICE 入口打招呼数量查询
 * 未读打招呼消息（other_type=2, other_status=1）的数量以消息 2 通知
 */
class NearbySmallICEUnreadLoader implements Runnable {

    final NearbySmallICEFragment fragment;

    NearbySmallICEUnreadLoader(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<IMOtherMsg> unread = OtherMessageDao.getInstance(fragment.context).findAll(
                new String[] { "other_type", "other_status" },
                new String[] { "2", "1" });
        Message msg = new Message();
        msg.what = 2;
        // size() is read with no null check, so findAll must return a list here, even when it is
        // empty.
        msg.arg1 = unread.size();
        fragment.handler.sendMessage(msg);
    }
}
