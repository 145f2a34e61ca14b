/*
 * Group chat helpers: sending a group notice and recording it locally, running group updates on a
 * background thread, turning incoming group notification packets into local tip messages, and
 * building a group avatar from member head images. sendGroupMessage and handleGroupMessage both
 * store an IMChatMsg through ChatMsgDao and broadcast it as "chatmessage.newmessage" with the
 * message under "imchatmsg.key". runGroupTask hands the work to GroupUpdateTask, which later calls
 * handleGroupMessage and, on a member refresh, createGroupHeadImage.
 */
package com.talridex.util.xmpp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.talridex.activity.R;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.GroupDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.ChatContent;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ChatMessageManager;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.ChatMessageDispatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class GroupMessageHelper {
	public static boolean sendGroupMessage(Context context, int group_id, int type, int groupChange, String content, int delUserId) {
		// Network time drives both the display date and the packet id. The id is the sender jid
		// string followed by the epoch milliseconds, so jid "u" at time 1000 gives "u1000".
		Date currentTime = DateUtils.getNetTime(context);
    	long xpackedId = currentTime.getTime();
		String today = DateUtils.formatDateWithPattern(currentTime, "yyyy-MM-dd HH:mm:ss");
		IMChatMsg newMsg = new IMChatMsg();
		newMsg.setChatType(1);
		newMsg.setContent(content);
		newMsg.setContentType(0);
		newMsg.setDate(today);
		newMsg.setFromJid(LoginSuccessInfo.getInstance(context).getUserJid());
		newMsg.setxPacketId(new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserJid())).append(xpackedId).toString());
		newMsg.setStatus(1);
		newMsg.setType(0);
		// For group messages userId holds the group id and toJid stays empty.
		newMsg.setUserId(group_id);
		newMsg.setToJid("");
		newMsg.setGroupChange(groupChange);
		newMsg.setDelUserId(delUserId);
		int user_type = 0;
		// The sender's user type comes from the cached group info and falls back to 0 when the
		// group is not cached.
		IMGroupInfo g = ImDataCache.getGroupInfo(group_id);
		if(g != null) {
			user_type = g.getUserType();
		}
		newMsg.setFromUserType(user_type);
		try {
			// The message is sent first with its original content. Only after that is the local
			// copy prefixed with "我" and switched to content type 4, then stored and broadcast, so
			// the sent packet never has the prefix.
			ChatMessageDispatcher.getInstance().sendToGroup(context, newMsg, null);
			newMsg.setContent("我" + newMsg.getContent());
			newMsg.setContentType(4);
			ChatMsgDao.getInstance(context).insertChatMsg(newMsg, user_type);
			Intent in = new Intent("chatmessage.newmessage");
			in.putExtra("imchatmsg.key", newMsg);
			context.sendBroadcast(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Each call starts a new plain thread. msg is the notice packet later passed to
	 * handleGroupMessage, and removeUser becomes the task's extra value.
	 */
	public static void runGroupTask(Context context, int group, int action, Message msg, int removeUser) {
		Thread t = new Thread(new GroupUpdateTask(context, group, action, removeUser, msg));
		t.start();
	}

	/**
	 * 根据通知类消息生成本地提示信息并通知界面
	 */
	protected static void handleGroupMessage(Context context,
			Message msg, int group, int type) {
		// Only types 1 to 3 build a tip; for any other type chat stays null and nothing is stored
		// or broadcast. Type 1 replaces the text with an invite notice, while types 2 and 3 put
		// the sender's group display name in front of the packet's own text.
		ChatContent chat = null;
		if(type == 1 || type == 2 || type == 3) {
			chat = ChatMessageManager.buildChatContent(msg, null, false, false);
			if(chat != null) {
				String user = StringUtil.extractUserName(msg.getFrom());
				String extraUserInfo = ImDataCache.getDisplayNameInGroup(context, group, user, 1);
				if(type == 1) {
					chat.getMsg().setContent(new StringBuilder(String.valueOf(extraUserInfo)).append(" 邀请你加入本群").toString());
				} else {
					chat.getMsg().setContent(new StringBuilder(String.valueOf(extraUserInfo)).append(" ").append(chat.getMsg().getContent()).toString());
				}
				chat.getMsg().setContentType(4);
			}
		}
			if(chat != null) {
				int user_type = 0;
				// The recipient user type is read from the packet's imchatmsg.tousertype property
				// and defaults to 0 when it is absent.
				Object temp = msg.getProperty("imchatmsg.tousertype");
				if(StringUtil.isPresent(temp)) {
					user_type = (Integer)temp;
				}
				ChatMsgDao.getInstance(context).insertChatMsg(chat.getMsg(), user_type);
				Intent in = new Intent("chatmessage.newmessage");
				in.putExtra("imchatmsg.key", chat.getMsg());
				context.sendBroadcast(in);
			}
	}

	public static String createGroupHeadImage(Context context, List<IMGroupUser> users, IMGroupInfo group, boolean dbOnly) {
		// A null or empty input yields null and no image work is done.
		if(context == null || users == null || users.size() == 0 || group == null) {
			return null;
		}
		List<Bitmap> bs = new ArrayList<Bitmap>();
		if(users != null && users.size() > 0) {
			ImageSize imageSize = new ImageSize(150, 150);
			for(IMGroupUser u : users) {
				// At most nine head images are kept, one for each member whose image loads.
				// Members after the ninth kept image are still walked over but not loaded.
				if(bs.size() < 9) {
					String url = u.getHeadUrl();
					Bitmap b = ImageLoader.getInstance().loadImageSync(url, imageSize);
					if(b != null) {
						// Each loaded image is scaled to 100 by 100 and given 20-pixel rounded
						// corners, and the loader's memory cache is cleared after each one.
						Bitmap nb = ImageUtils.scaleBitmap(b, 100, 100);
						nb = ImageUtils.toRoundedCorners(nb, 20);
						bs.add(nb);
						ImageLoader.getInstance().clearMemoryCache();
					}
				}
			}
		}
		if(bs == null || bs.size() == 0) {
			return null;
		}
		// The canvas size follows the image count: 5 to 9 images get three times the first width,
		// 2 to 4 get twice it, and one image keeps it. The border is a twentieth of the canvas, so
		// a first width of 100 with 6 images gives a 300 canvas and a 15 border.
		int width = bs.get(0).getWidth();
		int borderWidth = width / 20;
		Bitmap b;
		int color = context.getResources().getColor(R.color.yellow_top_title);
		if(bs.size() >= 5) {
			b = ImageUtils.createGridImage(bs, width * 3, width * 3 / 20, color);
		} else if(bs.size() >= 2) {
			b = ImageUtils.createGridImage(bs, width * 2, width * 2 / 20, color);
		} else {
			b = ImageUtils.createGridImage(bs, width, borderWidth, color);
		}
		String image = ImageUtils.saveBitmapToAppDir(context, new StringBuilder(
				"group_head_image_").append(group.getId()).toString(), b);
		// The composed bitmap is recycled after saving, so only the saved path leaves this method.
		if(b != null) {
			b.recycle();
		}
		// When a path was saved, the group is updated in the cache and in the database. With
		// dbOnly the UI is then only asked to refresh group data; otherwise a notice is broadcast
		// under the group key with type 1.
		if(StringUtil.isPresent(image)) {
			ImageLoader.getInstance().clearMemoryCache();
			group.setImageUrl(image);
			ImDataCache.groupInfos.put(group.getId(), group);
			GroupDao.getInstance(context).saveGroup(group);
			if(dbOnly) {
				Intent intent = new Intent();
				intent.setAction("new_group_data_refresh_ui");
				context.sendBroadcast(intent);
			} else {
				String key = StringUtil.getGroupKey(context, new StringBuilder().append(group.getId()).toString());
				ImDataCache.broadcastNotice(context, key, group.getUserType(), 1);
			}
		} else {
			image = null;
		}
		return image;
	}
	
	
}
