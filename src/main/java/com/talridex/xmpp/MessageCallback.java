/*
 * Callback that receives a chat message once its send outcome is known.
 */
package com.talridex.xmpp;

import com.talridex.entity.IMChatMsg;

/**
 * 消息发送结果回调（状态 1 成功，2 失败）
 */
public interface MessageCallback {
	public void onMessageSent(IMChatMsg chatMsg);
}
