/*
 * Makes a thumbnail from url, sends it to targetJid through activity.sendMessage, then posts
 * message 6 to chatHandler.
 */
package com.talridex.ui.im;

class ChatShareSendTask implements Runnable {

	final ChatActivity activity;
	private final String targetJid,url;
	/**
	 * The constructor takes url before targetJid, the reverse of the field declaration.
	 */
	ChatShareSendTask(ChatActivity activity,String url,String targetJid) {
		this.activity = activity;
		this.url = url;
		this.targetJid = targetJid;
	}
	@Override
	public void run() {
		String thumbnail = activity.createSmallImage(3,url);
		activity.sendMessage(3,0, targetJid,0, thumbnail);
		activity.chatHandler.sendEmptyMessage(6);
		
	}

	

}
