/*
 * Performs the same column-by-column conversion of a group row into an IMGroupInfo as
 * GroupInfoMapper, as a separate RowMapper that queries can be given instead.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.IMGroupInfo;

class GroupInfoRowMapper implements RowMapper {

    final GroupDao dao;

    GroupInfoRowMapper(GroupDao dao) {
        this.dao = dao;
    }

    @Override
    public Object mapRow(Cursor cs, int t) {
        // Delegates to the typed reader, which the Object-returning RowMapper method cannot expose
        // directly.
        return readGroupInfo(cs, t);
    }

    public IMGroupInfo readGroupInfo(Cursor cs, int t) {
        IMGroupInfo gInfo = new IMGroupInfo();
        // The select feeding this mapper must return id, createTime and each group_ column below,
        // since every column is found by name.
        gInfo.setId(cs.getInt(cs.getColumnIndex("id")));
        gInfo.setOwnerId(cs.getInt(cs.getColumnIndex("group_ownerId")));
        gInfo.setName(cs.getString(cs.getColumnIndex("group_name")));
        gInfo.setRemark(cs.getString(cs.getColumnIndex("group_remark")));
        gInfo.setSize(cs.getInt(cs.getColumnIndex("group_size")));
        gInfo.setCreateTime(cs.getString(cs.getColumnIndex("createTime")));
        gInfo.setImageUrl(cs.getString(cs.getColumnIndex("group_imageUrl")));
        gInfo.setMessageNotice(cs.getInt(cs.getColumnIndex("group_messageNotice")));
        gInfo.setShowNickName(cs.getInt(cs.getColumnIndex("group_showNickName")));
        gInfo.setLatitude(cs.getFloat(cs.getColumnIndex("group_latitude")));
        gInfo.setLongitude(cs.getFloat(cs.getColumnIndex("group_longitude")));
        gInfo.setAddress(cs.getString(cs.getColumnIndex("group_address")));
        gInfo.setType(cs.getInt(cs.getColumnIndex("group_type")));
        gInfo.setNumber(cs.getString(cs.getColumnIndex("group_number")));
        gInfo.setUserType(cs.getInt(cs.getColumnIndex("group_userType")));
        return gInfo;
    }

}
