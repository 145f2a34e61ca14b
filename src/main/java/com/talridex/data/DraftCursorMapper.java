/*
 * Maps a draft table row to a MyDraft; DraftDao.getDraftPage passes it to queryPage, while
 * getAllDrafts uses DraftRowMapper with the same fields.
 */
package com.talridex.data;

import android.database.Cursor;

import com.talridex.db.RowMapper;
import com.talridex.entity.MyDraft;

class DraftCursorMapper implements RowMapper {
    final DraftDao draftDao;

    DraftCursorMapper(DraftDao draftDao) {
        this.draftDao = draftDao;
    }

    @Override
    public Object mapRow(Cursor cursor, int position) {
        return readDraft(cursor, position);
    }
    
    public MyDraft readDraft(Cursor cursor, int position) {
        MyDraft draft = new MyDraft();
        // addDraft never writes id, so this value is whatever the table assigned to the row.
        draft.setDraftid(cursor.getInt(cursor.getColumnIndex("id")));
        draft.setTitle(cursor.getString(cursor.getColumnIndex("draft_title")));
        draft.setType(cursor.getInt(cursor.getColumnIndex("draft_type")));
        draft.setImageUrl(cursor.getString(cursor.getColumnIndex("draft_imageUrl")));
        draft.setTime(cursor.getString(cursor.getColumnIndex("draft_time")));
        draft.setContent(cursor.getString(cursor.getColumnIndex("draft_content")));
        return draft;
    }
}
