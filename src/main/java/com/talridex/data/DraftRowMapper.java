/*
 * Maps a draft table row to a MyDraft for DraftDao.getAllDrafts; its fields match
 * DraftCursorMapper's exactly.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.MyDraft;

class DraftRowMapper implements RowMapper {
    final DraftDao draftDao;

    DraftRowMapper(DraftDao draftDao) {
        this.draftDao = draftDao;
    }

    @Override
    public Object mapRow(Cursor cursor, int position) {
        return readDraft(cursor, position);
    }

    public MyDraft readDraft(Cursor cursor, int position) {
        MyDraft draft = new MyDraft();
        // id is the only value not written by addDraft or updateDraft; it comes from the row
        // itself.
        draft.setDraftid(cursor.getInt(cursor.getColumnIndex("id")));
        draft.setTitle(cursor.getString(cursor.getColumnIndex("draft_title")));
        draft.setType(cursor.getInt(cursor.getColumnIndex("draft_type")));
        draft.setImageUrl(cursor.getString(cursor.getColumnIndex("draft_imageUrl")));
        draft.setTime(cursor.getString(cursor.getColumnIndex("draft_time")));
        draft.setContent(cursor.getString(cursor.getColumnIndex("draft_content")));
        return draft;
    }
}
