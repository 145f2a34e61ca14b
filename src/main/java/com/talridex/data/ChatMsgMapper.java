/*
 * Turns the current cursor row of a chat message table into a new IMChatMsg, copying each stored
 * column into its setter. ChatMsgDao passes it to queryList so every returned row becomes one
 * message.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMChatMsg;

class ChatMsgMapper implements RowMapper {

	final ChatMsgDao dao;

	ChatMsgMapper(ChatMsgDao dao) {
		this.dao = dao;
	}

	@Override
	public Object mapRow(Cursor cs, int num) {
		// RowMapper requires an Object result, so this delegates to the typed reader.
		return readChatMsg(cs, num);
	}

	public IMChatMsg readChatMsg(Cursor cs, int num) {
		IMChatMsg chatMsg = new IMChatMsg();
		// Each column is found by name, so the select must return every column read here,
		// including id. The same columns, except id, are the ones ChatMsgDao writes on insert and
		// update.
		chatMsg.setId(cs.getInt(cs.getColumnIndex("id")));
		chatMsg.setContent(cs.getString(cs.getColumnIndex("chatmsg_content")));
		chatMsg.setContentType(cs.getInt(cs
				.getColumnIndex("chatmsg_contentType")));
		chatMsg.setDate(cs.getString(cs.getColumnIndex("chatmsg_date")));
		chatMsg.setFromJid(cs.getString(cs.getColumnIndex("chatmsg_fromJid")));
		chatMsg.setProgress(cs.getInt(cs.getColumnIndex("chatmsg_progress")));
		chatMsg.setStatus(cs.getInt(cs.getColumnIndex("chatmsg_status")));
		chatMsg.setVoiceTime(cs.getInt(cs.getColumnIndex("chatmsg_voiceTime")));
		chatMsg.setToJid(cs.getString(cs.getColumnIndex("chatmsg_toJid")));
		chatMsg.setType(cs.getInt(cs.getColumnIndex("chatmsg_type")));
		chatMsg.setUserId(cs.getInt(cs.getColumnIndex("chatmsg_userId")));
		chatMsg.setxPacketId(cs.getString(cs
				.getColumnIndex("chatmsg_xPacketId")));
		chatMsg.setChatType(cs.getInt(cs.getColumnIndex("chatmsg_chatType")));
		chatMsg.setVedioImage(cs.getString(cs.getColumnIndex("chatmsg_videoimage")));
		chatMsg.setFromUserType(cs.getInt(cs.getColumnIndex("chatmsg_fromusertype")));
		chatMsg.setToUserType(cs.getInt(cs.getColumnIndex("chatmsg_tousertype")));
		return chatMsg;
	}

}
