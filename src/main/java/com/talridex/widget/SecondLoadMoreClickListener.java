/*
 * On click, starts a load when loading is allowed and the footer is not already loading (state 1);
 * with refresh enabled it also needs that no refresh (state 2) is running.
 */
package com.talridex.widget;

import android.view.View;

/**
 * 加载更多事件
 */
class SecondLoadMoreClickListener implements View.OnClickListener {
    final CustomListViewSecond listView;

    SecondLoadMoreClickListener(CustomListViewSecond customListViewSecond) {
        this.listView = customListViewSecond;
    }

    public void onClick(View view) {
      if (!listView.canLoadMore)
    	  return;
      
      if (listView.canRefresh) {
    	  // 判断是否可以加载更多：不处于“加载中”状态&&不处于“刷新中”状态
          if (listView.footerState != 1 && listView.refreshState != 2) {
        	  // Set before startLoading so later clicks do nothing until footerState is changed
        	  // again.
        	  listView.footerState = 1; // 设置为加载中
              listView.startLoading();
          }
      }
      else { 
    	  if (listView.footerState != 1) {
    		  listView.footerState = 1; // 设置为加载中
              listView.startLoading();
          }
      }
    }
}
