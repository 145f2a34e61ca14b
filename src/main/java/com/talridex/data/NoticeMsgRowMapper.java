/*
 * Turns one cursor row of im_noticemsg into an IMNoticeMsg for NoticeMsgManager.queryNoticeMsgs,
 * with mapRow simply calling toNoticeMsg.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMNoticeMsg;

class NoticeMsgRowMapper implements RowMapper {

	final NoticeMsgManager noticeMsgManager;

	NoticeMsgRowMapper(NoticeMsgManager noticeMsgManager) {
		super();
		this.noticeMsgManager = noticeMsgManager;
	}
	@Override
	public Object mapRow(Cursor cursor, int rowNum) {
		return toNoticeMsg(cursor, rowNum);
	}
	
	/**
	 * Every column is looked up by name. getColumnIndex returns -1 for a column the query did not
	 * select, so the query must include all of these columns; the manager's "select *" does that.
	 */
	public IMNoticeMsg toNoticeMsg(Cursor cursor, int rowNum) {
		IMNoticeMsg instance = new IMNoticeMsg();
		instance.setId(cursor.getInt(cursor.getColumnIndex("id")));
		instance.setContent(cursor.getString(cursor.getColumnIndex("notice_content")));
		instance.setTitle(cursor.getString(cursor.getColumnIndex("notice_title")));
		instance.setFrom(cursor.getString(cursor.getColumnIndex("notice_from")));
		instance.setTo(cursor.getString(cursor.getColumnIndex("notice_to")));
		instance.setType(cursor.getInt(cursor.getColumnIndex("notice_type")));
		instance.setStatus(cursor.getInt(cursor.getColumnIndex("notice_status")));
		// notice_time is read as a string, matching the String that IMNoticeMsg.setTime receives.
		instance.setTime(cursor.getString(cursor.getColumnIndex("notice_time")));
		instance.setCount(cursor.getInt(cursor.getColumnIndex("notice_count")));
		instance.setContactType(cursor.getInt(cursor.getColumnIndex("notice_contacttype")));
		instance.setUserInfoId(cursor.getInt(cursor.getColumnIndex("notice_userInfoId")));
		instance.setHeadUrl(cursor.getString(cursor.getColumnIndex("notice_headUrl")));
		instance.setChatType(cursor.getInt(cursor.getColumnIndex("notice_chatType")));
		instance.setUserType(cursor.getInt(cursor.getColumnIndex("notice_userType")));
		return instance;
	}
}
