/*
 * Builds an IMNoticeMsg from the current row of a cursor over notice rows, and plugs into the
 * query helpers as a RowMapper, which call mapRow once for each row they visit. mapRow hands the
 * cursor straight to toNoticeMsg, and the owning NoticeMsgManager is stored when the mapper is
 * built.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMNoticeMsg;

/**
 * 结果集转换
 *
 */
class NoticeMsgMapper implements RowMapper {

	final NoticeMsgManager owner;

	NoticeMsgMapper(NoticeMsgManager owner){
        this.owner=owner;
    }

	@Override
	public IMNoticeMsg mapRow(Cursor cursor, int row) {
		return toNoticeMsg(cursor, row);
	}

	/**
	 * Reads fourteen columns by name: id plus thirteen notice_ fields. The select list may
	 * therefore come in any order. The cursor must already sit on a row, as moveToFirst or
	 * moveToNext leave it.
	 */
	public IMNoticeMsg toNoticeMsg(Cursor cursor, int row){
		IMNoticeMsg msg = new IMNoticeMsg();
		msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
		msg.setContent(cursor.getString(cursor.getColumnIndex("notice_content")));
        msg.setTitle(cursor.getString(cursor.getColumnIndex("notice_title")));
		msg.setTime(cursor.getString(cursor.getColumnIndex("notice_time")));
        msg.setFrom(cursor.getString(cursor.getColumnIndex("notice_from")));
        msg.setTo(cursor.getString(cursor.getColumnIndex("notice_to")));
		msg.setType(cursor.getInt(cursor.getColumnIndex("notice_type")));
		msg.setStatus(cursor.getInt(cursor.getColumnIndex("notice_status")));
		msg.setContactType(cursor.getInt(cursor.getColumnIndex("notice_contacttype")));
		msg.setCount(cursor.getInt(cursor.getColumnIndex("notice_count")));
		msg.setUserInfoId(cursor.getInt(cursor.getColumnIndex("notice_userInfoId")));
		msg.setHeadUrl(cursor.getString(cursor.getColumnIndex("notice_headUrl")));
		msg.setChatType(cursor.getInt(cursor.getColumnIndex("notice_chatType")));
		msg.setUserType(cursor.getInt(cursor.getColumnIndex("notice_userType")));
		return msg;
	}
}
