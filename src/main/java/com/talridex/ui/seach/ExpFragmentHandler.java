/*
 * Applies, on the fragment's handler thread, each message it knows to the experience search
 * fragment's UI. Workers report loads (21 first page, 20 more pages, 28 failure), deletes (5),
 * collects (26 and 38) and errors (24); item actions arrive as 23, 29, 33, 35 and 39 carrying a
 * list position. Several cases share fragment.itemPosition: an action case stores it and a later
 * result case reads it, so each result acts on whichever row the last action stored.
 */
package com.talridex.ui.seach;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.ReportActivity;
import com.talridex.adapter.SeachExpAdapter;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.entity.WkSubmitShareCollectInfo;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;

class ExpFragmentHandler extends Handler{

	/**final一个参数被引用*/
	final SeachExpFragment fragment;
	
	ExpFragmentHandler(SeachExpFragment seachExpFragment) {
		fragment = seachExpFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message first dismisses a showing progress dialog, including the one case 35 opens
		// for a delete.
		if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 21:
                fragment.finishLoading();
                fragment.checkEmptyState(fragment.experienceList);
                fragment.setLoadMoreState(fragment.experienceList);
                // The first page builds a new adapter over experienceList, handed this fragment's
                // handler, so earlier rows are replaced rather than merged.
                fragment.adapter = new SeachExpAdapter(fragment.context, SeachExpFragment.class.getSimpleName(), fragment.experienceList,
                        fragment.imageLoader, fragment.contentType, fragment.handler);
                fragment.listView.setAdapter(fragment.adapter);
                break;
            case 20:
                fragment.finishLoading();
                // Later pages are appended to the adapter that case 21 created, so a first page
                // must have loaded before this case runs.
                fragment.setLoadMoreState(fragment.moreList);
                fragment.adapter.addView(fragment.moreList);
                fragment.adapter.notifyDataSetChanged();
                break;
            case 5:
                // The stored experience count is lowered by one and committed, e.g. 7 becomes 6.
                // The log call reads the experience id before remove, because removing shifts the
                // next item into itemPosition.
                fragment.preferencesEditor.putInt("user_experienceCount", fragment.preferences.getInt("user_experienceCount", 0) - 1);
		        fragment.preferencesEditor.commit(); //更新用户模块内容
                DialogUtil.showToast(fragment.context, "删除成功");
                ActionLogger.notifyAction(fragment.context, SeachExpFragment.class.getSimpleName(), 1, fragment.experienceList.get(fragment.itemPosition).getExperienceId(), 35, 0);
                fragment.experienceList.remove(fragment.itemPosition);
                fragment.adapter.notifyDataSetChanged();
                fragment.showEmptyState(2);
                fragment.itemPosition = 0;
                break;
            case 28:
                fragment.finishLoading();
                // A load failure shows empty state 1 and toasts the message only when it is not
                // empty; case 24 below toasts without touching the list.
                fragment.showEmptyState(1);
                if(StringUtil.isNotEmpty(msg.obj)){
                	String errorMessage = (String) msg.obj;
                	DialogUtil.showToast(fragment.context, errorMessage);
                }
                break;
            case 24:
                if(StringUtil.isNotEmpty(msg.obj)){
            		String errorMessage = (String) msg.obj;
            		DialogUtil.showToast(fragment.context, errorMessage);
            	}
                break;
            case 26:
                DialogUtil.showToast(fragment.context, "收藏成功");
                // Collect and cancel results (26 and 38) flip isCollect on the row chosen by the
                // earlier item action and log action 23 with value 1 or 0.
                fragment.experienceList.get(fragment.itemPosition).setIsCollect(1);
                fragment.adapter.notifyDataSetChanged();
                ActionLogger.notifyAction(fragment.context, SeachExpFragment.class.getSimpleName(), 1, fragment.experienceList.get(fragment.itemPosition).getExperienceId(), 23, 1);
                break;
            case 38:
                DialogUtil.showToast(fragment.context, "取消成功");
                fragment.experienceList.get(fragment.itemPosition).setIsCollect(0);
                fragment.adapter.notifyDataSetChanged();
                ActionLogger.notifyAction(fragment.context, SeachExpFragment.class.getSimpleName(), 1, fragment.experienceList.get(fragment.itemPosition).getExperienceId(), 23, 0);
                break;
            case 23:
            	// A collect tap stores its position from obj and hands it to onCollectClick with
            	// argument 2.
            	fragment.itemPosition = (Integer) msg.obj;
                fragment.onCollectClick(fragment.itemPosition,2);
                break;
            case 35:
            	// Unlike the other item actions, the delete position arrives in arg1, not obj. The
            	// progress dialog is shown before fragment.updateTask starts on a new thread, so
            	// the reply's message closes it through the check at the top.
            	fragment.itemPosition = msg.arg1;
            	fragment.progressDialog = DialogUtil.showProgressDialog(fragment.context, fragment.progressDialog, "正在删除");
            	new Thread(fragment.updateTask).start();
                break;
            case 29:
            	fragment.itemPosition = (Integer)msg.obj;
            	// The share image is the first image URL; when the list is null or empty, or its
            	// first entry is empty, the video cover URL is used instead.
            	String imageWxUrl = "";
        		if(fragment.experienceList.get(fragment.itemPosition).getImageUrl() == null
        				|| fragment.experienceList.get(fragment.itemPosition).getImageUrl().size() == 0){
        			imageWxUrl = "";
        		}else{
        			imageWxUrl = fragment.experienceList.get(fragment.itemPosition).getImageUrl().get(0);
        		}
        		if(StringUtil.isEmpty(imageWxUrl)){
        			imageWxUrl = fragment.experienceList.get(fragment.itemPosition).getVideoImageUrl();
        		}
            	
            	// The share info carries the logged-in user id together with this experience's
            	// fields and author id; the dialog is kept in loadHelper.
            	WkSubmitShareCollectInfo info = new WkSubmitShareCollectInfo(
						LoginSuccessInfo.getInstance(
								fragment.context).getUserInfoId(), 1,
								fragment.experienceList.get(fragment.itemPosition).getExperienceId(), 
								imageWxUrl, fragment.experienceList.get(fragment.itemPosition).getShortUrl(), 
								fragment.experienceList.get(fragment.itemPosition).getContent(), 1,
								fragment.experienceList.get(fragment.itemPosition).getUserName(),
								fragment.experienceList.get(fragment.itemPosition).getTitle(),
								fragment.experienceList.get(fragment.itemPosition).getUserInfoId());
            	fragment.loadHelper = new ShareDialog(fragment.context, info, fragment.experienceList.get(fragment.itemPosition).getUrl(), null, fragment.handler, fragment.itemPosition);
            	break;
            case 33:
            	fragment.itemPosition = (Integer)msg.obj;
            	// With no comments yet, the tap opens the comment editor for type 1 and this
            	// experience id; otherwise the comment list opens with the whole item as "data".
            	if(fragment.experienceList.get(fragment.itemPosition).getCommentCount() == 0){
            		Intent intent1 = new Intent(fragment.context, CommentActivity.class);
            		intent1.putExtra("type", 1);
            		intent1.putExtra("typeId", fragment.experienceList.get(fragment.itemPosition).getExperienceId());
            		fragment.startActivity(intent1);
            	}else{
            		Intent intent = new Intent(fragment.context, CommentListActivity.class);
            		intent.putExtra("data",  fragment.experienceList.get(fragment.itemPosition));
            		fragment.startActivity(intent);
            	}
        		break;
        	case 39:
        		// A report reads its position from obj and fills a complaint of type 1 naming the
        		// author; the first image is attached only when the item has one.
        		int position = (int) msg.obj;
        		
        		if(fragment.experienceList.get(position) != null){
        			WkSubmitComplaintInfo complaintInfo = new WkSubmitComplaintInfo();
        			complaintInfo.setBeInformerUserInfoId(fragment.experienceList.get(position).getUserInfoId());
        			complaintInfo.setType(1);
                	complaintInfo.setTypeId(fragment.experienceList.get(position).getExperienceId());
                	Intent intent = new Intent(fragment.context, ReportActivity.class);
                	intent.putExtra("info", complaintInfo);
                	intent.putExtra("name",fragment.experienceList.get(position).getUserName());
                	if(fragment.experienceList.get(position).getImageUrl() != null 
                			&&fragment.experienceList.get(position).getImageUrl().size() > 0){
                		intent.putExtra("image",fragment.experienceList.get(position).getImageUrl().get(0));
                	}
                	intent.putExtra("content", fragment.experienceList.get(position).getContent());
                	fragment.startActivity(intent);
        		}
            	break;
            case 200:
            	// Message 200 only redraws the adapter's rows; it is sent after the list has been
            	// changed in place.
            	fragment.adapter.notifyDataSetChanged();
            	break;
            default:
                break;
        }
	}
	
	

}
