/*
 * Static helpers for adding a friend over XMPP. addFriend checks the target jid and asks for a
 * note through InputDialog when needed. It then hands off to AddFriendRunnable on a new thread,
 * which uses subscribeIfNotFull, addToRoster, createRosterEntry, sendSubscribedPresence and
 * submitAddFriend. The connection and roster come from the XmppConnectionManager singleton, and
 * the friend limit comes from ImDataCache's count of subscribed users. shareInvite is separate and
 * opens an SMS composer.
 */
package com.talridex.util.xmpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;

import com.google.gson.Gson;
import com.talridex.data.ImDataCache;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitAddFriendInfo;
import com.talridex.api.WkApi;
import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.InputDialog;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class RosterRequestSender {
	
	public static void addFriend(final Context context, int type, final String jid,
			final int userInfoId, String reason, int fromType){
		// A blank jid, or one equal to the logged-in user's jid, shows an error toast instead. The
		// context must be an Activity for runOnUiThread.
		if(StringUtil.isNullOrEmpty(jid) || jid.equals(LoginSuccessInfo.getInstance(context).getUserJid())){
			((Activity)context).runOnUiThread(new ShowUserInfoErrorToast(context));
		}else{
			// Types 0 and 1 with an empty reason ask for a note first, and everything else sends
			// at once. For example, type 1 with "" opens the dialog, type 1 with "hi" sends
			// directly, and type 2 never shows it.
			if(type < 2 && StringUtil.isEmpty(reason)){
				InputDialog dialog = new InputDialog(context);
				dialog.setTitle("发送验证申请，等待对方确认", Color.GRAY, Gravity.LEFT);
				dialog.setEditContent("", "验证消息...", 3, 0);
				dialog.setConfirmText("发送");
				dialog.setFilterEnabled(true);
				// Empty input is accepted, so confirming without text still sends the request,
				// with an empty reason.
				dialog.setEmptyAllowed(true);
				dialog.show(context, new AddFriendDialogCallback(context, type, jid,
						userInfoId, fromType));
			}else{
				sendAddFriendRequest(context, type, jid, userInfoId, reason, fromType);
			}
		}
	}

	static void sendAddFriendRequest(Context context, int type, String jid,
			int userInfoId, String reason, int fromType) {
		// Runs on a new thread because AddFriendRunnable makes network and XMPP calls that must
		// stay off the UI thread.
		new Thread(new AddFriendRunnable(jid, context, type, reason, fromType, userInfoId)).start();
	}
	
	/**
	 * Returns true, meaning stop, once 500 or more subscribed users exist. In that case it removes
	 * jid's roster entry and, when context is non-null, shows the limit toast. With 499 it returns
	 * false and the caller goes ahead.
	 */
	public static boolean subscribeIfNotFull(final Context context, String jid){
		if(ImDataCache.countSubscribedUsers() >= 500){
			try {
				// A removal failure is only logged, and the method still returns true.
				ImDataCache.removeRosterEntry(jid);
				if(context != null){
					((Activity)context).runOnUiThread(new FriendLimitToastRunnable(context));
				}
			} catch (XMPPException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Builds an smsto: URI for the phone number and puts the invite text, ending in downUrl, into
	 * sms_body, so the messaging app opens with the text already filled in.
	 */
	public static void shareInvite(Context context, String phone, String downUrl){
		String message = "hi~，我已经加入分享会，你也快点来体验下吧！下载地址："+ downUrl;
		Uri uri = Uri.parse("smsto:"+phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}
	
	/**
	 * Saves the local friend-request message first and then tries the roster entry. If that fails,
	 * the row just saved is deleted by its id.
	 */
	public static Boolean addToRoster(Context context, String jid, String name, String[] groups, String nickname, int fromType){
		long msgId = saveFriendMessage(context, jid, 1);
		Boolean success = createRosterEntry(jid, name, groups, nickname, fromType);
		if(!success)
			OtherMessageDao.getInstance(context).deleteByColumn("id", msgId+"");
		return success;
	}

	public static long saveFriendMessage(Context context, String jid,
			int fromType) {
		String title = null;
		String headUrl = null;
		// Looks up the user by jid converted to a number. When no info is found, title and headUrl
		// stay null.
		WkReturnUserInfoData userInfoData = ImDataCache.fetchUserInfo(context, 0, StringUtil.toInt(jid));
		if(userInfoData != null && userInfoData.getFkUserInfo() != null){
			title = ImDataCache.getDisplayName(userInfoData.getFkUserInfo(), jid);
			headUrl = userInfoData.getFkUserInfo().getHeadUrl();
		}
		OtherMessageDao msgDao = OtherMessageDao.getInstance(context);
		IMOtherMsg msg = new IMOtherMsg();
		msg.setTitle(title);
		msg.setType(1);
		msg.setFrom(jid);
		msg.setTo(jid);
		msg.setTime(DateUtils.getNowDateTime());
		msg.setStatus(1);
		msg.setContactType(fromType);
		msg.setCount(1);
		msg.setHeadUrl(headUrl);
		// Returns the id the DAO assigns, which addToRoster uses to delete the row.
		return msgDao.save(msg);
	}

	public static Boolean createRosterEntry(String jid, String name, String[] groups, String nickname, int fromType){
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Needs a connected, authenticated connection that has a roster. Otherwise it returns
		// false without sending anything.
		if (connection != null && connection.isConnected()
				&& connection.isAuthenticated() && connection.getRoster() != null) {
			Roster roster = connection.getRoster();
			try {
				// With a non-empty nickname, a subscribe presence goes out first, carrying
				// nickname as the message property and fromType as the type property. Without one,
				// only the roster entry is created.
				if(StringUtil.isNotEmpty(nickname)){
					Presence presence = new Presence(Presence.Type.subscribe);
					presence.setTo(jid);
					presence.setProperty("message", nickname);
					presence.setProperty("type", fromType);
					connection.sendPacket(presence);
					roster.createEntry(jid, name, groups);
				}else
					roster.createEntry(jid, name, groups);
				return true;
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Approves jid's subscription to this user's presence.
	 */
	public static void sendSubscribedPresence(final String jid){
		Presence presence = new Presence(Presence.Type.subscribed);
		presence.setTo(jid);
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		connection.sendPacket(presence);
	}
	
	/**
	 * Records one direction of the friendship on the server; AddFriendRunnable calls it twice with
	 * the ids swapped.
	 */
	public static void submitAddFriend(Context context, int userInfoId, int friendsNumber){
		StatusInfo statusInfo = WkApi.postAndParse(context, "im/im_addFriend.do", 
				buildAddFriendJson(userInfoId, friendsNumber), StatusInfo.class);
	}
	
	/**
	 * Serialises WkSubmitAddFriendInfo with Gson, so the JSON field names follow that class's
	 * fields.
	 */
	private static String buildAddFriendJson(int userInfoId, int friendsNumber){
		WkSubmitAddFriendInfo addFriend = new WkSubmitAddFriendInfo(userInfoId, friendsNumber);
		return new Gson().toJson(addFriend);
	}
}
