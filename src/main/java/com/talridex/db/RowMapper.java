/*
 * Maps the cursor's current row to one object of type T.
 */
package com.talridex.db;

import android.database.Cursor;

/**
 * 结果集转换
 *
 */
public interface RowMapper<T> {
	public T mapRow(Cursor c,int row);
}
