/*
 * Keeps group members in the im_groupuser table of the logged-in user's database, behind a shared
 * instance built the same way as ChatMsgDao's. saveGroupUser works as an upsert keyed on group id
 * and user jid. It calls queryUsers to find a stored row, updates that row through updateGroupUser
 * using the found id, and otherwise inserts a new row. Deletes remove either a whole group's
 * members or one member matched by group id and numeric user id.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.util.List;

public class GroupUserDao {
    /**
     * Set on first getInstance and cleared by clearInstance, while the static database handle
     * stays until the next construction.
     */
    private static GroupUserDao instance = null;
    private static DatabaseManager database = null;

    private GroupUserDao(Context context) {
        // one database per logged-in user, named after the user id
        String dbName = LoginSuccessInfo.getInstance(context).getUserId() + "";
        database = DatabaseManager.getInstance(context, dbName.equals("0") ? LoginSuccessInfo
                .getInstance(context).getUserId()
                + "" : dbName);
    }

    public static GroupUserDao getInstance(Context context) {
        if (instance == null) {
            instance = new GroupUserDao(context);
        }
        return instance;
    }

    public void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Returns null when groupId is below 1. Otherwise it returns the group's rows, narrowed to one
     * jid when userJid is non-empty. Example: groupId 7 with a jid binds {"7", jid}, and with an
     * empty jid just {"7"}.
     */
    public List<IMGroupUser> queryUsers(int groupId, String userJid) {
        List<IMGroupUser> list = null;
        if (groupId < 1) {
            return null;
        }
        String sql = "select *from im_groupuser where groupuser_groupId=?";
        String[] args = null;
        if (StringUtil.isNotEmpty(userJid)) {
            sql += " and groupuser_userJid=?";
            args = new String[]{groupId + "", userJid};
        } else {
            args = new String[] { groupId + "" };
        }
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        list = (List<IMGroupUser>) session.queryList(new GroupUserMapper(this),
                sql, args);
        return list;
    }

    /**
     * Returns -1 for a null user, a group id of 0 or an empty jid. A negative group id passes this
     * check, but queryUsers then returns null, so that user is inserted. Otherwise it returns the
     * matched row's id after an update, or the id from session.insert.
     */
    public long saveGroupUser(IMGroupUser groupUser) {
        if (groupUser == null || groupUser.getGroupId() == 0
                || StringUtil.isEmpty(groupUser.getUserJid())) {
            return -1;
        }
        long rowId = 0;
        List<IMGroupUser> users = queryUsers(groupUser.getGroupId(),
                groupUser.getUserJid());
        if (users != null && users.size() > 0) {
            // only the first stored row is checked; it is updated in place
            for (IMGroupUser tmp : users) {
                // The stored row for this group and jid is updated, even when its user id differs.
                rowId = tmp.getId();
                // updateGroupUser matches on id=?, so the stored row's id must be copied in first.
                groupUser.setId((int) rowId);
                updateGroupUser(groupUser);
                break;
            }
        }
        // rowId stays 0 only when no stored row matched, which selects the insert path.
        if (rowId == 0) {
            DatabaseSession session = DatabaseSession.getInstance(database,
                    false);
            ContentValues value = new ContentValues();
            value.put("groupuser_userId", groupUser.getUserId());
            value.put("groupuser_userInfoId", groupUser.getUserInfoId());
            value.put("groupuser_userJid", groupUser.getUserJid());
            value.put("groupuser_nickName", groupUser.getNickName());
            value.put("groupuser_name", groupUser.getName());
            value.put("groupuser_headUrl", groupUser.getHeadUrl());
            value.put("groupuser_groupId", groupUser.getGroupId());
            rowId = session.insert("im_groupuser", value);
        }
        return rowId;
    }

    /**
     * Rewrites every column, id included, of the row whose id equals groupUser.getId(). A null
     * argument does nothing.
     */
    public synchronized void updateGroupUser(IMGroupUser groupUser) {
        if (groupUser != null) {
            DatabaseSession session = DatabaseSession.getInstance(database,
                    false);
            ContentValues cv = new ContentValues();
            cv.put("id", groupUser.getId());
            cv.put("groupuser_userId", groupUser.getUserId());
            cv.put("groupuser_userInfoId", groupUser.getUserInfoId());
            cv.put("groupuser_userJid", groupUser.getUserJid());
            cv.put("groupuser_nickName", groupUser.getNickName());
            cv.put("groupuser_name", groupUser.getName());
            cv.put("groupuser_headUrl", groupUser.getHeadUrl());
            cv.put("groupuser_groupId", groupUser.getGroupId());
            session.update("im_groupuser", cv, "id=?",
                    new String[]{groupUser.getId() + ""});
        }
    }

    /**
     * Returns true for any non-zero groupId, whether or not any rows were removed.
     */
    public synchronized boolean deleteByGroup(int groupId) {
        if (groupId == 0) {
            return false;
        }
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        session.delete("im_groupuser", "groupuser_groupId=?",
                new String[]{groupId + ""});
        return true;
    }

    /**
     * Matches on group id and numeric user id, not on the jid that saveGroupUser keys on. Returns
     * false only when either id is 0.
     */
    public synchronized boolean deleteByGroupAndUser(int groupId, int userId) {
        if (groupId == 0 || userId == 0) {
            return false;
        }
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        session.delete("im_groupuser", "groupuser_groupId=? and groupuser_userId=?",
                new String[]{groupId + "", userId + ""});
        return true;
    }

}
