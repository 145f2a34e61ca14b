/*
 * Worker task that runs one page of the add-friend user search. It turns each hit into a Content
 * row with display name, avatar URL, ids, jid and contact type, then posts handler message 0.
 * pageIndex goes up by one on each run, so repeated runs fetch the next pages for the same
 * keyword.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;
import com.talridex.entity.Content;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.UserSearchApi;

import java.util.ArrayList;
import java.util.List;

class SearchFriendsTask implements Runnable {
	final AddFriendActivity activity;

	SearchFriendsTask(AddFriendActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
	    // Type 0, and the page's first row pageIndex*20 (pages of 20); the post-increment
	    // advances pageIndex; for example page 0 asks for rows 0 to 20.
	    activity.searchData =  UserSearchApi.searchUser(activity.context
				,activity.keyword,0,activity.pageIndex++ * 20);
	    // contents starts empty, so a result with no users gives an empty list. A null searchData
	    // sets contents to null instead, so that case stays distinct from an empty result.
	    activity.contents = new ArrayList<Content>();
	    
	    if(activity.searchData == null){
	    	activity.contents = null;
        }else{
            List<WkUserInfo> list = activity.searchData.getList();
            if(list == null || list.isEmpty()){
            	
            }else{
            	for(WkUserInfo wkUserInfo : list){
            			// Each user id is turned into a jid, and that jid is used both for the
            			// display name and for the check against existing contacts.
            			String jid = StringUtil.resolveName(activity.context,wkUserInfo.getUserId()+"");
            			String showName = ImDataCache.getDisplayName(wkUserInfo, jid);

            			int checkType = ImDataCache.checkContactType(activity.context, jid);
            			
            			activity.contents.add(new Content(null,showName,
            					wkUserInfo.getHeadUrl(), wkUserInfo.getUserId(), wkUserInfo.getUserInfoId(),
            					jid,checkType));
            	}
            }
        }
    	activity.handler.sendEmptyMessage(0);
    }
}
