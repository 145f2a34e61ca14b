/*
 * Maps one cursor row into a MyCollect, looking up each column index by name on every call. The
 * row argument is not consulted: the cursor's current position decides which row is read.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.MyCollect;

/**
 * historyrecord 表的一行转为 MyCollect，列名与 CollectDao.addCollect 写入的一致
 */
class CollectRowMapper implements RowMapper<MyCollect> {

	final CollectDao dao;

	CollectRowMapper(CollectDao dao) {
		this.dao = dao;
	}

	@Override
	public MyCollect mapRow(Cursor cursor, int row) {
		MyCollect collect = new MyCollect();
		// getColumnIndex returns -1 for a name the cursor lacks, so every name used here must be
		// among the query's columns.
		collect.setTypeId(cursor.getInt(cursor.getColumnIndex("typeId")));
		collect.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		collect.setContent(cursor.getString(cursor.getColumnIndex("content")));
		// Column and property names differ here: imageUrl feeds typeImage, time feeds createTime
		// and headUrl feeds typeHeadImage.
		collect.setTypeImage(cursor.getString(cursor.getColumnIndex("imageUrl")));
		collect.setCreateTime(cursor.getString(cursor.getColumnIndex("time")));
		collect.setTypeUrl(cursor.getString(cursor.getColumnIndex("url")));
		collect.setTypeHeadImage(cursor.getString(cursor.getColumnIndex("headUrl")));
		collect.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		// The userInfoId column goes into typeUserInfoID, not into a property with the same name.
		collect.setTypeUserInfoID(cursor.getInt(cursor.getColumnIndex("userInfoId")));
		collect.setType(cursor.getInt(cursor.getColumnIndex("type")));
		collect.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
		collect.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		return collect;
	}
}
