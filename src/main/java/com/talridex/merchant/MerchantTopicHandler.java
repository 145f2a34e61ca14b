/*
 * Main-thread message handler for MerchantTopicFragment that applies background results to the
 * topic list and acts on per-row actions. Fetched topics arrive as 20 (append) or 21 (replace),
 * deletion results as 1 or 28, and plain redraw requests as 200. Row actions (share, comment,
 * delete, report) carry the row position in msg.obj, except delete, which uses msg.arg1. Every
 * message first dismisses the fragment's progress dialog, so a dialog shown for a delete closes at
 * the next message.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.TopicCommentListActivity;
import com.talridex.ui.personal.TopicDetailsActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

//处理器：处理消息ID
class MerchantTopicHandler extends Handler{

		MerchantTopicFragment fragment;
		
		MerchantTopicHandler(MerchantTopicFragment fragment){
			this.fragment = fragment;
		}

		//消息处理方法
		public void handleMessage(Message msg) {

			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}

			switch (msg.what) {

			// Delete succeeded. deletePosition still holds the index set in case 35, so the log and
			// the remove must run before it is reset to 0.
			case 1:

				DialogUtil.showToast(fragment.context, "删除成功");

				// Decrements the stored topic count, defaulting to 0 when absent: a stored 5
				// becomes 4, and a missing value becomes -1.
				fragment.prefsEditor.putInt("merchant_topiccount",
						fragment.prefs.getInt("merchant_topiccount", 0) - 1);

				fragment.prefsEditor.commit();

				MerchantMainFragment.getInstance().refreshHeader();

				ActionLogger.notifyAction(fragment.context, MerchantTopicFragment.class.getSimpleName(), 6,
						fragment.topics.get(fragment.deletePosition).getDiscussId(), 35, 0);

				fragment.topics.remove(fragment.deletePosition);

				fragment.adapter.notifyDataSetChanged();

				fragment.setReminderState(2);

				fragment.deletePosition = 0;

				break;
			
			case 20:

				// Appends the fetched page; updateLoadMore is given only the new page here,
				// whereas case 21 passes the whole list.
				fragment.stopRefreshing();

				fragment.updateLoadMore(fragment.fetchedTopics);

				fragment.topics.addAll(fragment.fetchedTopics);

				fragment.adapter.notifyDataSetChanged();

				break;

			case 21:

				// Replaces the list with the fetched topics, then updates reminder and load-more
				// state from the full list before notifying the adapter.
				fragment.topics.clear();

				fragment.topics.addAll(fragment.fetchedTopics);

				fragment.updateReminder(fragment.topics);

				fragment.updateLoadMore(fragment.topics);

				fragment.stopRefreshing();

				fragment.adapter.notifyDataSetChanged();

				break;
				
			case 200:
				// Redraw only; senders such as MerchantTopicUpdater have already changed the
				// topics list.
				fragment.adapter.notifyDataSetChanged();
				break;

			case 24:

				// A failed list load sets reminder state 1 and stops the refresh indicator before
				// any error toast.
				fragment.setReminderState(1);

				fragment.stopRefreshing();

				if (StringUtil.isNotEmpty(msg.obj)) {
					String statusMsg = (String) msg.obj;

					DialogUtil.showToast(fragment.context, statusMsg);
				}

				break;
			case 28:

				// Shows the error text only, leaving the list and refresh state unchanged.
				if (StringUtil.isNotEmpty(msg.obj)) {
					String statusMsg = (String) msg.obj;

					DialogUtil.showToast(fragment.context, statusMsg);
				}
				break;

			case 29: // share
				int s_pos = (Integer) msg.obj;
				String url = "";
				if (fragment.topics.get(s_pos).getImageUrl().size() == 0) {
					url = "";

				} else {
					url = fragment.topics.get(s_pos).getImageUrl()
							.get(0);
				}

				if (StringUtil.isEmpty(url)) {
					url = fragment.topics.get(s_pos).getVideoImageUrl();
				}

				// Builds share info with argument 1 for row s_pos and keeps the new dialog in
				// fragment.shareDialog, passing it this fragment's handler and the position.
				WkSubmitShareCollectInfo shareInfo = fragment.buildShareInfo(
						1, s_pos);

				fragment.shareDialog = new ShareDialog(fragment.context, shareInfo, 
						fragment.topics.get(s_pos).getUrl(), null,  fragment.handler, 
						s_pos);

				break;

			case 33:// 评论

				int c_pos = (Integer) msg.obj;
				// A topic with no comments opens CommentActivity (type 6, keyed by discussId);
				// otherwise the comment list opens with the topic converted by fromMyDiscussData.
				if (fragment.topics.get(c_pos).getCommentCount() == 0) {
					Intent commentIntent = new Intent(fragment.context, CommentActivity.class);

					commentIntent.putExtra("type", 6);

					commentIntent.putExtra("typeId", fragment.topics
							.get(c_pos).getDiscussId());

					fragment.startActivity(commentIntent);
				} else {
					Intent commentIntent = new Intent(fragment.context,
							TopicCommentListActivity.class);

					commentIntent.putExtra("data", TopicDetailsActivity
							.fromMyDiscussData(fragment.topics
									.get(c_pos),1));

					fragment.startActivity(commentIntent);
				}

				break;

			// Deleting needs permission 1403. Without it the method returns before deletePosition
			// changes and no request starts.
			case 35:

				if (!LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(
						fragment.context, 1403)) {
					DialogUtil
							.showToast(fragment.context, fragment.getString(R.string.BAD_PERMISSION_ERROR));

					return;
				}

				fragment.deletePosition = msg.arg1;

				fragment.dialog = DialogUtil.showProgressDialog(
						fragment.context, fragment.dialog, "正在删除");

				// Starts fragment.deleteTask on a new thread; the progress dialog stays open until
				// the next message reaches this handler.
				new Thread(fragment.deleteTask).start();

				break;

			case 39: // 举报

				int r_pos = (Integer) msg.obj;

				// Reports the topic at r_pos with complaint type 6; the image extra is added only
				// when the topic has at least one image URL.
				if (fragment.topics.get(r_pos) != null) {

					WkSubmitComplaintInfo r_info = new WkSubmitComplaintInfo();

					r_info.setBeInformerUserInfoId(fragment.topics.get(r_pos)
							.getUserInfoId());

					r_info.setType(6);

					r_info.setTypeId(fragment.topics.get(r_pos)
							.getDiscussId());

					Intent reportIntent = new Intent(fragment.context,
							ReportActivity.class);

					reportIntent.putExtra("info", r_info);

					reportIntent.putExtra("name", fragment.topics.get(r_pos)
							.getUserName());

					if (fragment.topics.get(r_pos).getImageUrl() != null
							&& fragment.topics.get(r_pos).getImageUrl().size() > 0) {

						reportIntent.putExtra("image", fragment.topics.get(r_pos)
								.getImageUrl().get(0));
					}

					reportIntent.putExtra("content", fragment.topics.get(r_pos)
							.getContent());

					fragment.startActivity(reportIntent);
				}

				break;

			default:
				break;
			}
		}
	
}
