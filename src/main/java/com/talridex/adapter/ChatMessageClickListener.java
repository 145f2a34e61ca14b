/*
 * Opens a tapped chat message according to its content type. Images open a paged image viewer,
 * voice clips play through the shared VoicePlayer, and videos open a player activity. Any other
 * content type does nothing.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.talridex.activity.ImageViewPageActivity;
import com.talridex.entity.IMChatMsg;
import com.talridex.ui.personal.VideoActivity;
import com.talridex.ui.personal.VideoBelowICSActivity;
import com.talridex.util.xmpp.VoicePlayer;

import java.util.ArrayList;

class ChatMessageClickListener implements View.OnClickListener {
	private final IMChatMsg message;
	final ChatAdapter adapter;
	private final ChatViewHolder holder;

	ChatMessageClickListener(ChatAdapter adapter, IMChatMsg message,
			ChatViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (message.getContentType() == 1) {//图片
			// An image path that is not in adapter.imgPaths opens the viewer at index 0.
			int p = adapter.imgPaths.indexOf(message.getContent());
			int postion = 0;
			if(p != -1){
				postion = p;
			}
			Intent intent = new Intent(adapter.context,
					ImageViewPageActivity.class);
			intent.putExtra("postion", postion);
			// This cast requires imgPaths to be an ArrayList at run time; otherwise it throws
			// ClassCastException.
			intent.putStringArrayListExtra("list", 
					(ArrayList<String>) adapter.imgPaths);
			intent.putExtra("type", 1);
			adapter.context.startActivity(intent);
		} else if (message.getContentType() == 2) {//语音
			boolean group = false;
			// A message of type 1 is played in group mode. The holder's retry button is also
			// passed to the player.
			if (1 == message.getType()) {//group_chat
				group = true;
			}
			VoicePlayer.getInstance().play(message.getContent(),
					holder.retryButton, group);
		} else if (message.getContentType() == 3) {//视频
			// API levels below 14 use the separate VideoBelowICSActivity, and every later level
			// uses VideoActivity.
			if (Build.VERSION.SDK_INT<14) {
				Intent intent = new Intent(adapter.context,
						VideoBelowICSActivity.class);
				intent.putExtra("path", message.getContent());
				adapter.context.startActivity(intent);
			}else {
				Intent intent = new Intent(adapter.context,
						VideoActivity.class);
				intent.putExtra("path", message.getContent());
				adapter.context.startActivity(intent);
				}
		}
	}
}
