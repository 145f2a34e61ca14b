/*
 * Handler that applies background results to the announcement list fragment, by message code. Code
 * 21 builds the adapter over a fresh first page, 20 appends a further page, 28 reports an error,
 * 35 starts a delete and 36 removes the deleted row. Every message first dismisses the progress
 * dialog and ends the loading state. This includes 35, which then opens its own deleting dialog.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantAnnounceAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class AnnounceFragmentHandler extends Handler {

	final MerchantAnnounceFragment fragment;
	
	AnnounceFragmentHandler(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if(fragment.dialog != null){
			fragment.dialog.dismiss();
		}
		fragment.finishLoading();
		
		switch(msg.what){
			
			case 21:      //列表初始化
				// The adapter is handed the notifies list itself, so later additions and removals
				// show after notifyDataSetChanged.
				fragment.adapter = new MerchantAnnounceAdapter(fragment.context, fragment.handler, fragment.notifies, 0, null);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.updateReminder(2);
				fragment.updateLoadMore(fragment.notifies);
				break;
				
			case 20:      //加载更多
				if(fragment.pendingNotifies != null && fragment.pendingNotifies.size() > 0){
					// the adapter shows fragment.notifies itself (case 21), so the page is added once
					fragment.notifies.addAll(fragment.pendingNotifies);
					fragment.adapter.notifyDataSetChanged();
				}
				// updateLoadMore gets only the new page here, while the other cases pass the whole
				// list.
				fragment.updateLoadMore(fragment.pendingNotifies);
				break;
				
			case 28:
				fragment.updateReminder(1);
				fragment.updateLoadMore(fragment.notifies);
				
				if(StringUtil.isValidString(msg.obj)){
					String errorMessage = (String) msg.obj;
					DialogUtil.showToast(fragment.context, errorMessage);
				}
				break;
				
			case 35:
				// msg.arg1 carries the row position to delete. It is stored in pageNum because
				// both the delete task and case 36 read it from there.
				fragment.pageNum = Integer.valueOf(msg.arg1);
				fragment.dialog = DialogUtil.showProgressDialog(fragment.context, fragment.dialog, "正在删除");
				new Thread(fragment.deleteTask).start();
				break;
				
			case 36:
				DialogUtil.showToast(fragment.context, "删除成功");
				// Removes the row at the same position the delete task sent to the server, then
				// refreshes the list.
				fragment.notifies.remove(fragment.pageNum);
				fragment.adapter.notifyDataSetChanged();
				fragment.updateLoadMore(fragment.notifies);
				break;
				
			default:
				break;
		}
	}
}
