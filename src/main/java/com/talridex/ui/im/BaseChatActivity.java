/*
 * Base activity for chat screens. onCreate registers a ChatMessageReceiver for chat, group,
 * roster, login and logout broadcasts, then calls the subclass's initViews. dispatchMessage sends
 * an outgoing message through ChatMessageDispatcher, choosing the path from the message's chat
 * type. onMessageSent redraws the message list through the MessageView contract. onDestroy
 * unregisters the receiver and removes the ChatActivity entry from ScreenManager.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.IMChatMsg;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.xmpp.ChatMessageDispatcher;
import com.talridex.xmpp.MessageCallback;

import java.util.ArrayList;

import org.jivesoftware.smackx.filetransfer.FileTransferManager;

public abstract class BaseChatActivity extends ActivityBackupSupport implements MessageCallback, MessageView {
	protected ArrayList<IMChatMsg> messages = null;
	protected BroadcastReceiver messageReceiver;
	/**
	 * Paging starts at index 1 with 10 messages per page.
	 */
	protected int pageSize = 10;
	protected int pageIndex = 1;

	protected FileTransferManager fileTransferManager = null;
	protected Boolean loading = false;
	protected int unreadCount = 0;
	protected int pendingCount = 0;
	protected Handler handler = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ScreenManager entry is keyed by ChatActivity's simple name, whichever subclass is
		// being destroyed.
		ScreenManager.getInstance().removeActivity(ChatActivity.class.getSimpleName());
		if (messageReceiver != null) unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The receiver is registered before the subclass builds its views.
		initReceiver();
		initViews();
	}



	/**
	 * 初始化界面, 由子类在 setContentView 之后实现
	 */
	protected abstract void initViews();

	private void initReceiver() {
		messageReceiver = new ChatMessageReceiver(this);
		registerMessageReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * 注册消息广播接收器
	 */
	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chatmessage.newmessage");// 收到新的消息
		filter.addAction("chatmessage.oldmessage");// 收到离线消息
		filter.addAction("chatmessage.delete");// 收到需要删除的消息
		filter.addAction("new_group_data_refresh_ui");
		filter.addAction("roster.deleted");
		filter.addAction("login");
		filter.addAction("connection.logout");
		filter.addAction("del_group_refresh_ui");
		// The guard matches the one in onDestroy, so registering and unregistering only happen
		// with a non-null receiver.
		if (messageReceiver != null) registerReceiver(messageReceiver, filter);
	}
	
	public void dispatchMessage(Context context, IMChatMsg message){
		// Chat types 0, 2 and 3 go through send with a ChatMessageCallback, and type 1 goes
		// through sendToGroup with an OldMessageCallback. A message with any other type is not
		// sent at all.
		if(message.getChatType() == 0 
				|| message.getChatType() == 3
				|| message.getChatType() == 2){
			ChatMessageDispatcher.getInstance().send(context, message, new ChatMessageCallback(this));
		}
		else if(message.getChatType() == 1){
			ChatMessageDispatcher.getInstance().sendToGroup(context, message, new OldMessageCallback(this));
		}
	}
	
	@Override
	public void onMessageSent(IMChatMsg msg) {
		// The sent message itself is not used. The whole messages list is handed back to
		// showMessages to redraw.
		showMessages(messages);
	}
	
}
