/*
 * Turns one im_groupuser cursor row into an IMGroupUser, reading each column by name. GroupUserDao
 * passes it to queryList when looking up group members.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMGroupUser;

class GroupUserMapper implements RowMapper {

    final GroupUserDao dao;

    GroupUserMapper(GroupUserDao dao) {
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cs, int t) {
        // Returns the typed member as Object to satisfy RowMapper.
        return readGroupUser(cs, t);
    }

    public IMGroupUser readGroupUser(Cursor cs, int t) {
        IMGroupUser guser = new IMGroupUser();
        // The id read here is what saveGroupUser copies back so updateGroupUser can match the row
        // with id=?.
        guser.setId(cs.getInt(cs.getColumnIndex("id")));
        guser.setUserId(cs.getInt(cs.getColumnIndex("groupuser_userId")));
        guser.setUserInfoId(cs.getInt(cs.getColumnIndex("groupuser_userInfoId")));
        guser.setUserJid(cs.getString(cs.getColumnIndex("groupuser_userJid")));
        guser.setNickName(cs.getString(cs.getColumnIndex("groupuser_nickName")));
        guser.setName(cs.getString(cs.getColumnIndex("groupuser_name")));
        guser.setHeadUrl(cs.getString(cs.getColumnIndex("groupuser_headUrl")));
        guser.setGroupId(cs.getInt(cs.getColumnIndex("groupuser_groupId")));
        return guser;
    }

}
