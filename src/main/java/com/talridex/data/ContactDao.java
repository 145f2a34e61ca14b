/*
 * Persists IMUser contacts in the im_contact table of a per-user database. saveUser acts as an
 * upsert: it looks the contact up by id through queryUsers and then either rewrites the row with
 * updateUser or inserts a new one. Reads go through two mappers, ContactRowMapper for
 * column-filtered queries and ContactCursorMapper for the full list, both filling the same IMUser
 * fields. Most public methods are synchronized on the shared instance, so saveUser's lookup and
 * write do not interleave with other synchronized calls on it.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

import java.util.List;

/**
 * ContactDao 联系人对象
 */
public class ContactDao {
    private static ContactDao instance = null;
    /**
     * Static handle used by every method; it is reassigned whenever a new instance is constructed.
     */
    private static DatabaseManager database = null;

    private ContactDao(Context context) {
        // The logged-in user id, as text, is the key passed to DatabaseManager.
        String str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())) + "";
        if (str.equals("0")) {
            str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())).toString();
        }
        database = DatabaseManager.getInstance(context, str);
    }

    /**
     * Not rebuilt when the logged-in user changes; releaseInstance must be called first so the
     * next call opens the current user's database.
     */
    public static ContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDao(context);
        }
        return instance;
    }

    /**
     * 释放对象
     */
    public void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * saveUser 保存用户
     */
    public synchronized long saveUser(IMUser imUser) {
        // -1 is returned for a null user; otherwise the result is the user id after an update or
        // the session's insert result after an insert.
        long l = -1;
        if (imUser == null) {
            return l;
        }
        // Lookup by id, e.g. user 42 runs "select * from im_contact where id=?" with "42"; a match
        // sends it to updateUser with ("id", "42") and the method returns 42.
        List<IMUser> userList = queryUsers("id", new StringBuilder(String.valueOf(imUser.getUserId())).toString());
        if ((userList != null) && (userList.size() > 0)) {
            updateUser(imUser, "id", new StringBuilder(String.valueOf(imUser.getUserId())).toString());
            l = imUser.getUserId();
        } else {
            DatabaseSession session = DatabaseSession.getInstance(database, false);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(imUser.getUserId()));
            values.put("contact_userInfoId", Integer.valueOf(imUser.getUserInfoId()));
            values.put("contact_jid", imUser.getJid());
            values.put("contact_name", imUser.getName());
            values.put("contact_nickName", imUser.getNickName());
            values.put("contact_headImage", imUser.getHeadImage());
            values.put("contact_city", imUser.getCity());
            values.put("contact_phone", imUser.getPhone());
            values.put("contact_sex", Integer.valueOf(imUser.getSex()));
            values.put("contact_signature", imUser.getSignature());
            values.put("contact_userType", Integer.valueOf(imUser.getUserType()));
            values.put("contact_backgroundImage", imUser.getBackgroundImage());
            values.put("contact_birthday", imUser.getBirthday());
            values.put("contact_age", Integer.valueOf(imUser.getAge()));
            values.put("contact_constellation", imUser.getConstellation());
            l = session.insert("im_contact", values);
        }
        return l;
    }

    /**
     * updateUser 更新用户
     */
    public synchronized void updateUser(IMUser user, String columnNme, String columnValue) {
        // Returns silently when the user is null or the column name or value is empty.
        if ((user == null) || (!StringUtil.isNotEmpty(columnNme)) || (!StringUtil.isNotEmpty(columnValue))) {
            return;
        }
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(user.getUserId()));
        values.put("contact_userInfoId", Integer.valueOf(user.getUserInfoId()));
        values.put("contact_jid", user.getJid());
        values.put("contact_name", user.getName());
        values.put("contact_nickName", user.getNickName());
        values.put("contact_headImage", user.getHeadImage());
        values.put("contact_city", user.getCity());
        values.put("contact_phone", user.getPhone());
        values.put("contact_sex", Integer.valueOf(user.getSex()));
        values.put("contact_signature", user.getSignature());
        values.put("contact_userType", Integer.valueOf(user.getUserType()));
        values.put("contact_backgroundImage", user.getBackgroundImage());
        values.put("contact_birthday", user.getBirthday());
        values.put("contact_age", Integer.valueOf(user.getAge()));
        values.put("contact_constellation", user.getConstellation());

        // The column name is concatenated into the where clause and must be a real im_contact
        // column; only the value is bound. Every matching row has all fields, id included,
        // overwritten.
        session.update("im_contact", values, new StringBuilder(String.valueOf(columnNme)).append("=?").toString(), new String[]{""
                + columnValue});
    }

    /**
     * queryUsers 通过列名和值查询用户
     */
    public synchronized List<IMUser> queryUsers(String columnName, String columnValue) {
        // Returns null, not an empty list, when either argument is empty, so callers must check
        // for null.
        if ((!StringUtil.isEmpty(columnName)) && (!StringUtil.isEmpty(columnValue))) {
            // As in updateUser, columnName becomes part of the SQL text while columnValue is
            // bound.
            String str = "select * from im_contact where " + columnName + "=?";
            return DatabaseSession.getInstance(database, false).queryList(new ContactRowMapper(this), str, new String[]{columnValue});
        }
        return null;
    }

    /**
     * 获取联系人列表
     */
    public synchronized List<IMUser> getAllUsers() {
        // No ORDER BY is given, so SQLite returns the rows in no guaranteed order.
        return DatabaseSession.getInstance(database, false).queryList(new ContactCursorMapper(this), "select * from im_contact", new String[0]);
    }

    /**
     * 删除指定列值的联系人，参数为空时返回 -1
     */
    public synchronized int deleteUsers(String columnName, String columnValue) {
        // -1 for empty input, otherwise the count from the delete.
        int i = 0;
        if ((StringUtil.isEmpty(columnName)) || (StringUtil.isEmpty(columnValue))) {
            i = -1;
        } else if ((!StringUtil.isEmpty(columnName)) && (!StringUtil.isEmpty(columnValue))) {
            // The session's long result is narrowed to int for the return value.
            long l = DatabaseSession.getInstance(database, false).delete("im_contact", new StringBuilder(String.valueOf(columnName)).append("=?").toString(), new String[]{columnValue});
            i = (int) l;
        }
        return i;
    }

    public synchronized void clearUsers() {
        // Removes every contact row and reports no count, unlike deleteUsers.
        DatabaseSession.getInstance(database, false).execSQL("DELETE FROM im_contact");
    }
}
