/*
 * Dispatches messages on the handler's thread for the topic search fragment. Worker tasks post
 * here, and the topic adapter is given fragment.handler as well. Each case updates the topic list
 * or its adapter, or starts another activity or task. Most cases index fragment.topics with
 * selectedIndex or a position from the message, so that index must still be valid when the message
 * arrives. Case 21 creates the adapter, and the other cases that use the adapter assume it already
 * exists.
 */
package com.talridex.ui.seach;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.adapter.SeachTopicAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.SearchDiscussList;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.TopicCommentListActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

class TopicMessageHandler extends Handler {
	final SeachTopicFragment fragment;

	TopicMessageHandler(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {

		// Every message closes an open progress dialog first, including messages whose case then
		// opens a new dialog.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}

		switch (msg.what) {

		// A first load replaces the adapter entirely and refreshes the empty and load-more states
		// from the full topic list.
		case 21:
			fragment.updateEmptyState(fragment.topics);
			fragment.updateLoadMore(fragment.topics);
			fragment.finishLoading();
			fragment.adapter = new SeachTopicAdapter(fragment.getActivity(),
					fragment.topics, fragment.imageLoader, fragment.handler);
			fragment.listView.setAdapter(fragment.adapter);
			break;

		// A further page is appended to the existing adapter. The load-more state follows the new
		// batch, not the whole list.
		case 20:
			fragment.finishLoading();
			fragment.updateLoadMore(fragment.loadMoreList);
			fragment.adapter.addView(fragment.loadMoreList);
			fragment.adapter.notifyDataSetChanged();

			break;
		// Errors set empty state 1 and show the message only when it is non-empty.
		case 28:
			fragment.setEmptyState(1);
			fragment.finishLoading();
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errText = (String) msg.obj;
				DialogUtil.showToast(fragment.context, errText);
			}
			break;
		// msg.obj carries the topic position. The share dialog is built from buildShareInfo(1) and
		// that topic's URL, and it keeps the position.
		case 29:
			int position = (Integer) msg.obj;
			String imageUrl = "";
			if (fragment.topics.get(position).getImageUrl().size() != 0) {
				imageUrl = fragment.topics.get(position).getImageUrl().get(0);
			}
			if (!StringUtil.isEmpty(imageUrl)) {
			} else {
				fragment.topics.get(position).getVideoImageUrl();
			}
			WkSubmitShareCollectInfo info = fragment.buildShareInfo(1);
			fragment.helper = new ShareDialog(fragment.context, info,
					fragment.topics.get(position).getUrl(), null,
					fragment.handler, position);
			break;

		// A posted comment raises the selected topic's count in place, for example from 4 to 5,
		// and only the adapter is refreshed.
		case 32:
			int commentCount = fragment.topics.get(fragment.selectedIndex)
					.getCommentCount();
			fragment.topics.get(fragment.selectedIndex).setCommentCount(
					commentCount + 1);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 25:

			fragment.adapter.notifyDataSetChanged();

			if (msg.obj != null) {
				DialogUtil.showToast(fragment.context, (String) msg.obj);
			} else {
				DialogUtil.showToast(fragment.context, "提交成功");
			}
			break;
		case 33:
			// A topic with no comments opens the comment editor with type 6 and its discuss id.
			// Otherwise the comment list opens, with the topic converted by
			// TopicDetailsActivity.fromSearchDiscussList.
			fragment.selectedIndex = (Integer) msg.obj;
			if (fragment.topics.get(fragment.selectedIndex).getCommentCount() == 0) {
				Intent intent1 = new Intent(fragment.context,
						CommentActivity.class);
				intent1.putExtra("type", 6);
				intent1.putExtra("typeId", fragment.topics
						.get(fragment.selectedIndex).getDiscussId());

				fragment.startActivity(intent1);
			} else {

				Intent intent = new Intent(fragment.context,
						TopicCommentListActivity.class);

				intent.putExtra("data", TopicDetailsActivity
						.fromSearchDiscussList(fragment.topics
								.get(fragment.selectedIndex)));

				fragment.startActivity(intent);
			}
			break;

		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String errText = (String) msg.obj;
				DialogUtil.showToast(fragment.context, errText);
			}
			break;

		case 35:
			// Deletion takes the index from arg1 rather than from obj. Topics of type 1 need
			// permission 1403; without it only a toast appears and shareTask is not started.
			fragment.selectedIndex = msg.arg1;
			boolean flag = true;
			if (fragment.topics.get(fragment.selectedIndex).getType() == 1) {
				if (!LoginSuccessInfo.getInstance(fragment.context)
						.isHaveAuth(fragment.context, 1403)) {
					flag = false;
					DialogUtil.showToast(fragment.context,
							fragment.getString(R.string.no_auth));
				}
			}
			// 删除分享信息
			if (flag) {
				fragment.progressDialog = DialogUtil.showProgressDialog(fragment.context,
						fragment.progressDialog, "正在删除");
				new Thread(fragment.shareTask).start();
			}

			break;

		case 3:
			// After a successful delete, the stored user_topicCount drops by one, for example from
			// 5 to 4. The action is logged before removal because logging reads the topic's
			// discuss id. selectedIndex then resets to 0.
			fragment.prefsEditor.putInt("user_topicCount",
					fragment.prefs.getInt("user_topicCount", 0) - 1);
			fragment.prefsEditor.commit();
			DialogUtil.showToast(fragment.context, "删除成功");
			ActionLogger.log(fragment.context, SeachTopicFragment.class
					.getSimpleName(), 6,
					fragment.topics.get(fragment.selectedIndex).getDiscussId(),
					35, 0);
			fragment.topics.remove(fragment.selectedIndex);
			fragment.adapter.notifyDataSetChanged();
			fragment.setEmptyState(2);
			fragment.selectedIndex = 0;

			break;

		case 23:
			// A user id of 0 goes to the login screen. Otherwise an isCollect value of 0 starts
			// collectTask and any other value starts cancelTask, and a submit dialog is shown.
			if (LoginSuccessInfo.getInstance(fragment.context).getUserInfoId() == 0) {
				Intent intent = new Intent(fragment.context,
						LoginUserActivity.class);
				fragment.context.startActivity(intent);

			} else {
				fragment.selectedIndex = (Integer) msg.obj;
				SearchDiscussList info1 = fragment.topics
						.get(fragment.selectedIndex);
				if (info1 != null) {
					if (info1.getIsCollect() == 0) {
						new Thread(fragment.collectTask).start();
					} else {
						new Thread(fragment.cancelTask).start();
					}
					fragment.progressDialog = DialogUtil.showSubmitDialog(fragment.context,
							fragment.progressDialog);
				}
			}
			break;

		case 39:
			// 投诉
			int index = (Integer) msg.obj;
			if (fragment.topics.get(index) != null) {
				WkSubmitComplaintInfo info2 = new WkSubmitComplaintInfo();
				info2.setBeInformerUserInfoId(fragment.topics.get(index)
						.getUserInfoId());
				info2.setType(6);
				info2.setTypeId(fragment.topics.get(index).getDiscussId());
				Intent intent = new Intent(fragment.context,
						ReportActivity.class);
				intent.putExtra("info", info2);
				intent.putExtra("name", fragment.topics.get(index).getName());
				if (fragment.topics.get(index).getImageUrl() != null
						&& fragment.topics.get(index).getImageUrl().size() > 0) {
					intent.putExtra("image",
							fragment.topics.get(index).getImageUrl().get(0));
				}
				intent.putExtra("content", fragment.topics.get(index)
						.getContent());
				fragment.startActivity(intent);
			}

			break;
		case 200:
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}
}
