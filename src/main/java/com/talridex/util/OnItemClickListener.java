/*
 * Callback receiving the clicked view and its item index.
 */
package com.talridex.util;

import android.view.View;

//自定义一个接口
public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
