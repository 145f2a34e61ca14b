/*
 * Applies a topic change broadcast by another screen to the topic fragment's in-memory discussion
 * list, then asks the fragment's handler to redraw with what=200. The intent's "id" picks the
 * discussion and "type" picks the change: 22 praise, 23 collect, 35 delete, 33 comment. "status"
 * picks the direction of the change. It runs on a background executor, so a deletion is posted
 * back to the handler's thread.
 */
package com.talridex.merchant.toUser;

import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;
import com.talridex.entity.DiscussList.PraiseList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;

import java.util.Iterator;

/**
 * Background processing task for processing discussion updates from
 * broadcast events (like, collect, delete, comment).
 * 
 */
class DiscussUpdateTask implements Runnable {

	private final Intent intent;
	private final Context context;
	final TopicRefreshReceiver receiver;

	DiscussUpdateTask(TopicRefreshReceiver recv, Intent intent, Context context) {
		this.receiver = recv;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		// A missing id defaults to 0 and is skipped, so only positive discussion ids are looked
		// up.
		int id = intent.getIntExtra("id", 0);
		if (id > 0) {
			Iterator<DiscussListData> iterator = receiver.fragment.discussList.iterator();
			DiscussListData next;
			// i follows the iterator so the matching element can also be reached by index; it
			// starts at -1 because it is incremented before the first comparison.
			int i = -1;
			while (iterator.hasNext()) {
				next = iterator.next();
				i++;
				if (next.getDiscussId() == id) {
					int type = intent.getIntExtra("type", 0);
					// A missing status defaults to -1, which matches none of the branches below,
					// so such an intent changes nothing.
					int status = intent.getIntExtra("status", -1);
					if (type == 22) {
						int praiseCount = receiver.fragment.discussList.get(i)
								.getPraiseCount();
						// An un-praise only applies when the item is currently praised and its
						// count is above zero, so repeating the broadcast cannot push the count
						// below zero. For example, count 3 with isPraise 1 becomes count 2 with
						// isPraise 0.
						if (status == 0 && praiseCount > 0
								&& receiver.fragment.discussList.get(i).getIsPraise() != 0) {
							receiver.fragment.discussList.get(i).setPraiseCount(
									praiseCount - 1);
							receiver.fragment.discussList.get(i).setIsPraise(0);
							for (PraiseList praise : receiver.fragment.discussList.get(i).getPraiseList()) {
								// The praise entry to drop is the one whose user id matches the
								// current login for the active user type: the plain user id when
								// USER_TYPE is 0, the merchant user id when it is 1.
								if ((praise.getUserInfoId() == LoginSuccessInfo
										.getInstance(context).getUserInfoId() && WkApplication.USER_TYPE == 0) ||
										(praise.getUserInfoId() == 
											LoginSuccessInfo.getInstance(context).getMerchantUserInfoId()
												&& WkApplication.USER_TYPE == 1)) {
									// The loop breaks right after remove, so the for-each iterator
									// is never advanced over the changed list.
									receiver.fragment.discussList.get(i).getPraiseList().remove(praise);
									break;
								}
							}
							receiver.fragment.handler.sendEmptyMessage(200);
						} else if (status == 1
								&& receiver.fragment.discussList.get(i).getIsPraise() != 1) {
							receiver.fragment.discussList.get(i).setPraiseCount(
									praiseCount + 1);
							receiver.fragment.discussList.get(i).setIsPraise(1);
							// A new praise entry is built from the stored profile of the active
							// user type and added at index 0, so the current user shows first in
							// the praise list.
							PraiseList praise = new PraiseList();
							if (WkApplication.USER_TYPE == 1) {
								praise
										.setHeadImage(receiver.fragment.prefs.getString("merchant_logo", ""));
								praise
										.setName(receiver.fragment.prefs.getString("merchant_name", ""));
								praise
										.setUserInfoId(LoginSuccessInfo.getInstance(context).getMerchantUserInfoId());
							} else {
								praise
										.setHeadImage(receiver.fragment.prefs.getString("user_headUrl", ""));
								praise
										.setName(receiver.fragment.prefs.getString("user_nickname", ""));
								praise
										.setUserInfoId(LoginSuccessInfo.getInstance(context).getUserInfoId());
							}
							praise.setUserType(WkApplication.USER_TYPE);
							receiver.fragment.discussList.get(i).getPraiseList().add(0,
									praise);
							receiver.fragment.handler.sendEmptyMessage(200);
							break;
						}
					} else if (type == 23
							&& (status == 0 || status == 1)) {
						// The collect flag is set straight from status, so 0 clears it and 1 sets
						// it.
						receiver.fragment.discussList.get(i).setIsCollect(status);
						receiver.fragment.handler.sendEmptyMessage(200);
					} else if (type == 35) {
						// The removal is posted to the handler's thread, where the adapter reads
						// the list.
						final DiscussListData removed = next;
						receiver.fragment.handler.post(new Runnable() {
							@Override
							public void run() {
								receiver.fragment.discussList.remove(removed);
								receiver.fragment.handler.sendEmptyMessage(200);
							}
						});
					} else if (type == 33
							&& status == 1) {
						// Only status 1 counts as a new comment; the count goes up by one, e.g. 4
						// becomes 5.
						int commentCount = receiver.fragment.discussList.get(i)
								.getCommentCount();
						receiver.fragment.discussList.get(i).setCommentCount(
								commentCount + 1);
						receiver.fragment.handler.sendEmptyMessage(200);
					}
					// Only the first discussion with a matching id is updated.
					break;
				}
			}
		}
	}
}
