/*
 * Stores MyDraft entries in the draft table of a database chosen by the logged-in user id. Unlike
 * the other DAOs here, getInstance compares the current user id with the one recorded in userKey
 * and builds a fresh instance on a mismatch, so no release call is needed when users switch. Reads
 * list drafts by draft_time descending, either all at once or one page at a time through
 * DatabaseSession.queryPage.
 */
package com.talridex.data;

import android.content.ContentValues;
import android.content.Context;

import com.talridex.db.DatabaseManager;
import com.talridex.db.DatabaseSession;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;

import java.util.List;

public class DraftDao {
    private static DraftDao instance = null;
    private static DatabaseManager database = null;
    /**
     * User id, as text, that the current instance and database were built for; null until the
     * first getInstance call.
     */
    private static String userKey = null;

    private DraftDao(Context context) {
        String str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())) + "";
        if (str.equals("0")) {
            str = new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(context).getUserId())).toString();
        }
        database = DatabaseManager.getInstance(context, str);
    }

    /**
     * The instance is rebuilt whenever the logged-in user id differs from the one it was built for,
     * so each user gets their own database.
     */
    public static DraftDao getInstance(Context context) {
        // E.g. user 7 then user 9: key "9" differs from userKey "7", so a new instance reopens the
        // database for "9" and userKey becomes "9".
        String key = String.valueOf(LoginSuccessInfo.getInstance(context).getUserId());
        if (instance == null || !key.equals(userKey)) {
            instance = new DraftDao(context);
            userKey = key;
        }
        return instance;
    }

    /**
     * Inserts without setting id and returns the session's insert result.
     */
    public long addDraft(MyDraft draft) {
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        ContentValues values = new ContentValues();
        values.put("draft_title", draft.getTitle());
        values.put("draft_type", Integer.valueOf(draft.getType()));
        values.put("draft_imageUrl", draft.getImageUrl());
        values.put("draft_time", draft.getTime());
        values.put("draft_content", draft.getContent());
        return session.insert("draft", values);
    }

    public synchronized List<MyDraft> getAllDrafts() {
        // Returns every draft, newest draft_time first, holding the instance lock like
        // getDraftPage and updateDraft.
        return DatabaseSession.getInstance(database, false).queryList(new DraftRowMapper(this), "select * from draft order by draft_time desc", new String[0]);
    }

    public synchronized List<MyDraft> getDraftPage(int pageIndex, int pageSize) {
        // pageIndex and pageSize are passed straight to queryPage, which decides how they select
        // rows.
        return DatabaseSession.getInstance(database, false).queryPage(new DraftCursorMapper(this), "select * from draft order by draft_time desc", pageIndex, pageSize);
    }

    public long deleteDrafts(String key) {
        // The key is handed to deleteByKey without any check here.
        return DatabaseSession.getInstance(database, false).deleteByKey("draft", key);
    }

    public long clearDrafts() {
        return DatabaseSession.getInstance(database, false).delete("draft", "", null);
    }

    /**
     * Writes the same five columns as addDraft and returns the session's updateByKey result.
     */
    public synchronized int updateDraft(MyDraft draft, String key) {
        DatabaseSession session = DatabaseSession.getInstance(database, false);
        ContentValues values = new ContentValues();
        values.put("draft_title", draft.getTitle());
        values.put("draft_type", Integer.valueOf(draft.getType()));
        values.put("draft_imageUrl", draft.getImageUrl());
        values.put("draft_time", draft.getTime());
        values.put("draft_content", draft.getContent());
        return session.updateByKey("draft", key, values);
    }
}
