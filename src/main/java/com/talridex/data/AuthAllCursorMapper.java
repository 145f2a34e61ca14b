/*
 * Turns one row of the auth table into an Auth entity for the full-table read. AuthDao.getAllAuths
 * passes it to DatabaseSession.queryList together with the select-all query.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.Auth;

/**
 * 获取全部 权限
 */
class AuthAllCursorMapper implements RowMapper {
	AuthDao dao;

	AuthAllCursorMapper(AuthDao dao) {
		this.dao = dao;
	}

	@Override
	public Object mapRow(Cursor rs, int rowNum) {
		return readAuth(rs, rowNum);
	}

	/**
	 * 读取Auth
	 * 
	 */
	public Auth readAuth(Cursor rs, int rowNum) {
		Auth auth = new Auth();

		// Each column is found by name, so the query must return auth_Id, auth_moduleId, auth_name
		// and auth_moduleName. rowNum is not consulted.
		auth.setAuthId(rs.getInt(rs.getColumnIndex("auth_Id")));
		auth.setModuleId(rs.getInt(rs.getColumnIndex("auth_moduleId")));
		auth.setName(rs.getString(rs.getColumnIndex("auth_name")));
		auth.setModuleName(rs.getString(rs.getColumnIndex("auth_moduleName")));

		return auth;
	}
}
