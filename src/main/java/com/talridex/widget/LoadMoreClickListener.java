/*
 * On click, starts a load-more when loading is allowed and none is already running, marking the
 * footer state as 1 before calling startLoadMore.
 */
package com.talridex.widget;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final CustomListView listView;

    LoadMoreClickListener(CustomListView customListView) {
        this.listView = customListView;
    }

    public void onClick(View view) {
        //更多的不能显示，退出
        if (!listView.canLoadMore)
            return;
        //是否可以刷新
        if (listView.canRefresh) {
          //尾部画面状态不是正在加载 ,并且不是2正在刷新
            if ((listView.footerState != 1) && (listView.headerState != 2)) {
                // Set before startLoadMore so further clicks see state 1 and do nothing.
                listView.footerState = 1;
                listView.startLoadMore();
            }
            //不可以刷新
        } else { //判断当前尾部不是1正在加载的时候执行
            // With refresh disabled, only the footer state is checked; the header state is
            // ignored.
            if (listView.footerState != 1) {
                listView.footerState = 1;
                listView.startLoadMore();
            }
        }
    }
}
