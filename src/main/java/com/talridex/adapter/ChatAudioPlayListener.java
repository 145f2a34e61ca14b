/*
 * Click listener that hands a voice message's content to the VoicePlayer singleton, along with the
 * holder's retry button and which side the message is on.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.IMChatMsg;
import com.talridex.util.xmpp.VoicePlayer;

class ChatAudioPlayListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final IMChatMsg msg;
    private final ChatViewHolder viewHolder;

    ChatAudioPlayListener(ChatAdapter chatAdapter, IMChatMsg chatMsg, ChatViewHolder holder) {
        this.adapter = chatAdapter;
        this.msg = chatMsg;
        this.viewHolder = holder;
    }


    @Override
    public void onClick(View v) {
        // Messages whose content type is not 2 ignore the click.
        if(msg.getContentType() == 2) {
            // Type 1 sets the flag; every other type clears it.
            boolean oleft = msg.getType() == 1 ? true: false;
            VoicePlayer.getInstance().play(msg.getContent(), viewHolder.retryButton, oleft);
        }
    }
}
