/*
 * Runs the topic fragment's UI work on the main thread. It applies loaded pages, starts collect
 * and uncollect requests, opens the share dialog, report screen and comment screens, and shows
 * request results. Background tasks and the broadcast-driven update task all post here. Most cases
 * take the list index from msg.obj, and some store it in the fragment's selectedIndex for the
 * tasks and later messages to read.
 */
package com.talridex.merchant.toUser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.TopicCommentListActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

/**
 * Handler for MerchantDetailTopicFragment UI updates.
 * 
 */
class TopicFragmentHandler extends Handler {

	private final MerchantDetailTopicFragment fragment;

	TopicFragmentHandler(MerchantDetailTopicFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any open submit or refresh dialog is closed before each message is handled.
		if (fragment.refreshDialog != null) {
			fragment.refreshDialog.dismiss();
		}
		switch (msg.what) {
		case 21:
			// A refresh (21) replaces the list with pendingList and judges load-more on the whole
			// list.
			fragment.discussList.clear();
			fragment.discussList.addAll(fragment.pendingList);// 把下载下来的数据添加到集合
			fragment.topicAdapter.notifyDataSetChanged();
			fragment.setLoadMoreState(fragment.discussList);
			fragment.setEmptyState(2);
			fragment.updateStatus(fragment.discussList);
			fragment.finishLoading();
			break;
		case 20:
			// A further page (20) is appended, and the status update is given only the new page.
			fragment.discussList.addAll(fragment.pendingList);// 把下载下来的数据添加到集合
			fragment.topicAdapter.notifyDataSetChanged();
			fragment.updateStatus(fragment.pendingList);
			fragment.setEmptyState(2);
			fragment.finishLoading();
			break;
		case 23:
			// A user id of 0 is taken as not logged in, so the login screen opens instead of a
			// collect request.
			if (LoginSuccessInfo.getInstance(fragment.context).getUserInfoId() == 0) {
				Intent intent = new Intent(fragment.context,LoginUserActivity.class);
				fragment.context.startActivity(intent);
			} else {
				// selectedIndex is set before a task thread starts, because the collect and
				// uncollect tasks read it to find the discussion.
				fragment.selectedIndex = (Integer) msg.obj;
				WkReturnMyDiscussData.DiscussListData discuss = fragment.discussList
						.get(fragment.selectedIndex);
				if (discuss != null) {
					// Not yet collected (0) starts collectRunnable, otherwise uncollectRunnable;
					// which task each field holds is set up by the fragment.
					if (discuss.getIsCollect() == 0) {
						new Thread(fragment.collectRunnable).start();
					} else {
						new Thread(fragment.uncollectRunnable).start();
					}
					// The submit dialog is shown while the request runs; what=24 or what=25 from
					// the task closes it.
					fragment.refreshDialog = DialogUtil.showSubmitDialog(fragment.context,
							fragment.refreshDialog);
				}
			}
			break;
		case 29:
			fragment.selectedIndex = (Integer) msg.obj;
			// With an empty image list the first image defaults to "".
			String imageUrl = 
					fragment.discussList.get(fragment.selectedIndex).getImageUrl().size() == 0
							? ""
							: fragment.discussList.get(fragment.selectedIndex).getImageUrl().get(0);
			if (StringUtil.hasText(imageUrl)) {
				String vimageUrl = fragment.discussList.get(fragment.selectedIndex)
						.getVideoImageUrl();
			}
			// The share dialog gets share info from buildShareInfo(1), the discussion's URL, this
			// handler and the selected index.
			WkSubmitShareCollectInfo toShareJson = fragment.buildShareInfo(1);
			fragment.helper = new ShareDialog(fragment.context, toShareJson,
					fragment.discussList.get(fragment.selectedIndex).getUrl(), null,
					fragment.handler, fragment.selectedIndex);
			break;
		case 39:
			// The report index is read locally and not stored in selectedIndex.
			int reportIndex = (Integer) msg.obj;
			if (fragment.discussList.get(reportIndex) != null) {
				WkSubmitComplaintInfo wkSubmitComplaintInfo = new WkSubmitComplaintInfo();
				wkSubmitComplaintInfo.setBeInformerUserInfoId(fragment.discussList
						.get(reportIndex).getUserInfoId());
				// The complaint is filed with type 6 and the discussion id, and the first image is
				// attached only when the list is present and not empty.
				wkSubmitComplaintInfo.setType(6);
				wkSubmitComplaintInfo.setTypeId(fragment.discussList.get(reportIndex)
						.getDiscussId());
				Intent intent = new Intent(fragment.context, ReportActivity.class);
				intent.putExtra("info", wkSubmitComplaintInfo);
				intent.putExtra("name", fragment.discussList.get(reportIndex)
						.getUserName());
				if (fragment.discussList.get(reportIndex).getImageUrl() != null
						&& fragment.discussList.get(reportIndex).getImageUrl().size() > 0) {
					intent.putExtra("image", fragment.discussList.get(reportIndex)
							.getImageUrl().get(0));
				}
				intent.putExtra("content", fragment.discussList.get(reportIndex)
						.getContent());
				fragment.startActivity(intent);
			}

			break;
		case 33:
			int position = (Integer) msg.obj;
			fragment.selectedIndex = position;
			int count = fragment.discussList.get(fragment.selectedIndex)
					.getCommentCount();
			// A discussion with no comments opens the comment editor (type 6, typeId set to the
			// discussion id); otherwise the comment list opens with the discussion converted by
			// fromMyDiscussData.
			if (count == 0) {
				Intent intent = new Intent(fragment.context, CommentActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("typeId", fragment.discussList
						.get(fragment.selectedIndex).getDiscussId());
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.context,
						TopicCommentListActivity.class);
				intent.putExtra("data", TopicDetailsActivity.fromMyDiscussData(
						fragment.discussList.get(fragment.selectedIndex), 1));
				fragment.startActivity(intent);
			}
			break;
		case 25:
			// what=25 is the success result from the collect and uncollect tasks: the list is
			// redrawn to show the new collect flag, and msg.obj's text or a default success text
			// is shown.
			fragment.topicAdapter.notifyDataSetChanged();
			if (msg.obj != null) {
				DialogUtil.showToast(fragment.context, (String) msg.obj);
			} else {
				DialogUtil.showToast(fragment.context, "提交成功");
			}
			fragment.refreshDialog.dismiss();
			break;
		case 24:
			// what=24 is the failure result; the text in msg.obj, or a default failure text, is
			// shown.
			if (msg.obj != null) {
				DialogUtil.showToast(fragment.context, (String) msg.obj);
			} else {
				DialogUtil.showToast(fragment.context, "提交失败");
			}
			fragment.refreshDialog.dismiss();
			break;
		case 28:
			// On error the empty view goes to mode 1 and loading ends; any valid error text is
			// shown as a toast.
			fragment.setEmptyState(1);
			fragment.updateStatus(fragment.discussList);
			fragment.finishLoading();
			if (StringUtil.isValid(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(fragment.context, str);
			}
			break;
		case 32:
			// Adds one comment to the discussion at selectedIndex, the one last chosen through
			// what=33, and redraws the list.
			int commentCount = fragment.discussList.get(fragment.selectedIndex)
					.getCommentCount();
			fragment.discussList.get(fragment.selectedIndex).setCommentCount(commentCount + 1);
			fragment.topicAdapter.notifyDataSetChanged();
			break;
		case 200:
			// what=200 comes from the update task after it changes the list in place, so only a
			// redraw is needed.
			fragment.topicAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
