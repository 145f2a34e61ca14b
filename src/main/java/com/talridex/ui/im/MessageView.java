/*
 * Contract for a view that receives chat message lists, single new or changed messages, numbered
 * notifications, user removals, errors and a refresh call.
 */
package com.talridex.ui.im;

import com.talridex.entity.IMChatMsg;

import java.util.List;

public interface MessageView {
    void showMessages(List<IMChatMsg> messages);

    void addMessage(IMChatMsg msg);

    void updateMessage(IMChatMsg msg);

    void onNotify(int id, String message);

    void onUserRemoved(String user);

    void onError(String error);

    void onRefresh2();
}
