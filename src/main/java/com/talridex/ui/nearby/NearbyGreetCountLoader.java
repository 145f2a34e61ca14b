/*
 * Counts locally stored greeting messages with other_type "2" and other_status "1" and posts the
 * count to the fragment's handler as message 2, which drives the greeting tip.
 */
package com.talridex.ui.nearby;

import android.os.Message;

import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;

import java.util.List;

/**
 * 打招呼消息数量查询器
 * 按类型和状态查询消息数量
 */
class NearbyGreetCountLoader implements Runnable {
    final NearbyFragment fragment;

    NearbyGreetCountLoader(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OtherMessageDao dao = OtherMessageDao.getInstance(fragment.context);
        List<IMOtherMsg> unreadMessages = dao.findAll(
                new String[] { "other_type", "other_status" },
                new String[] { "2", "1" });

        Message msg = new Message();
        msg.what = 2;
        // arg1 carries the count; the handler hides the tip when it is zero.
        msg.arg1 = unreadMessages.size();
        fragment.handler.sendMessage(msg);
    }
}
