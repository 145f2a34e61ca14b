/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.talridex.widget;

public abstract interface OnLoadMoreListener {
    public abstract void onLoadMore();
}
