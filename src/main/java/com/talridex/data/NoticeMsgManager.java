/*
 * Stores and reads notice messages in the "im_noticemsg" table of a per-user database. One shared
 * instance is created lazily, and its constructor binds the static dbHelper to the DatabaseManager
 * for the logged-in user's id. clearInstance drops that instance, so the next getInstance rebinds
 * to whoever is logged in then. saveNoticeMsg uses findNoticeMsg to look for an existing row with
 * the same sender and chat type, then either inserts a new row or updates that row by id. The
 * query methods build SQL text, filter by notice_userType unless userType is 2, and pass each row
 * to a mapper object.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.util.List;

public class NoticeMsgManager {

	public static int unreadNoticeId = 10000;

	/**
	 * Created on the first getInstance call and kept until clearInstance sets it back to null.
	 */
	private static NoticeMsgManager instance = null;

	/**
	 * Static, so it is shared by every instance; each new constructor call replaces it with the
	 * database for the current user id.
	 */
	private static DatabaseManager dbHelper = null;

	private NoticeMsgManager(Context context) {
		String userId = LoginSuccessInfo.getInstance(context).getUserId()
				+ "";
		// When the id string is "0", the id is read from LoginSuccessInfo a second time; otherwise
		// the first value is used.
		dbHelper = DatabaseManager.getInstance(context, userId.equals("0") ? LoginSuccessInfo
				.getInstance(context).getUserId()
				+ ""
				: userId);
	}

	public static NoticeMsgManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeMsgManager(context);
		}
		return instance;
	}

	/**
	 * After this, the next getInstance runs the constructor again, which reads the current user id
	 * and replaces dbHelper.
	 */
	public void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 存储通知消息，实体： IMNoticeMsg
	 * @param noticeMsg
	 */
	public synchronized long saveNoticeMsg(IMNoticeMsg noticeMsg) {

		// A null message writes nothing and returns -1.
		if (noticeMsg == null) {
			return -1;
		}
		// Two notices are treated as the same when both sender and chat type match. The match is
		// also limited to the message's own userType unless that value is 2, and findNoticeMsg
		// returns the newest match.
		IMNoticeMsg oldNoticeMsg = findNoticeMsg(new String[] {
				"notice_from", "notice_chatType" },
				new String[] { noticeMsg.getFrom(), noticeMsg.getChatType() + "" },noticeMsg.getUserType());
		if (oldNoticeMsg == null) {
			DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
			ContentValues values = new ContentValues();
			// Empty title, content, to or from values are left out of the insert, so those columns
			// take whatever the table gives by default.
			if (StringUtil.isNotEmpty(noticeMsg.getTitle())) {
				values.put("notice_title", StringUtil.toDbString(noticeMsg.getTitle()));
			}
			if (StringUtil.isNotEmpty(noticeMsg.getContent())) {
				values.put("notice_content",
						StringUtil.toDbString(noticeMsg.getContent()));
			}
			if (StringUtil.isNotEmpty(noticeMsg.getTo())) {
				values.put("notice_to", StringUtil.toDbString(noticeMsg.getTo()));
			}
			if (StringUtil.isNotEmpty(noticeMsg.getFrom())) {
				values.put("notice_from", StringUtil.toDbString(noticeMsg.getFrom()));
			}
			values.put("notice_type", noticeMsg.getType());
			values.put("notice_status", noticeMsg.getStatus());
			values.put("notice_time", noticeMsg.getTime());
			values.put("notice_count", noticeMsg.getCount());
			values.put("notice_contacttype", noticeMsg.getContactType());
			values.put("notice_userInfoId", noticeMsg.getUserInfoId());
			values.put("notice_headUrl", noticeMsg.getHeadUrl());
			values.put("notice_chatType", noticeMsg.getChatType());
			values.put("notice_userType", noticeMsg.getUserType());
			return session.insert("im_noticemsg", values);
		} else {
			// Copies the stored id onto the incoming message so that the update targets that row.
			// The old id is returned, so callers get a row id on both paths.
			noticeMsg.setId(oldNoticeMsg.getId());
			updateNoticeMsg(noticeMsg, "id", noticeMsg.getId() + "");
			return oldNoticeMsg.getId();
		}
	}
	
	/**
	 * 查询通知消息
	 * @param isSystem
	 * boolean  是否属于系统通知
	 * @param userType
	 *     userType 0：用户  1：商家(包括用户模式) 2：不分身份
	 * @return
	 */
	public synchronized List<IMNoticeMsg> queryNoticeMsgs(boolean isSystem,int userType) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("select * from im_noticemsg");
		if (isSystem) {
			// With isSystem=false and userType=1 the SQL becomes "select * from im_noticemsg where
			// notice_type<>1  and notice_status=1 and notice_userType=1". The status filter is
			// always 1 here, and the result has no ordering.
			sBuilder.append(" where notice_type=1 ");
		} else {
			sBuilder.append(" where notice_type<>1 ");
		}
		sBuilder.append(" and notice_status=1");
		if(userType!=2){
			sBuilder.append(" and notice_userType="+userType);
		}
		DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
		return session.queryList(new NoticeMsgRowMapper(this), sBuilder.toString(), null);
	}

	/**
	 * 更新通知消息，实体： IMNoticeMsg
	 * @param noticeMsg
	 */
	public synchronized void updateNoticeMsg(IMNoticeMsg noticeMsg,
			String whereKey, String whereValue) {
		// Returns without writing when the message is null or when the key or value is empty.
		if (noticeMsg == null || !StringUtil.isNotEmpty(whereKey)
				|| !StringUtil.isNotEmpty(whereValue)) {
			return;
		}
		DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
		ContentValues values = new ContentValues();
		if (StringUtil.isNotEmpty(noticeMsg.getTitle())) {
			values.put("notice_title", StringUtil.toDbString(noticeMsg.getTitle()));
		}
		if (StringUtil.isNotEmpty(noticeMsg.getTo())) {
			values.put("notice_to", StringUtil.toDbString(noticeMsg.getTo()));
		}
		if (StringUtil.isNotEmpty(noticeMsg.getFrom())) {
			values.put("notice_from", StringUtil.toDbString(noticeMsg.getFrom()));
		}
		// Content is always written here, even when it is empty, while title, to and from are
		// skipped when empty.
		values.put("notice_content", StringUtil.toDbString(noticeMsg.getContent()));
		values.put("notice_type", noticeMsg.getType());
		values.put("notice_status", noticeMsg.getStatus());
		values.put("notice_time", noticeMsg.getTime());
		values.put("notice_count", noticeMsg.getCount());
		values.put("notice_contacttype", noticeMsg.getContactType());
		values.put("notice_userInfoId", noticeMsg.getUserInfoId());
		values.put("notice_headUrl", noticeMsg.getHeadUrl());
		values.put("notice_chatType", noticeMsg.getChatType());
		values.put("notice_userType", noticeMsg.getUserType());
		// whereKey is placed into the SQL as a column name, and only whereValue is bound as a
		// parameter.
		session.update("im_noticemsg", values, whereKey + "=?",
				new String[] { whereValue + "" });
	}

	/**
	 * 查询通知消息
	 * @param columns
	 * 键
	 * @param values
	 * 键值
	 * @param userType
	 * 0：用户  1：商家(包括用户模式) 2：不分身份
	 * @return
	 */
	public synchronized IMNoticeMsg findNoticeMsg(String columns[], String values[],int userType) {
		// When the array lengths differ, no query runs and null is returned.
		if (columns.length == values.length) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("select * from im_noticemsg");
			for (int i = 0; i < columns.length; i++) {
				if (i == 0) {
					// With columns {"notice_from","notice_chatType"} this builds " where
					// notice_from=? and notice_chatType=?", and values binds to the placeholders
					// in the same order.
					sBuilder.append(" where " + columns[i] + "=?");
				} else {
					sBuilder.append(" and " + columns[i] + "=?");
				}
			}
			if(userType!=2){
				sBuilder.append(" and notice_userType="+userType);
			}
			// Puts the newest row first for queryOne. This uses NoticeMsgMapper, not the
			// NoticeMsgRowMapper used by queryNoticeMsgs.
			sBuilder.append(" order by notice_time desc");
			DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
			return (IMNoticeMsg) session.queryOne(new NoticeMsgMapper(this), sBuilder.toString(), values);
		} else {
			return null;
		}
	}
	
	

	/**
	 * 根据类型查询查通知信息
	 * @param status
	 * @param systemNotice
	 * 是否系统消息
	 * @param userType
	 * 0：用户  1：商家(包括用户模式) 2：不分身份
	 * @return
	 */
	public synchronized List<IMNoticeMsg> queryNoticeMsgsByType(int status,
			boolean systemNotice,int userType) {
		StringBuilder sBuilder = new StringBuilder();
		// Bind values follow the placeholders: the system query needs only "1", the range query
		// needs "1" and "5" (types 2 to 4). A status value, when filtered, is bound last.
		String[] values = systemNotice ? new String[] { "1" } : new String[] { "1", "5" };
		sBuilder.append("select * from im_noticemsg");
		if (systemNotice) {
			sBuilder.append(" where notice_type=? ");
		} else {
			sBuilder.append(" where notice_type>? and notice_type<? ");
		}
		// Only status 0 or 1 adds a status filter. Any other status, for example -1, returns rows
		// of every status.
		if (1 == status || status == 0) {
			values = systemNotice ? new String[] { "1", status + "" } : new String[] { "1", "5", status + "" };
			sBuilder.append(" and notice_status=? ");
		}
		if(userType!=2){
			// userType is appended as a literal, not a placeholder, so it does not shift the bind
			// order of values.
			sBuilder.append(" and notice_userType="+userType);
		}
		sBuilder.append(" order by notice_time desc");
		DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
		return session.queryList(new NoticeMsgMapperV2(this), sBuilder.toString(), values);
	}

	/**
	 * 根据条件删除通知信息
	 * @param conditionsColumn
	 * @param conditionValue
	 */
	public synchronized int deleteNoticeMsg(String[] conditionsColumn,
			String[] conditionValue) {
		// Empty or mismatched arrays delete nothing and return -1.
		if (conditionsColumn.length < 1 || conditionValue.length < 1
				|| conditionsColumn.length != conditionValue.length) {
			return -1;
		}
		StringBuffer conditions = new StringBuffer();
		for (String conditionsStr : conditionsColumn) {
			conditions.append(conditionsStr + "=? and ");
		}
		// Removes the trailing "and ". For example, {"id","notice_from"} gives "id=? and
		// notice_from=? and ", which becomes "id=? and notice_from=? ".
		conditions.delete(conditions.length() - 4, conditions.length());
		DatabaseSession session = DatabaseSession.getInstance(dbHelper, false);
		return session.delete("im_noticemsg", conditions.toString(), conditionValue);
	}

}
