/*
 * Builds an Auth entity from one auth row for AuthDao.queryAuths, whose filtered select passes
 * this mapper to DatabaseSession.queryList.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.Auth;

/**
 * 权限
 */
class AuthCursorMapper implements RowMapper {
	AuthDao dao;

	AuthCursorMapper(AuthDao dao) {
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

		// getColumnIndex looks each column up by name, so a select that lacks any of these four
		// columns cannot be mapped.
		auth.setAuthId(rs.getInt(rs.getColumnIndex("auth_Id")));
		auth.setModuleId(rs.getInt(rs.getColumnIndex("auth_moduleId")));
		auth.setName(rs.getString(rs.getColumnIndex("auth_name")));
		auth.setModuleName(rs.getString(rs.getColumnIndex("auth_moduleName")));

		return auth;
	}
}
