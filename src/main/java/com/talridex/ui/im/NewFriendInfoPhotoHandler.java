/*
 * Handles load results for the photo list on the fragment's thread. Message 20 appends a fetched
 * page, 21 binds a new adapter over the refreshed photos, and 28 shows the error empty view with
 * an optional toast.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NewFriendInfoPhotoAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class NewFriendInfoPhotoHandler extends Handler {
	final NewFriendInfoPhotoFragment fragment;

	NewFriendInfoPhotoHandler(NewFriendInfoPhotoFragment f){fragment = f;}

	@Override
    public void handleMessage(Message msg) {
        // Every message first closes the refresh dialog if one is showing.
        if(fragment.refreshDialog!=null){
            fragment.refreshDialog.dismiss();
        }
        switch(msg.what){
            case 20:// 加载更多完成
                // The page is appended only when it has items, but it is always passed to
                // updateLoadMoreState.
                if(fragment.pendingList!=null && fragment.pendingList.size()>0){
                    fragment.photos.addAll(fragment.pendingList);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.updateLoadMoreState(fragment.pendingList);
                break;
            case 21:// 刷新完成
                // The adapter is rebuilt before the empty view is updated.
                fragment.adapter = new NewFriendInfoPhotoAdapter(fragment.context,fragment.photos,fragment.imageLoader);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.updateEmptyView(2);
                fragment.updateLoadMoreState(fragment.photos);
                break;
            case 28:// 请求出错
                fragment.updateEmptyView(1);
                fragment.updateLoadMoreState(fragment.photos);
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(fragment.context, message);
                }
                break;
            default:
                break;
        }
    }
}
