/*
 * Maps each im_othermsg row to an IMOtherMsg for findAll. queryList calls mapRow once per row
 * while walking the cursor with moveToNext. mapRow delegates to toOtherMsg, and the creating
 * OtherMessageDao is stored at construction.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMOtherMsg;

/**
 * 结果集转换
 *
 */
class OtherMsgListMapper implements RowMapper {

	final OtherMessageDao owner;

	OtherMsgListMapper(OtherMessageDao owner){
        this.owner=owner;
    };

	@Override 
	public IMOtherMsg mapRow(Cursor cursor, int row) {
        return toOtherMsg(cursor, row);
	}

	/**
	 * Reads the same twelve columns by name as the other im_othermsg mappers. Because lookups are
	 * by name, the order of the "select *" columns does not matter, provided the cursor sits on a
	 * row.
	 */
	public IMOtherMsg toOtherMsg(Cursor cursor, int row){
		IMOtherMsg msg = new IMOtherMsg();
		msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
		msg.setContent(cursor.getString(cursor.getColumnIndex("other_content")));
        msg.setTitle(cursor.getString(cursor.getColumnIndex("other_title")));
		msg.setTime(cursor.getString(cursor.getColumnIndex("other_time")));
        msg.setFrom(cursor.getString(cursor.getColumnIndex("other_from")));
        msg.setTo(cursor.getString(cursor.getColumnIndex("other_to")));
		msg.setType(cursor.getInt(cursor.getColumnIndex("other_type")));
		msg.setStatus(cursor.getInt(cursor.getColumnIndex("other_status")));
		msg.setContactType(cursor.getInt(cursor.getColumnIndex("other_contacttype")));
		msg.setCount(cursor.getInt(cursor.getColumnIndex("other_count")));
		msg.setUserInfoId(cursor.getInt(cursor.getColumnIndex("other_userInfoId")));
		msg.setHeadUrl(cursor.getString(cursor.getColumnIndex("other_headUrl")));
		return msg;
	}
}
