/*
 * Converts a cursor row holding group data into an IMGroupInfo, reading each column by name and
 * passing it to the matching setter. It implements RowMapper, so a session query can apply it to
 * every returned row.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMGroupInfo;

class GroupInfoMapper implements RowMapper {

    final GroupDao dao;

    GroupInfoMapper(GroupDao dao) {
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cs, int t) {
        // Returns the typed result as Object, as RowMapper requires.
        return readGroupInfo(cs, t);
    }

    public IMGroupInfo readGroupInfo(Cursor cs, int t) {
        IMGroupInfo gInfo = new IMGroupInfo();
        gInfo.setId(cs.getInt(cs.getColumnIndex("id")));
        gInfo.setOwnerId(cs.getInt(cs.getColumnIndex("group_ownerId")));
        gInfo.setName(cs.getString(cs.getColumnIndex("group_name")));
        gInfo.setRemark(cs.getString(cs.getColumnIndex("group_remark")));
        gInfo.setSize(cs.getInt(cs.getColumnIndex("group_size")));
        // This column has no group_ prefix, unlike every other one read here. A schema change must
        // keep this exact name or the lookup fails.
        gInfo.setCreateTime(cs.getString(cs.getColumnIndex("createTime")));
        gInfo.setImageUrl(cs.getString(cs.getColumnIndex("group_imageUrl")));
        gInfo.setMessageNotice(cs.getInt(cs.getColumnIndex("group_messageNotice")));
        gInfo.setShowNickName(cs.getInt(cs.getColumnIndex("group_showNickName")));
        // Latitude and longitude are read with getFloat, so they carry float precision, roughly
        // seven significant digits.
        gInfo.setLatitude(cs.getFloat(cs.getColumnIndex("group_latitude")));
        gInfo.setLongitude(cs.getFloat(cs.getColumnIndex("group_longitude")));
        gInfo.setAddress(cs.getString(cs.getColumnIndex("group_address")));
        gInfo.setType(cs.getInt(cs.getColumnIndex("group_type")));
        gInfo.setNumber(cs.getString(cs.getColumnIndex("group_number")));
        gInfo.setUserType(cs.getInt(cs.getColumnIndex("group_userType")));
        return gInfo;
    }

}
