/*
 * Stores Auth permission records in the auth table of a per-user database and reads them back. One
 * shared instance opens the database named after the logged-in user id. saveAuth first calls
 * queryAuths to look up the id, then either updates the row through updateAuthBy or inserts a new
 * one. getAllAuths and clearAuths work on the whole table. Each table method is synchronized on
 * the instance and gets a DatabaseSession on the shared db.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * 权限数据存取
 */
public class AuthDao {
	/**
	 * Lazily created singleton. release clears it, so the next getInstance builds a new one
	 * against the user id current at that time.
	 */
	private static AuthDao instance = null;
	/**
	 * Static, so it is reassigned whenever a new instance is constructed.
	 */
	private static DatabaseManager db = null;

	private AuthDao(Context context) {
		// The database name is the user id as text; for example, user 42 uses a database named 42.
		String dbName = "" + LoginSuccessInfo.getInstance(context).getUserId();
		if (dbName.equals("0")) {
			dbName = "" + LoginSuccessInfo.getInstance(context).getUserId();
		}
		db = DatabaseManager.getInstance(context, dbName);
	}

	/**
	 * Not synchronized, and the first caller's context decides which database is opened.
	 */
	public static AuthDao getInstance(Context context) {
		if (instance == null) {
			instance = new AuthDao(context);
		}
		return instance;
	}

	// 释放单例
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 保存认证。
	 * 
	 * @param auth
	 * @return 已存在时返回auth_Id，否则返回插入结果
	 */
	public synchronized long saveAuth(Auth auth) {
		// A null entity returns -1 before any database access.
		if (auth == null) {
			return -1;
		}
		// The id is looked up first, so a repeated save updates the row instead of inserting a
		// duplicate. For example, saving id 5 twice returns 5 on the second call without
		// inserting.
		List<Auth> auths = queryAuths(new String[] { "auth_Id" }, new String[] { auth.getAuthId()+"" });
		if (auths != null && auths.size() > 0) {
			// 如果已存在，则更新
			updateAuthBy(auth, "auth_Id", auth.getAuthId()+ "");
			return auth.getAuthId();
		}

		// A new row gets all four columns, and the method returns whatever session.insert reports.
		DatabaseSession session = DatabaseSession.getInstance(db, false);
		ContentValues values = new ContentValues();
		values.put("auth_Id",auth.getAuthId());
		values.put("auth_moduleId", auth.getModuleId());
		values.put("auth_name", auth.getName());
		values.put("auth_moduleName", auth.getModuleName());

		return session.insert("auth", values);
	}

	/**
	 * 通过condition更新 认证。
	 * 
	 * @param auth
	 */
	public synchronized void updateAuthBy(Auth auth, String condition,
			String value) {
		// No update is made when the entity is null or when StringUtil reports condition or value
		// as not set.
		if (auth == null || !StringUtil.isNotNull(condition)
				|| !StringUtil.isNotNull(value)) {
			return;
		}
		DatabaseSession session = DatabaseSession.getInstance(db, false);
		ContentValues values = new ContentValues();
		values.put("auth_Id", auth.getAuthId());
		values.put("auth_moduleId", auth.getModuleId());
		values.put("auth_name", auth.getName());
		values.put("auth_moduleName", auth.getModuleName());

		// The column name goes into the WHERE text while the value is bound as a parameter. For
		// example, condition auth_Id and value 5 give auth_Id=? bound to 5.
		session.update("auth", values, condition + "=?",
				new String[] { value + "" });
	}

	/**
	 * 查询auth表
	 * 
	 * @param condition
	 * @param value
	 * @return
	 */
	public synchronized List<Auth> queryAuths(String[] condition,
			String[] value) {
		// 不一致,直接返回
		if (condition != null && value != null
				&& condition.length != value.length) {
			// Arrays of different lengths return null instead of a list, and saveAuth treats null
			// as not found.
			return null;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("select * from auth");
		// Each condition adds one equality clause joined by and. For example, {auth_Id,
		// auth_moduleId} gives select * from auth where auth_Id=? and auth_moduleId=?.
		for (int i = 0; i < condition.length; i++) {
			if (i == 0) {
				sql.append(" where " + condition[i] + "=?");
			} else {
				sql.append(" and " + condition[i] + "=?");
			}
		}
		return DatabaseSession.getInstance(db, false).queryList(
				new AuthCursorMapper(this), sql.toString(), value);
	}

	/**
	 * 获取所有Auth
	 * 
	 * @return
	 */
	public synchronized List<Auth> getAllAuths() {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from auth");

		// This uses AuthAllCursorMapper and an empty argument array, because the query has no
		// placeholders.
		return DatabaseSession.getInstance(db, false).queryList(
				new AuthAllCursorMapper(this), sql.toString(),
				new String[] {});
	}

	/**
	 * 清空Auth
	 */
	public synchronized void clearAuths() {
		// Removes every row but keeps the table itself.
		DatabaseSession.getInstance(db, false).execSQL("DELETE FROM auth");
	}
}
