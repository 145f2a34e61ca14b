/*
 * Applies contact data prepared by worker tasks to the contact fragment's views, on the looper of
 * the thread that created the handler. LoadContactsTask and the roster tasks post codes here after
 * rebuilding contents, so all view changes happen in this class. Code 0 refills the adapter from
 * fragment.contents, 1 refreshes the new-friend header row and 2 empties the list.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.util.xmpp.NewFriendsHelper;

/**
* 刷新联系人列表界面
*/
class ContactHandler extends Handler {
	final ContactFragment fragment;

	ContactHandler(ContactFragment fragment){
		this.fragment = fragment;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	// The adapter is cleared before adding so a reload replaces the rows instead of
            	// appending them. The footer shows the contact count; for example, 12 contacts
            	// gives "12位联系人".
            	fragment.adapter.clear();
            	fragment.adapter.add(fragment.contents);
            	fragment.footerText.setText(fragment.contents.size()+"位联系人");
            	fragment.footerText.setTextColor(fragment.context.getResources().getColor(R.color.lightgray));
            	fragment.adapter.notifyDataSetChanged();
            	// The progress dialog may never have been created, so it is dismissed only when it
            	// is set.
            	if(fragment.progressDialog !=null)
            		fragment.progressDialog.dismiss();
            	break;
            case 1:
            	// When the new-friend notices are read, the row shows a default avatar (null URI),
            	// the fixed title and no badge. Otherwise it shows the avatar, title and count
            	// stored by NewFriendsHelper.
            	if (NewFriendsHelper.isNewFriendRead(fragment.context))
    			{
    				ImageLoader.getInstance().displayImage(null,fragment.avatarView,fragment.imageOptions);
    				fragment.nameView.setText("新的朋友");
    				fragment.countView.setVisibility(View.GONE);
    			}
    			else
    			{
    				ImageLoader.getInstance().displayImage(NewFriendsHelper.getNewFriendHeadView(fragment.context),fragment.avatarView,fragment.imageOptions);
    				fragment.nameView.setText(NewFriendsHelper.getNewFriendTitle(fragment.context));
    				fragment.countView.setText(NewFriendsHelper.getNewFriendCount(fragment.context) + "");
    				fragment.countView.setVisibility(View.VISIBLE);
    			}
            	fragment.adapter.notifyDataSetChanged();
            	break;
            case 2:
            	fragment.adapter.clear();
            	// Case 2 also clears contents, so the footer always reads 0 here.
            	fragment.contents.clear();
            	fragment.footerText.setText(fragment.contents.size()+"位联系人");
            	fragment.footerText.setTextColor(fragment.context.getResources().getColor(R.color.lightgray));
            	fragment.adapter.notifyDataSetChanged();
            	break;
            default:
                break;
        }
    }
};
