/*
 * Click handler that plays a voice message through the shared VoicePlayer, passing it the row's
 * retry button and a side flag taken from the message type.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.IMChatMsg;
import com.talridex.util.xmpp.VoicePlayer;

class ChatAudioClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final IMChatMsg msg;
    private final ChatViewHolder viewHolder;

    ChatAudioClickListener(ChatAdapter chatAdapter, IMChatMsg chatMsg, ChatViewHolder holder) {
        this.adapter = chatAdapter;
        this.msg = chatMsg;
        this.viewHolder = holder;
    }


    @Override
    public void onClick(View v) {
        // Only content type 2 is played; a click on any other content type does nothing.
        if(msg.getContentType() == 2) {
            // A message type of 1 gives true; any other type gives false.
            boolean oleft = msg.getType() == 1 ? true: false;
            VoicePlayer.getInstance().play(msg.getContent(), viewHolder.retryButton, oleft);
        }
    }
}
