/*
 * Checks for a column during schema upgrades by reading column metadata, never row data.
 */
package com.talridex.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级用的辅助方法
 */
public class DbUtil {

	/**
	 * 表中是否已有该列（表名是代码里的常量）
	 */
	public static boolean columnExists(SQLiteDatabase db, String table, String column) {
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows but still carries the table's column names; a missing table
			// throws, which yields false.
			cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			return cursor.getColumnIndex(column) >= 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
