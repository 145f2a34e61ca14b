/*
 * Holds the start and end offsets of one clickable span in a MultipleTextView's text, plus that
 * span's position among them.
 */
package com.talridex.util;

// 自定义的一个数据类，简单写了一下
class	MultipleTextItem {
    int spanStart;
    int spanEnd;
    final MultipleTextView view;
    /**
     * 第几个ClickableSpan
     */
    int spanIndex;

    public MultipleTextItem(MultipleTextView view, int spanStart, int spanEnd, int spanIndex) {
        this.view = view;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
        this.spanIndex = spanIndex;
    }
}
