/*
 * Persists IMGroupInfo records in the im_group table of a database selected by the logged-in user
 * id. saveGroup checks for an existing row with getGroup and then either calls updateGroup or
 * inserts, and both write paths set the same fifteen columns. Reads use GroupInfoMapper for the
 * full list and GroupInfoRowMapper for a single id. The instance stays cached until
 * releaseInstance, whichever user is logged in.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.LoginSuccessInfo;

import java.util.List;

public class GroupDao {
    private static GroupDao instance = null;
    /**
     * Static handle reassigned by each construction and used by every method.
     */
    private static DatabaseManager database = null;

    private GroupDao(Context context) {
        // The user id as text is the key passed to DatabaseManager.
        String str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())) + "";
        if (str.equals("0")) {
            str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())).toString();
        }
        database = DatabaseManager.getInstance(context, str);
    }

    public static GroupDao getInstance(Context context) {
        if (instance == null) {
            instance = new GroupDao(context);
        }
        return instance;
    }

    public void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public List<IMGroupInfo> getAllGroups() {
        // Passes null selection arguments because the query has no placeholders; rows come back in
        // no guaranteed order.
        return DatabaseSession.getInstance(database, false).queryList(new GroupInfoMapper(this), "select *from im_group", null);
    }

    public IMGroupInfo getGroup(int groupId) {
        // Ids below 1 return null without touching the database.
        if (groupId < 1) {
            return null;
        }
        List<IMGroupInfo> groups = DatabaseSession.getInstance(database, false).queryList(new GroupInfoRowMapper(this), "select *from im_group where id=?", new String[]{new StringBuilder(String.valueOf(groupId)).toString()});
        if ((groups != null) && (groups.size() > 0)) {
            // Only the first matching row is returned if several share the id.
            return groups.get(0);
        }
        return null;
    }

    public long saveGroup(IMGroupInfo info) {
        long l = -1;
        if (info == null) {
            return l;
        }
        // Because getGroup returns null for ids below 1, such a group always takes the insert
        // path; e.g. id 0 inserts a row with id 0 and returns the insert result.
        IMGroupInfo existing = getGroup(info.getId());
        if (existing != null) {
            // For an existing group the return value is its id, not a row count.
            updateGroup(info);
            l = info.getId();
        } else {
            DatabaseSession session = DatabaseSession.getInstance(database, false);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(info.getId()));
            values.put("group_ownerId", Integer.valueOf(info.getOwnerId()));
            values.put("group_name", info.getName());
            values.put("group_remark", info.getRemark());
            values.put("group_size", Integer.valueOf(info.getSize()));
            values.put("createTime", info.getCreateTime());
            values.put("group_imageUrl", info.getImageUrl());
            values.put("group_messageNotice", Integer.valueOf(info.getMessageNotice()));
            values.put("group_showNickName", Integer.valueOf(info.getShowNickName()));
            values.put("group_latitude", Double.valueOf(info.getLatitude()));
            values.put("group_longitude", Double.valueOf(info.getLongitude()));
            values.put("group_address", info.getAddress());
            values.put("group_type", Integer.valueOf(info.getType()));
            values.put("group_number", info.getNumber());
            values.put("group_userType", Integer.valueOf(info.getUserType()));
            l = session.insert("im_group", values);
        }
        return l;
    }

    /**
     * A null info is ignored. The row is matched on id and every column, id included, is
     * rewritten.
     */
    public synchronized void updateGroup(IMGroupInfo info) {
        if (info != null) {
            DatabaseSession session = DatabaseSession.getInstance(database, false);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(info.getId()));
            values.put("group_ownerId", Integer.valueOf(info.getOwnerId()));
            values.put("group_name", info.getName());
            values.put("group_remark", info.getRemark());
            values.put("group_size", Integer.valueOf(info.getSize()));
            values.put("createTime", info.getCreateTime());
            values.put("group_imageUrl", info.getImageUrl());
            values.put("group_messageNotice", Integer.valueOf(info.getMessageNotice()));
            values.put("group_showNickName", Integer.valueOf(info.getShowNickName()));
            values.put("group_latitude", Double.valueOf(info.getLatitude()));
            values.put("group_longitude", Double.valueOf(info.getLongitude()));
            values.put("group_address", info.getAddress());
            values.put("group_type", Integer.valueOf(info.getType()));
            values.put("group_number", info.getNumber());
            values.put("group_userType", Integer.valueOf(info.getUserType()));
            session.update("im_group", values, "id=?", new String[]{new StringBuilder(String.valueOf(info.getId())).toString()});
        }
    }

    public synchronized boolean deleteGroup(int groupId) {
        // Only 0 is rejected; negative ids still reach the delete. The method returns true whether
        // or not a row was removed.
        if (groupId == 0) {
            return false;
        }
        DatabaseSession.getInstance(database, false).delete("im_group", "id=?", new String[]{new StringBuilder(String.valueOf(groupId)).toString()});
        return true;
    }

    public synchronized void clearGroups() {
        // Removes every group row without returning a count.
        DatabaseSession.getInstance(database, false).execSQL("DELETE FROM im_group");
    }
}
