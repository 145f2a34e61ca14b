/*
 * Runs on the fragment's UI thread and handles the result and click messages for the experience
 * list. Load results arrive as 20, 21 and 28, and collect results arrive as 26, 38 and 24. The
 * adapter built in case 21 receives this handler, and messages 33, 23, 29 and 39 carry a row
 * position in msg.obj. fragment.pageCount links a click to its later result: 33 and 23 store the
 * position that 32, 26 and 38 then update.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ReportActivity;
import com.talridex.adapter.NewFriendInfoExpAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

import java.io.Serializable;

/**
 * 处理经历列表的消息
 */
class NewFriendInfoExpHandler extends Handler {
	final NewFriendInfoExpFragment fragment;

	NewFriendInfoExpHandler(NewFriendInfoExpFragment f){fragment = f;}

	@Override
    public void handleMessage(Message msg) {
        // Every message, not only a load result, first dismisses the progress dialog and stops the
        // loading indicator.
        if(fragment.progressDialog!=null){
            fragment.progressDialog.dismiss();
        }
        fragment.stopLoading();
        switch(msg.what){
            case 20:// 加载更多完成
                // An empty or null next page appends nothing, but that page is still passed to
                // updateLoadMoreState.
                if(fragment.nextPageList!=null && fragment.nextPageList.size()>0){
                    fragment.experiences.addAll(fragment.nextPageList);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.updateLoadMoreState(fragment.nextPageList);
                break;
            case 21:// 刷新完成
                fragment.updateEmptyView(2);
                fragment.updateLoadMoreState(fragment.experiences);
                // A refresh replaces the adapter rather than notifying it, binding a new one to
                // the current experiences list and this handler.
                fragment.adapter = new NewFriendInfoExpAdapter(fragment.activityContext,NewFriendInfoExpFragment.class.getSimpleName(),fragment.experiences, fragment.handler,1);
                fragment.listView.setAdapter(fragment.adapter);
                break;
            case 28:// 请求出错
                // State 1 is the error form of the empty view, and the toast is shown only when
                // the message carries text.
                fragment.updateEmptyView(1);
                fragment.updateLoadMoreState(fragment.experiences);
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(fragment.activityContext, message);
                }
                break;


            /*******************点击列表按钮处理************************/
            case 33:// 评论
                // The position is kept in pageCount so that message 32 can later raise the comment
                // count of this same item.
                fragment.pageCount = (Integer) msg.obj;
                // With no comments yet, the user goes straight to writing one; otherwise the whole
                // item is passed to the comment list.
                if(fragment.experiences.get(fragment.pageCount).getCommentCount()==0){
                    Intent intent = new Intent(fragment.activityContext, CommentActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("typeId",fragment.experiences.get(fragment.pageCount).getExperienceId());
                    fragment.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(fragment.activityContext, CommentListActivity.class);
                    intent.putExtra("data",(Serializable) fragment.experiences.get(fragment.pageCount));
                    fragment.startActivity(intent);

                }
                break;
            case 32: {// 评论完成
                // Relies on pageCount from the last 33; a 32 that arrives before any 33 updates
                // whatever index pageCount holds.
                int commentCount = fragment.experiences.get(fragment.pageCount).getCommentCount();
                fragment.experiences.get(fragment.pageCount).setCommentCount(commentCount + 1);
                fragment.adapter.notifyDataSetChanged();
            }
            break;
            case 23:// 收藏
                fragment.pageCount = (Integer) msg.obj;
                // The position is stored first because the success cases 26 and 38 update the item
                // at pageCount.
                fragment.collectItem(fragment.pageCount,2);
                break;
            case 26:// 收藏成功
                DialogUtil.showToast(fragment.activityContext, "收藏成功");
                // The flag is set only after a success message, and the change is logged with kind
                // 23 and value 1.
                fragment.experiences.get(fragment.pageCount).setIsCollect(1);
                fragment.adapter.notifyDataSetChanged();
                ActionLogger.log(fragment.activityContext, NewFriendInfoExpFragment.class.getSimpleName(),1,fragment.experiences.get(fragment.pageCount).getExperienceId(), 23,1);
                break;
            case 38:// 取消收藏成功
                DialogUtil.showToast(fragment.activityContext, "取消成功");
                // Mirrors case 26 with flag 0 and logged value 0.
                fragment.experiences.get(fragment.pageCount).setIsCollect(0);
                fragment.adapter.notifyDataSetChanged();
                ActionLogger.log(fragment.activityContext, NewFriendInfoExpFragment.class.getSimpleName(),1,fragment.experiences.get(fragment.pageCount).getExperienceId(),23,0);
                break;
            case 24:// 收藏出错
                // A collect error only shows its text; the list and the empty view are left as
                // they are.
                if(StringUtil.isNotEmpty(msg.obj)){
                    String error = (String)msg.obj;
                    DialogUtil.showToast(fragment.activityContext, error);
                }
                break;
            case 200:// 更新列表
                fragment.adapter.notifyDataSetChanged();
                break;
            case 29:// 转发
                int position2 = (Integer) msg.obj;
                String url = "";
                // The share image is the first picture, or the video thumbnail when there is no
                // picture or the first URL is empty.
                if(fragment.experiences.get(position2).getImageUrl()==null || fragment.experiences.get(position2).getImageUrl().size()==0){
                    url = "";
                }
                else{
                    url = fragment.experiences.get(position2).getImageUrl().get(0);
                }
                if(StringUtil.isEmpty(url)){
                    url = fragment.experiences.get(position2).getVideoImageUrl();
                }
                WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(fragment.activityContext).getUserInfoId(), 1, fragment.experiences.get(position2).getExperienceId(), url,
                        fragment.experiences.get(position2).getShortUrl(),
                        fragment.experiences.get(position2).getContent(), 1,
                        fragment.experiences.get(position2).getUserName(),
                        fragment.experiences.get(position2).getTitle(),
                        fragment.experiences.get(position2).getUserInfoId());
                // The dialog receives this handler and the position, and it is stored in
                // refreshHelper.
                fragment.refreshHelper = new ShareDialog(fragment.activityContext, info, fragment.experiences.get(position2).getUrl(), null, fragment.handler, position2);
                break;
            case 39:// 举报用户
                int position1 = (Integer) msg.obj;
                // An item that is null at this position is not reported.
                if(fragment.experiences.get(position1)==null){
                    return;
                }
                WkSubmitComplaintInfo infoReport = new WkSubmitComplaintInfo();
                infoReport.setBeInformerUserInfoId(fragment.experiences.get(position1).getUserInfoId());
                infoReport.setType(1);
                infoReport.setTypeId(fragment.experiences.get(position1).getExperienceId());

                Intent intent = new Intent(fragment.activityContext, ReportActivity.class);
                intent.putExtra("info",infoReport);
                intent.putExtra("name",fragment.experiences.get(position1).getUserName());
                // The image extra is added only when the item has pictures, so the report screen
                // may receive none.
                if(fragment.experiences.get(position1).getImageUrl()!=null && fragment.experiences.get(position1).getImageUrl().size()>0){
                    intent.putExtra("image",fragment.experiences.get(position1).getImageUrl().get(0));
                }
                intent.putExtra("content",fragment.experiences.get(position1).getContent());
                fragment.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
