/*
 * Runs on the Handler's looper and applies the results of the fans fragment's background work to
 * its views and shared fields. Worker code fills fields such as fansList, moreFans and groupMap,
 * then sends a message. Each what code picks a branch that dismisses the dialog, updates the
 * reminder and load-more state, rebuilds or notifies the adapter, or shows a toast. A successful
 * removal also calls fetchFansData again, so a later message re-renders the list.
 */
package com.talridex.merchant;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.talridex.adapter.MerchantFansAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKReturnFansGroupData;
import com.talridex.entity.WKReturnFansListData;
import com.talridex.entity.WKReturnFansListData.FansList;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import com.talridex.activity.R;

/**
 * 处理器
 */
class FansFragmentHandler extends Handler {
	final MerchantFansFragment fragment;

	FansFragmentHandler(MerchantFansFragment merchantFansFragment) {
		this.fragment = merchantFansFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21: // 初始化数据成功
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
			// A null list is replaced by an empty one, so the reminder, the load-more check and
			// the new adapter below all receive a list.
			if (fragment.fansList == null) {
				fragment.fansList = new ArrayList<WKReturnFansListData.FansList>();
			}
			
			fragment.refreshReminder(fragment.fansList);
			fragment.updateCanLoadMore(fragment.fansList);
			fragment.finishLoading();
			// The adapter is rebuilt rather than notified, so the list view shows the fansList
			// object the fragment holds now.
			fragment.adapter = new MerchantFansAdapter(fragment.context, fragment.listView, fragment.fansList, fragment.handler);
			fragment.listView.setAdapter(fragment.adapter);
			break;
		// Load failure: the current list stays, updateReminder(1) is called, and non-empty text in
		// obj is shown as a toast.
		case 28:
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
			fragment.finishLoading();
			fragment.updateCanLoadMore(fragment.fansList);
			fragment.updateReminder(1);
			if (StringUtil.isNotEmpty(msg.obj)) {
				String str = (String) msg.obj;
				DialogUtil.showToast(fragment.context, str);
			}
			break;
		case 3: // 获取分组列表成功，加载list
			// The popup is set up on the title bar with offsets of 50dp and -8dp and a width of
			// two thirds of the screen; for example, 1080px gives 1080 * 2 / 3 = 720px.
			fragment.groupSpinner.initPopup(fragment.titleBarView, CommonUtils.dpToPx(fragment.context, 50.0F), -CommonUtils.dpToPx(fragment.context, 8.0F), (fragment.screenWidth * 2 / 3), LayoutParams.WRAP_CONTENT);
			fragment.updateSpinner();
			// The count of the group keyed "全部粉丝" is committed to preferences as
			// merchant_fanscount before the main fragment's header is refreshed.
			if (fragment.groupMap.get("全部粉丝") != null) {
				SharedPreferences.Editor editor = PreferenceUtil.getEditor(fragment.context);
				editor.putInt("merchant_fanscount", ((WKReturnFansGroupData.FansGroup)fragment.groupMap.get("全部粉丝")).getFansCount());
				editor.commit();
				
				MerchantMainFragment.getInstance().refreshHeader();
			}
			break;
		// Group list failure: an arg1 of 1 adds a network error toast, and the spinner label falls
		// back to a count of zero.
		case 4:
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
			if (msg.arg1 == 1) {
				DialogUtil.showToast(fragment.context, "网络连接出错");
			}
			fragment.groupSpinner.setText("粉丝(0)");
			break;
		case 5:
			// arg1 1 with the item in obj removes it from fansList by equals. An emptied list
			// resets the filter to all fans (group -1) and refetches with true; otherwise it
			// refetches with false. arg1 2 only shows a failure toast.
			if (msg.arg1 == 1) {
				if (msg.obj != null) {
					WKReturnFansListData.FansList fansItem = (FansList) msg.obj;
					fragment.fansList.remove(fansItem);
					fragment.refreshReminder(fragment.fansList);
					fragment.updateCanLoadMore(fragment.fansList);
					DialogUtil.showToast(fragment.context, "移除成功");
					if (fragment.fansList.size() == 0) {
						fragment.selectedGroupId = -1;
						fragment.allFansLabel = "全部粉丝";
						fragment.fetchFansData(true);
					} else {
						fragment.fetchFansData(false);
					}
					fragment.adapter.notifyDataSetChanged();
				}
			} else if (msg.arg1 == 2) {
				DialogUtil.showToast(fragment.context, "移除失败，请重试");
			}
			break;
		case 6:
			// Moving a fan needs permission 1603; without it only a toast is shown and the group
			// dialog is never opened.
			if (!LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(fragment.context, 1603)) {
				DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.no_permission));
				return;
			}
			if (msg.obj != null) {
				WKReturnFansListData.FansList fans = (FansList) msg.obj;
				fragment.showCreateGroupDialog(fans);
			} else {
				DialogUtil.showToast(fragment.context, "移动失败，请刷新后重试");;
			}
			break;
		// Move result from FansMoveRunnable: obj carries the toast text, and the list that the
		// worker may have changed is redrawn.
		case 7:
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
			if (msg.obj != null) {
				DialogUtil.showToast(fragment.context, (String) msg.obj);					
			}
			fragment.refreshReminder(fragment.fansList);
			fragment.updateCanLoadMore(fragment.fansList);
			fragment.adapter.notifyDataSetChanged();
			break;
		// Next page arrived: updateCanLoadMore sees moreFans before it is appended, and it does so
		// even when moreFans is null.
		case 20:
			fragment.finishLoading();
			fragment.updateCanLoadMore(fragment.moreFans);
			if (fragment.moreFans != null) {
				fragment.fansList.addAll(fragment.moreFans);
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 8:
			System.err.println("测试：开始关闭");
			// Hides the fragment's root view.
			fragment.view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
