/*
 * Keeps browse-history entries (MyCollect objects) in the historyrecord table of a database chosen
 * by the logged-in user's id. One shared instance is created lazily, and every operation gets a
 * DatabaseSession on the static database handle set by the constructor. Rows are written by
 * addCollect, read back newest-first through CollectRowMapper, and removed one typeId at a time or
 * all together.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyCollect;

import java.util.List;

public class CollectDao {
    private static CollectDao instance = null;
    /**
     * Static, so each construction replaces it; it stays set after releaseInstance until the next
     * instance is built.
     */
    private static DatabaseManager database = null;

    private CollectDao(Context context) {
        // The user id as text is the key handed to DatabaseManager, e.g. id 1024 gives "1024".
        String str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())) + "";
        if (str.equals("0")) {
            str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())).toString();
        }
        database = DatabaseManager.getInstance(context, str);
    }

    /**
     * Returns the cached instance whatever user is now logged in; only after releaseInstance does
     * the next call open the database for the current user id.
     */
    public static CollectDao getInstance(Context context) {
        if (instance == null)
            instance = new CollectDao(context);
        return instance;
    }

    public void releaseInstance() {
        if (instance != null)
            instance = null;
    }

    /**
     * Inserts unconditionally, so the same typeId can be stored more than once; hasRecord lets a
     * caller check first. The value stored under time is what getHistoryList sorts on.
     */
    public long addCollect(MyCollect collect) {
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        ContentValues values = new ContentValues();
        values.put("typeId", Integer.valueOf(collect.getTypeId()));
        values.put("title", collect.getTitle());
        values.put("content", collect.getContent());
        // Several getters go to differently named columns: typeImage to imageUrl, typeUrl to url,
        // typeHeadImage to headUrl, typeUserInfoID to userInfoId.
        values.put("imageUrl", collect.getTypeImage());
        values.put("time", collect.getCreateTime());
        values.put("url", collect.getTypeUrl());
        values.put("headUrl", collect.getTypeHeadImage());
        values.put("userName", collect.getUserName());
        values.put("userInfoId", Integer.valueOf(collect.getTypeUserInfoID()));
        values.put("type", Integer.valueOf(collect.getType()));
        values.put("userType", Integer.valueOf(collect.getUserType()));
        values.put("flag", Integer.valueOf(collect.getFlag()));
        return session.insert("historyrecord", values);
    }

    /**
     * Reports whether a row with this typeId exists.
     */
    public boolean hasRecord(String typeId) {
        return DatabaseSession.getInstance(database, false).existsByKey("historyrecord", "typeId", typeId);
    }

    /**
     * 浏览记录，最新的在前
     */
    public synchronized List<MyCollect> getHistoryList() {
        return DatabaseSession.getInstance(database, false).queryList(new CollectRowMapper(this), "select * from historyrecord order by time desc", new String[0]);
    }

    /**
     * 删除一条浏览记录
     */
    public int deleteHistory(int typeId) {
        // The int id is bound as a string parameter, and whatever the session's delete returns is
        // passed back.
        return DatabaseSession.getInstance(database, false).delete("historyrecord", "typeId=?", new String[] { String.valueOf(typeId) });
    }

    /**
     * 清空浏览记录
     */
    public int clearHistory() {
        return DatabaseSession.getInstance(database, false).delete("historyrecord", null, null);
    }
}
