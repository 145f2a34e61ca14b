/*
 * Click handler that forwards a tapped view to the MultipleTextView's listener, with the index
 * stored as that view's tag.
 */
package com.talridex.util;

import android.view.View;

class MultipleTextClickListener implements View.OnClickListener {
    final MultipleTextView textView;

    MultipleTextClickListener(MultipleTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (textView.listener != null) {
            // 获得我们之前设置的Tag值(其实就是每一个行文本的索引)
            int index = (Integer) v.getTag();
            textView.listener.onItemClick(v, index);
        }
    }
}
