/*
 * Toggles the current user's praise on one discussion of a list. doInBackground sends praiseTopic
 * with the personal or merchant id, chosen by WkApplication.USER_TYPE, and returns only the status
 * code. On status 1, onPostExecute flips isPraise, adjusts the count, removes or inserts the
 * user's PraiseList entry, logs the action, sets the icon and sends message 200 to the handler.
 */
package com.talridex.praise;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.DiscussList;
import com.talridex.entity.DiscussList.PraiseList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.ActionLogger;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * 点赞或取消点赞的异步任务
 */
public class DiscussListPraiseTask extends AsyncTask<String, Void, Integer> {

	/**
	 * Sends praiseTopic off the UI thread; the result is applied to the list item and the icon on
	 * the UI thread.
	 */
	@Override
	protected Integer doInBackground(String... params) {
		return requestPraise(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onPraiseResult(result);
	}

	/**
	 * source is passed through to ActionLogger.log with each praise or un-praise entry.
	 */
	private String source;
	private int position;
	/**
	 * praiseImage is switched in place on success, to the clicked or the unclicked drawable.
	 */
	private ImageView praiseImage;
	/**
	 * position must still point to the same discussion when the task finishes, because both steps
	 * call discussList.get(position).
	 */
	private List<DiscussList> discussList;

	private Context context;
	private android.os.Handler handler;

	/**
	 * The constructor only stores references; nothing is requested until execute runs
	 * doInBackground.
	 */
	public DiscussListPraiseTask(Context context, android.os.Handler handler,
			String source, ImageView praiseImage, int position,
			List<DiscussList> discussList) {
		super();
		this.source = source;
		this.position = position;
		this.praiseImage = praiseImage;
		this.discussList = discussList;
		this.context = context;
		this.handler = handler;
	}

	protected Integer requestPraise(String... params) {
		// 调接口，点赞
		int id;
		// USER_TYPE 0 sends the personal userInfoId; any other value sends merchantUserInfoId.
		if (WkApplication.USER_TYPE == 0) {
			id = LoginSuccessInfo.getInstance(context).getUserInfoId();
		} else {
			id = LoginSuccessInfo.getInstance(context).getMerchantUserInfoId();
		}
		// The request is made synchronously here, in the background phase; only its status code
		// reaches onPostExecute.
		return WkApi.getStatusCode(RequestApi.praiseTopic(context, id,
				discussList.get(position).getDiscussId()));

	}

	protected void onPraiseResult(Integer result) {
		// This calls AsyncTask's own onPostExecute, which does nothing.
		super.onPostExecute(result);
		// Only status 1 touches local state; any other status shows a toast and changes nothing.
		if (result == 1) {
			int praiseCounts = discussList.get(position).getPraiseCount();
			// One request toggles both ways, so a nonzero isPraise means this call removed the
			// praise. Example: count 3 with isPraise 1 becomes count 2 with isPraise 0.
			if (discussList.get(position).getIsPraise() != 0) {
				praiseCounts--;

				discussList.get(position).setPraiseCount(praiseCounts);
				discussList.get(position).setIsPraise(0);
				// pList is iterated without a null check, so the discussion's praise list must be
				// non-null whenever isPraise is set.
				List<PraiseList> pList = discussList.get(position)
						.getPraiseList();
				// Both ids are fetched, so that one loop can match either user type.
				int userId = LoginSuccessInfo.getInstance(context)
						.getUserInfoId();
				int merchantUserInfoId = LoginSuccessInfo.getInstance(context)
						.getMerchantUserInfoId();
				// && binds tighter than ||, so an entry matches on userInfoId when the type is 0,
				// or on merchantUserInfoId when the type is 1.
				for (PraiseList p : pList) {
					if (p.getUserInfoId() == userId
							&& WkApplication.USER_TYPE == 0
							|| p.getUserInfoId() == merchantUserInfoId
							&& WkApplication.USER_TYPE == 1) {
						pList.remove(p);
						// Breaking right after remove keeps the for-each iterator from throwing
						// ConcurrentModificationException, and removes only one entry.
						break;
					}
				}

				// 取消点赞操作日志
				ActionLogger.log(context, source, 6,
						discussList.get(position).getDiscussId(), 22, 0);
			} else {
				// Example: count 3 with isPraise 0 becomes count 4 with isPraise 1.
				praiseCounts++;

				discussList.get(position).setPraiseCount(praiseCounts);
				discussList.get(position).setIsPraise(1);

				SharedPreferences preferences = PreferenceUtil.getPreferences(context);
				// USER_TYPE 1 fills the entry from the merchant preference keys and any other
				// value from the personal ones; a missing key yields an empty string.
				PraiseList praiseList = new PraiseList();
				// 判断用户性质
				if (WkApplication.USER_TYPE == 1) {
					praiseList.setHeadImage(preferences.getString(
							"merchant_logo", ""));
					praiseList.setName(preferences.getString(
							"merchant_name", ""));
					praiseList.setUserInfoId(LoginSuccessInfo.getInstance(
							context).getMerchantUserInfoId());
				} else {
					praiseList.setHeadImage(preferences.getString(
							"user_headUrl", ""));
					praiseList.setName(preferences.getString(
							"user_nickname", ""));
					praiseList.setUserInfoId(LoginSuccessInfo.getInstance(
							context).getUserInfoId());
				}
				// The new entry records USER_TYPE, which matches the id chosen just above.
				praiseList.setUserType(WkApplication.USER_TYPE);
				// As in the removal branch, the praise list must be non-null for this insert.
				List<PraiseList> pList = discussList.get(position)
						.getPraiseList();
				// Index 0 puts the current user at the head of the praise list.
				pList.add(0, praiseList);

				// 点赞操作日志
				ActionLogger.log(context, source, 6,
						discussList.get(position).getDiscussId(), 22, 1);
			}
			// The icon must be chosen after the toggle above, since it reads the new isPraise.
			if (discussList.get(position).getIsPraise() == 0) {// 如果改变之后点赞状态为未点赞，即为取消点赞
				praiseImage.setImageResource(R.drawable.prcl_image_unclick);
			} else {
				praiseImage.setImageResource(R.drawable.prcl_image_click);
			}

			// Message 200 is sent only after a successful toggle.
			handler.sendEmptyMessage(200);
		} else {
			// On failure the handler receives no message.
			DialogUtil.showToast(context, "提交失败");
		}
	}

}
