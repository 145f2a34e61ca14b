/*
 * One conversation: a result callback, sending a message, and closing it.
 */
package com.talridex.xmpp;

import android.content.Context;

import com.talridex.entity.IMChatMsg;

/**
 * 与一个接收者的会话，由 ChatMessageDispatcher 按 jid 缓存
 */
public interface MessageSender {
	public void setListener(MessageCallback listener);

	/** 返回是否发出 */
	public boolean send(Context context, IMChatMsg message);

	/** 关闭会话，下次发送时重新建立 */
	public void close(String resource);
}
