/*
 * Keeps a name-to-activity registry and starts the chat, merchant and new-friend screens from it.
 * Activities register with putActivity. Each start method looks up the entry keyed by the target
 * class's simple name and finishes it before launching a new instance with extras. A screen is
 * replaced only if it registered under exactly that simple name. Entries stay in the map until
 * removeActivity is called with the same name.
 */
package com.talridex.util.xmpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.merchant.toUser.MerchantDetailActivity;
import com.talridex.ui.im.ChatActivity;
import com.talridex.ui.im.NewFriendInfoActivity;
import com.talridex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that keeps at most one registered activity per name, so an open screen can be finished
 * before a new copy of it opens.
 */
public class ScreenManager {
	
	/**
	 * Created lazily by getInstance and never reset in this class.
	 */
	private static ScreenManager instance;
	/**
	 * Keys are the names given to putActivity; the start methods read them by simple class name,
	 * such as "ChatActivity".
	 */
	private Map<String, Activity> activities = new HashMap<String, Activity>();
	
	public static ScreenManager getInstance(){
		if(instance == null)
			instance = new ScreenManager();
		return instance;
	}
	
	/**
	 * Empty names are ignored; registering under an existing name replaces the earlier activity.
	 */
	public void putActivity(String name, Activity activity){
		if(!StringUtil.isEmpty(name)){
			// The earlier activity under this name is only dropped from the map; it is not
			// finished.
			removeActivity(name);
			activities.put(name, activity);
		}
	}
	
	public void removeActivity(String name){
		if(!StringUtil.isEmpty(name))
			activities.remove(name);
	}

	public void startChatActivity(Context context, int id,
			String jid, String nickname, int type, int merchantType) {
		// Nothing opens when id is 0 or jid is empty. Any open chat screen is finished first, so
		// only one stays open.
		if(id != 0 && !StringUtil.isNullOrEmpty(jid)){
			if(activities.get(ChatActivity.class.getSimpleName()) != null)
				activities.get(ChatActivity.class.getSimpleName()).finish();
			// The extra keys userId, userJid, userName, chatType and toUserType carry id, jid,
			// nickname, type and merchantType.
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", id);
			intent.putExtra("userJid", jid);
			intent.putExtra("userName", nickname);
			intent.putExtra("chatType", type);
			intent.putExtra("toUserType", merchantType);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Example: merchantId 0, userInfoId 12 and userId 0, with a logged-in userInfoId of 12, open
	 * the own page. With userInfoId 13, the detail page opens carrying all three ids.
	 */
	public void startMerchantActivity(final Context context, final int merchantId, int userInfoId, int userId){
		// Opens only if at least one of the three ids is nonzero.
		if(merchantId != 0 || userInfoId != 0 || userId != 0){
			// The detail screen is finished even when the own page is the one opened next.
			if(activities.get(MerchantDetailActivity.class.getSimpleName()) != null)
				activities.get(MerchantDetailActivity.class.getSimpleName()).finish();
			// A positive id matching the logged-in account opens the own merchant page instead of
			// the detail page; zero ids never count as a match.
			if((LoginSuccessInfo.getInstance(context).getMerchantId() == merchantId && merchantId > 0)
					|| (LoginSuccessInfo.getInstance(context).getUserInfoId() == userInfoId && userInfoId > 0)
					|| (LoginSuccessInfo.getInstance(context).getUserId() == userId && userId > 0))
				context.startActivity(new Intent(context, MerchantInfoActivity.class));
			else{
				// All three ids are passed, zeros included, so the detail screen receives
				// whichever ones the caller knew.
				Intent intent = new Intent(context, MerchantDetailActivity.class);
				intent.putExtra("merchantId", merchantId);
				intent.putExtra("userInfoIdOfMerchant", userInfoId);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		}
	}
	
	public void startNewFriendInfoActivity(final Context context, final int userInfoId, int userId, String userJid, int fromType){
		// Needs at least one id or a non-empty jid; an already open info screen is finished first.
		if(userInfoId != 0 || userId != 0 || !StringUtil.isEmpty(userJid)){
			if(activities.get(NewFriendInfoActivity.class.getSimpleName()) != null)
				activities.get(NewFriendInfoActivity.class.getSimpleName()).finish();
			// userJid is passed as given, so an empty jid still goes through when one of the ids
			// is nonzero.
			Intent intent = new Intent(context, NewFriendInfoActivity.class);
			intent.putExtra("userInfoId", userInfoId);
			intent.putExtra("userId", userId);
			intent.putExtra("userJid", userJid);
			
			context.startActivity(intent);
		}
	}
}
