/*
 * Holds the content text view of one topic reply row, found by id contentText in the given row
 * view.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class TopicReplyViewHolder {
    final TopicReplyAdapter adapter;
    TextView contentText;

    public TopicReplyViewHolder(TopicReplyAdapter adapter, View v) {
        this.adapter = adapter;
        contentText = (TextView) v.findViewById(R.id.contentText);
    }
}
