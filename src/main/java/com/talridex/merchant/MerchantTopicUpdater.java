/*
 * Applies one topic change described by a broadcast intent to the fragment's topics list, then
 * sends message 200 to redraw. run re-posts itself to the main looper, so list changes happen on
 * the main thread. It finds the topic whose discussId equals the intent's id and, by the type
 * extra, toggles praise (22), sets the collect flag (23), removes the topic (35) or adds one
 * comment (33 with status 1).
 */
package com.talridex.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talridex.activity.WkApplication;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMyDiscussData;

// 异步执行任务：更新话题列表数据
	class MerchantTopicUpdater implements Runnable {

		MerchantTopicReceiver receiver;
		
		private final Intent intent;
		
		private final Context context;
		
		MerchantTopicUpdater(MerchantTopicReceiver receiver, Intent intent, Context context){
			this.receiver =receiver;
			this.intent = intent;
			this.context = context;
		}
		
		@Override
		public void run() {
			// The first call, from an executor thread, only forwards this same runnable; the
			// second call, on the main thread, does the work.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				new Handler(Looper.getMainLooper()).post(this);
				return;
			}

			int id = intent.getIntExtra("id", 0);

			// An id of 0 or less, including a missing extra, changes nothing.
			if (id > 0) {
				// Starts at -1 and is incremented before the id test, so it equals the current
				// element's index.
				int pos = -1; // 匹配话题的位置

				for (WkReturnMyDiscussData.DiscussListData data : receiver.fragment.topics) {

					pos++;

					if (data.getDiscussId() == id) {
						int type = intent.getIntExtra("type", 0);

						int status = intent.getIntExtra("status", -1);

						if (type == 22) {
							int praiseCount = receiver.fragment.topics.get(pos)
									.getPraiseCount();

							// Unpraise only when the topic is marked praised and the count is
							// positive: a count of 3 becomes 2, and the current user's entry
							// leaves the praise list.
							if (status == 0 && praiseCount > 0
									&& receiver.fragment.topics.get(pos).getIsPraise() != 0) {
								receiver.fragment.topics.get(pos).setPraiseCount(praiseCount - 1);

								receiver.fragment.topics.get(pos).setIsPraise(0);

								for (DiscussList.PraiseList praise : receiver.fragment.topics
										.get(pos).getPraiseList()) {
									// Matches the user info id for USER_TYPE 0 or the merchant
									// user info id for USER_TYPE 1; the break right after removal
									// stops iteration over the changed list.
									if ((praise.getUserInfoId() == LoginSuccessInfo
											.getInstance(context)
											.getUserInfoId() && WkApplication.USER_TYPE == 0)
											||
											(praise.getUserInfoId() == LoginSuccessInfo
													.getInstance(context).getMerchantUserInfoId() 
													&& WkApplication.USER_TYPE == 1)) {
										
										receiver.fragment.topics.get(pos).getPraiseList()
												.remove(praise);

										break;
									}
								}

								receiver.fragment.handler
										.sendEmptyMessage(200);
								
							} else if (status == 1
									&& receiver.fragment.topics.get(pos).getIsPraise() != 1){
								// Reached only when the topic is not already praised; a new entry
								// with name and avatar from preferences is put at the head of the
								// praise list.
								receiver.fragment.topics.get(pos).setPraiseCount(praiseCount + 1);

								receiver.fragment.topics.get(pos).setIsPraise(1);

								DiscussList.PraiseList praise = new DiscussList.PraiseList();

								if (WkApplication.USER_TYPE == 1) { // 商家

									praise.setHeadImage(receiver.fragment.prefs
											.getString("merchant_logo", ""));

									praise.setName(receiver.fragment.prefs.getString(
											"merchant_name", ""));

									praise.setUserInfoId(LoginSuccessInfo
											.getInstance(context)
											.getMerchantUserInfoId());

								} else { // 个人

									praise.setHeadImage(receiver.fragment.prefs
											.getString("user_headUrl", ""));

									praise.setName(receiver.fragment.prefs.getString(
											"user_nickname", ""));

									praise.setUserInfoId(LoginSuccessInfo
											.getInstance(context).getUserInfoId());
								}

								praise.setUserType(WkApplication.USER_TYPE);

								receiver.fragment.topics.get(pos).getPraiseList()
										.add(0, praise);

								receiver.fragment.handler
										.sendEmptyMessage(200);
							}
						} else if (type == 23) {

							// Other status values leave the collect flag unchanged.
							if (status == 0 || status == 1) {

								receiver.fragment.topics.get(pos).setIsCollect(status);

								receiver.fragment.handler
										.sendEmptyMessage(200);
							}

						} else if (type == 35) {
							// The break below ends the loop right after this removal, so iteration
							// never resumes over the shortened list.
							receiver.fragment.topics.remove(pos);

							receiver.fragment.handler.sendEmptyMessage(200);

						} else if (type == 33 && status == 1) {
							receiver.fragment.topics
									.get(pos)
									.setCommentCount(
											receiver.fragment.topics.get(pos)
													.getCommentCount() + 1);

							receiver.fragment.handler
									.sendEmptyMessage(200);
						}

						break;
					}
				}
			}
		}
	}
