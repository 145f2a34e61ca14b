/*
 * Turns numbered messages into updates of the AttenMerchantListActivity it wraps, reading and
 * writing that activity's fields directly. Every message first stops loading, then its what code
 * picks the action: 3 starts a task for a tapped row, 4 removes that row, 20 and 21 show more or
 * first results, 25 saves user info and 28 shows an error. Case 3 must run before 4, because 4
 * removes the row index that 3 stored.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.adapter.AttenMerchantListAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnAttentionMerchantListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 处理消息
 */
class AttenMerchantListHandler extends Handler {

    final AttenMerchantListActivity activity;

    AttenMerchantListHandler(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is called before the switch, so even codes with no case end the loading state.
        activity.stopLoading();
        WkReturnAttentionMerchantListData.AttentionMerchantListData merchant;
        switch (msg.what) {
            case 3:// 记录点击位置并启动任务
                // msg.obj must be an Integer row index; pageNo keeps it for case 4, and pageSize
                // keeps that row's merchant id, both set before the thread starts.
                activity.pageNo = (Integer) msg.obj;
                merchant = (WkReturnAttentionMerchantListData.AttentionMerchantListData) activity.merchants.get(activity.pageNo);
                activity.pageSize = merchant.getMerchantId();
                new Thread(activity.extraTask).start();
                break;
            case 4:// 取消关注成功
                // 移除对应的商家
                activity.merchants.remove(activity.pageNo);
                //重新更新尾部状态
                activity.updateFooter(activity.merchants);
                activity.adapter.notifyDataSetChanged();
                // Reads the stored follow count, 0 when the key is absent, lowers it by one and
                // commits it synchronously.
                int count = activity.preferences.getInt("user_followCount", 0);
                activity.editor.putInt("user_followCount", --count);
                activity.editor.commit();
                DialogUtil.showToast(activity, "取消关注");
                break;
            case 20: // 展示更多数据
                activity.updateFooter(activity.moreMerchants);
                activity.adapter.addList(activity.moreMerchants);
                activity.adapter.notifyDataSetChanged();
                break;
            case 21: // 展示关注商家列表
                activity.updateEmptyView(2);
                //更新尾部
                activity.updateFooter(activity.merchants);
                // A new adapter is built over merchants and given this handler, replacing any
                // earlier adapter on the list.
                activity.adapter = new AttenMerchantListAdapter(activity, activity.merchants,
                        activity.imageLoader, activity.handler);
                activity.listView.setAdapter(activity.adapter);
                break;
            case 25:// 保存用户信息
                LoginUserActivity.saveUserInfo(activity, activity.userInfo, LoginSuccessInfo.getInstance(activity)
                                                                                       .getUserType(),
                        LoginSuccessInfo.getInstance(activity).getStatus());
                break;
            case 28:
                // The empty view and footer change only when a list exists; the toast shows only
                // when msg.obj holds text.
                if (activity.merchants != null) {
                    activity.updateEmptyView(1);
                    activity.updateFooter(activity.merchants);
                }
                if (StringUtil.hasValue(msg.obj)) {
                    String errorMsg = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMsg);
                }
                break;
        }
    }

}
