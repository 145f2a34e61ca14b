/*
 * Stores and reads chat messages in a database named after the logged-in user's id, across two
 * tables: im_chatmsg for chatType 0 and im_chatmsg_merchant for any other value. One shared
 * instance holds the database handle in a static field, which is set when that instance is built.
 * Each operation opens a DatabaseSession on that handle and builds ContentValues or a
 * parameterised where clause. Result rows are mapped back to IMChatMsg through ChatMsgMapper for
 * list queries and ChatMsgRowMapper for paged ones. deleteChatMsgsAndFiles queries first, then
 * deletes the rows, then removes the files whose paths those rows held.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.io.File;
import java.util.List;

public class ChatMsgDao {

	/**
	 * Built on the first getInstance call. clearInstance sets it back to null, so the next call
	 * builds a new one from whoever is logged in then.
	 */
	private static ChatMsgDao instance = null;
	/**
	 * Static and overwritten each time a new instance is constructed; every method reads this
	 * handle.
	 */
	private static DatabaseManager database = null;

	private ChatMsgDao(Context context) {
		// one database per logged-in user, named after the user id
		String dbName = LoginSuccessInfo.getInstance(context).getUserId() + "";
		database = DatabaseManager.getInstance(context,
				dbName.equals("0") ? LoginSuccessInfo.getInstance(context)
						.getUserId() + "" : dbName);
	}

	/**
	 * The Context only matters when the instance is first built. Later calls with another context
	 * still get the database chosen at that time.
	 */
	public static ChatMsgDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatMsgDao(context);
		}
		return instance;
	}

	/**
	 * Drops only the instance reference. The static database field keeps its handle until a later
	 * getInstance builds a new instance and overwrites it.
	 */
	public void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	// type 0 uses the normal chat table, any other value the merchant table
	private String tableName(int type) {
		return type == 0 ? "im_chatmsg" : "im_chatmsg_merchant";
	}

	/**
	 * Returns -1 for a null message, otherwise the value from session.insert. The id is not among
	 * the values written. The message's own chatType goes into chatmsg_chatType, separately from
	 * the chatType argument that picks the table.
	 */
	public synchronized long insertChatMsg(IMChatMsg chatMsg, int chatType) {
		if (chatMsg == null) {
			return -1;
		}
		DatabaseSession session = DatabaseSession
				.getInstance(database, false);
		ContentValues values = new ContentValues();
		values.put("chatmsg_content", chatMsg.getContent());
		values.put("chatmsg_contentType", chatMsg.getContentType());
		values.put("chatmsg_date", chatMsg.getDate());
		values.put("chatmsg_fromJid", chatMsg.getFromJid());
		values.put("chatmsg_type", chatMsg.getType());
		values.put("chatmsg_progress", chatMsg.getProgress());
		values.put("chatmsg_status", chatMsg.getStatus());
		values.put("chatmsg_voiceTime", chatMsg.getVoiceTime());
		values.put("chatmsg_toJid", chatMsg.getToJid());
		values.put("chatmsg_userId", chatMsg.getUserId());
		values.put("chatmsg_xPacketId", chatMsg.getxPacketId());
		values.put("chatmsg_chatType", chatMsg.getChatType());
		values.put("chatmsg_videoimage", chatMsg.getVedioImage());
		values.put("chatmsg_fromusertype", chatMsg.getFromUserType());
		values.put("chatmsg_tousertype", chatMsg.getToUserType());
		return session.insert(tableName(chatType), values);
	}

	/**
	 * Builds one name=? term per name joined by "and", and binds whereValues by position, so both
	 * arrays must match in order and length. Returns null when either array is empty; a null array
	 * throws on .length.
	 */
	public synchronized List<IMChatMsg> queryChatMsgs(final String[] whereNames,
			final String[] whereValues, int chatType) {
		if (whereNames.length == 0 || whereValues.length == 0) {
			return null;
		}
		StringBuffer whereStr = new StringBuffer();
		for (String name : whereNames) {
			whereStr.append(name + "=?" + " and ");
		}
		// drop the trailing "and "
		whereStr.delete(whereStr.length() - 4, whereStr.length());
		// Example: names {"chatmsg_fromJid", "chatmsg_toJid"} leave "chatmsg_fromJid=? and
		// chatmsg_toJid=? " after the cut, with only a trailing space left over.
		String sql = "select * from " + tableName(chatType) + " where "
				+ whereStr.toString();
		DatabaseSession session = DatabaseSession
				.getInstance(database, false);
		return session.queryList(new ChatMsgMapper(this),
				sql, whereValues);
	}

	/**
	 * Returns null when key is empty or value is below 1. key and value are pasted into the SQL
	 * text, so key must be a column name. type filters on chatmsg_chatType while chatType picks
	 * the table. Rows come in descending chatmsg_date order, and session.queryPage cuts out the
	 * page given by pageIndex and pageSize.
	 */
	public synchronized List<IMChatMsg> pageChatMsgs(String key, int value,
			int pageIndex, int pageSize, int type, int chatType) {
		List<IMChatMsg> msgs = null;
		if (StringUtil.isEmpty(key) || value < 1) {
			return null;
		}
		String sql = "select * from " + tableName(chatType) + " where " + key
				+ "=" + value + " and chatmsg_chatType=" + type
				+ " order by chatmsg_date desc";
		DatabaseSession session = DatabaseSession
				.getInstance(database, false);
		msgs = (List<IMChatMsg>) session.queryPage(new ChatMsgRowMapper(this),
				sql, pageIndex, pageSize);
		return msgs;
	}

	/**
	 * Overwrites every listed column of each row where whereName equals whereValue, and returns
	 * silently when either is empty. chatMsg is dereferenced without a null check.
	 */
	public synchronized void updateChatMsg(IMChatMsg chatMsg, String whereName,
			String whereValue, int chatType) {
		if (StringUtil.isEmpty(whereName) || StringUtil.isEmpty(whereValue)) {
			return;
		}
		DatabaseSession session = DatabaseSession
				.getInstance(database, false);
		ContentValues values = new ContentValues();
		values.put("chatmsg_content", chatMsg.getContent());
		values.put("chatmsg_contentType", chatMsg.getContentType());
		values.put("chatmsg_date", chatMsg.getDate());
		values.put("chatmsg_fromJid", chatMsg.getFromJid());
		values.put("chatmsg_type", chatMsg.getType());
		values.put("chatmsg_progress", chatMsg.getProgress());
		values.put("chatmsg_status", chatMsg.getStatus());
		values.put("chatmsg_voiceTime", chatMsg.getVoiceTime());
		values.put("chatmsg_toJid", chatMsg.getToJid());
		values.put("chatmsg_userId", chatMsg.getUserId());
		values.put("chatmsg_xPacketId", chatMsg.getxPacketId());
		values.put("chatmsg_chatType", chatMsg.getChatType());
		values.put("chatmsg_videoimage", chatMsg.getVedioImage());
		values.put("chatmsg_fromusertype", chatMsg.getFromUserType());
		values.put("chatmsg_tousertype", chatMsg.getToUserType());
		session.update(tableName(chatType), values, whereName + "=?",
				new String[] { "" + whereValue });
	}

	/**
	 * Returns the count from session.delete, or 0 when either array is empty. The where clause is
	 * built exactly as in queryChatMsgs.
	 */
	public synchronized int deleteChatMsgs(final String[] whereNames,
			final String[] whereValues, int chatType) {
		if (whereNames.length == 0 || whereValues.length == 0) {
			return 0;
		}
		StringBuffer whereStr = new StringBuffer();
		for (String name : whereNames) {
			whereStr.append(name + "=?" + " and ");
		}
		// drop the trailing "and "
		whereStr.delete(whereStr.length() - 4, whereStr.length());
		DatabaseSession session = DatabaseSession
				.getInstance(database, false);
		return session.delete(tableName(chatType), whereStr.toString(),
				whereValues);
	}

	/**
	 * Rows are read before they are deleted, because their file paths cannot be looked up
	 * afterwards. The delete goes through getInstance(context), which returns this shared instance
	 * while it is set.
	 */
	public synchronized void deleteChatMsgsAndFiles(Context context,
			final String[] whereNames, final String[] whereValues, int chatType) {
		if (whereNames.length == 0 || whereValues.length == 0) {
			return;
		}
		List<IMChatMsg> chatMsgs = queryChatMsgs(whereNames, whereValues,
				chatType);
		ChatMsgDao.getInstance(context).deleteChatMsgs(whereNames, whereValues,
				chatType);
		// Only content types 1, 2 and 3 treat chatmsg_content and chatmsg_videoimage as local
		// paths. Messages of other types lose their rows but no files.
		for (IMChatMsg chatMsg : chatMsgs) {
			// content types 1..3 keep local files that go with the message
			if (chatMsg.getContentType() > 0 && chatMsg.getContentType() < 4) {
				if (StringUtil.isNotEmpty(chatMsg.getContent())) {
					File file = new File(chatMsg.getContent());
					if (file.exists()) {
						file.delete();
					}
				}
				if (StringUtil.isNotEmpty(chatMsg.getVedioImage())) {
					File file = new File(chatMsg.getVedioImage());
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}
}
