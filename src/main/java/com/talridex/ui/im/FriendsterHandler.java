/*
 * Runs on the main thread for the friends-feed fragment, where tasks and adapter callbacks post
 * message codes. Each case changes the fragment's shared fields (dynamicList, pendingList,
 * selectedPosition, tempIndex, pageOffset) and refreshes the list adapter. Cases 20, 21 and 28
 * finish a refresh or page load. Case 32 inserts a posted comment or reply, and 33 opens the
 * comment popup. Cases 22 and 35 store the chosen row and start a worker runnable on a new thread.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talridex.activity.R;
import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.FriendsterAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkPraise;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareCommentReply;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CommentPopupWindow;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

class FriendsterHandler extends Handler {
	private final FriendsterFragment fragment;

	FriendsterHandler(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		FriendsterFragment f = fragment;
		// Runs before the switch, so every message closes whatever loading or submit dialog an
		// earlier case opened; cases 37, 22 and 35 open a new one afterwards.
		if(f.progressDialog != null)
			f.progressDialog.dismiss();
		switch(msg.what) {
		case 37:
			f.progressDialog = DialogUtil.showLoading(f.context, f.progressDialog);
			break;
		case 32: {
			f.loadingView.dismiss();
			int type = msg.arg1;
			// Type 40 adds a reply to comment tempIndex of the selected item. With 5 or more
			// replies it is inserted at index 4: with 7 replies the new one becomes the fifth and
			// the rest shift down.
			if(type == 40) {
				WkShareCommentReply reply = (WkShareCommentReply) msg.getData().get("wkShareCommentReply");
				WkShareComment scomment = f.dynamicList.get(f.selectedPosition).getCommentList().get(f.tempIndex);
				if(scomment.getReplyList() != null){
					if(scomment.getReplyList().size() >= 5){
						scomment.getReplyList().add(4, reply);
					} else{
						scomment.getReplyList().add(reply);
					}
				} else{
					List<WkShareCommentReply> commentReplyList = new ArrayList<WkShareCommentReply>();
					commentReplyList.add(reply);
					scomment.setReplyList(commentReplyList);
				}
			} else if (type == 33) {
				WkShareComment wkShareComment = (WkShareComment) msg.getData().get("wkShareComment");
				if(f.dynamicList.get(f.selectedPosition).getCommentList() != null){
					if(f.dynamicList.get(f.selectedPosition).getCommentList().size() >= 10){
						f.dynamicList.get(f.selectedPosition).getCommentList().add(9, wkShareComment);
					} else{
						f.dynamicList.get(f.selectedPosition).getCommentList().add(wkShareComment);
					}
				} else{
					List<WkShareComment> commentList = new ArrayList<WkShareComment>();
					commentList.add(wkShareComment);
					f.dynamicList.get(f.selectedPosition).setCommentList(commentList);
				}
			}
			f.adapter.notifyDataSetChanged();
			break;
		}
		case 31: {
			// Adds the logged-in user's praise locally instead of reloading, taking the nickname
			// from preferences or an empty string. The item must already have a praise list, since
			// add is called on it directly. The toast reads "submitted successfully".
			List<WkPraise> praiseList = f.dynamicList.get(f.selectedPosition).getPraiseList();
			SharedPreferences pref = PreferenceUtil.getPreferences(f.context);
			WkPraise praise = new WkPraise();
			praise.setNickname(pref.getString("user_nickname", ""));
			praise.setUserInfoId(LoginSuccessInfo.getInstance(f.context)
					.getUserInfoId());
			praiseList.add(praise);
			f.dynamicList.get(f.selectedPosition).setPraiseList(praiseList);
			DialogUtil.showToast(f.context, "提交成功");
			f.adapter.notifyDataSetChanged();
			break;
		}
		case 24: {
			// Shows the error text that FriendsterDeleteTask and FriendsterPraiseTask put in obj;
			// an empty text shows nothing.
			if(StringUtil.isNotEmpty(msg.obj)) {
				String text = (String) msg.obj;
				DialogUtil.showToast(f.context, text);
			}
			break;
		}
		// Binds a new adapter around the current dynamicList instead of notifying the old one,
		// then continues with loadDataAsync.
		case 21: {
			f.updateEmptyView(2);
			f.updateLoadMore(f.dynamicList);
			f.stopRefreshing();
			f.adapter = new FriendsterAdapter(f.context, f.dynamicList, f.handler);
			f.listView.setAdapter(f.adapter);
			f.loadDataAsync();
			break;
		}
		case 36: {
			// Sent by FriendsterDeleteTask on success. It removes the row at selectedPosition, and
			// a list left empty triggers a background refresh.
			f.dynamicList.remove(f.selectedPosition);
			DialogUtil.showToast(f.context, "删除成功");
			f.adapter.notifyDataSetChanged();
			if(f.dynamicList.size() == 0){
				f.listView.refreshInBackground();
			}
			break;
		}
		case 20: {
			f.stopRefreshing();
			f.updateEmptyView(2);
			f.updateLoadMore(f.pendingList);
			// A null pendingList leaves the list and adapter unchanged and starts no further load.
			if(f.pendingList != null){
				f.dynamicList.addAll(f.pendingList);
				f.adapter.notifyDataSetChanged();
				f.loadDataAsync();
			}
			break;
		}
		case 28: {
			// pageOffset becomes the number of items already shown. Above 20 (one page of 20), the
			// load-more state follows pendingList, otherwise dynamicList: for example, 25 items
			// give offset 25, so pendingList decides.
			if(f.dynamicList != null){
				f.pageOffset = f.dynamicList.size();
			}
			if(f.pageOffset > 20){
				f.updateLoadMore(f.pendingList);
			} else{
				f.updateLoadMore(f.dynamicList);
			}
			f.stopRefreshing();
			long userInfoId = LoginSuccessInfo.getInstance(f.context).getUserInfoId();
			// A user id of 0 is treated as logged out: the empty view goes to state 2 and the
			// login screen opens. Otherwise state 1 is shown along with any message text.
			if(userInfoId == 0){
				f.updateEmptyView(2);
				Intent intent = new Intent(f.context, LoginUserActivity.class);
				f.context.startActivity(intent);
			} else{
				f.updateEmptyView(1);
				if(StringUtil.isNotEmpty(msg.obj)) {
					String s = (String) msg.obj;
					DialogUtil.showToast(f.context, s);
				}
			}
			// Runs in both branches, so cached items are shown even after a failed load.
			f.loadLocalData();
			break;
		}
		case 33: {
			// arg1 is the feed row. arg2 selects the popup mode: 33 comments on the item, and 40
			// replies, taking the comment position, ids and reply name from the message data.
			f.selectedPosition = msg.arg1;
			if(msg.arg2 == 33) {
				f.loadingView = new CommentPopupWindow(f.context,
						f.dynamicList.get(f.selectedPosition).getTypeId(),
						LoginSuccessInfo.getInstance(f.context).getUserInfoId(),
						"", f.handler, f.resizeLayout,
						33);
			} else if(msg.arg2 == 40) {
				f.tempIndex = msg.getData().getInt("position");
				int commentId = msg.getData().getInt("commentId");
				int replyUserInfoId = msg.getData().getInt("replyUserInfoId");
				String replyUserName = msg.getData().getString("replyUserName");
				f.loadingView = new CommentPopupWindow(f.context, commentId, LoginSuccessInfo.getInstance(f.context).getUserInfoId(), replyUserInfoId, replyUserName, f.handler, f.resizeLayout, 40);
			}
			// The popup is anchored at the bottom centre of the activity's main_view.
			f.loadingView.showAtLocation((android.view.View) f.getActivity().findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
		case 22: {
			f.selectedPosition = (Integer) msg.obj;
			// An item already praised only shows an "already praised" toast. Otherwise
			// clearRunnable starts on a new thread, and a submit dialog stays up until the next
			// message dismisses it.
			boolean isPraised = f.isPraised(f.selectedPosition);
			if(isPraised) {
				DialogUtil.showToast(f.context, "已经赞过了");
			} else{
				new Thread(f.clearRunnable).start();
				f.progressDialog = DialogUtil.showSubmitDialog(f.context, f.progressDialog);
			}
			break;
		}
		case 35: {
			// obj carries the row index as an Integer; it must be set before fetchRunnable reads
			// it on its thread.
			f.selectedPosition = (Integer) msg.obj;
			new Thread(f.fetchRunnable).start();
			f.progressDialog = DialogUtil.showSubmitDialog(f.context, f.progressDialog);
			break;
		}
		}
	}
}
