/*
 * Turns broadcasts to the organization fragment into messages for its handler. A
 * "refresh_new_item" broadcast carrying a department posts message 202. A "refresh_old_item_auth"
 * broadcast replaces the authority list of the first item whose id or user id equals the given id,
 * then posts message 200 so the fragment redraws.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData;

import java.util.ArrayList;

/*
 * Receives broadcasts asking the organization list to refresh after a new item
 * was added or the authorities of an item were changed
 */
class OrganizationRefreshReceiver extends BroadcastReceiver {
	final MerchantOrganizationFragment fragment;
	
	OrganizationRefreshReceiver(MerchantOrganizationFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("refresh_new_item")) {
        	if (intent == null) {
				return;
			}
        	WkReturnDeptListData.Dept selectDept = null;
        	WkReturnDeptListData.Dept deptMain =  null;//记录主部门
        	selectDept = intent.getParcelableExtra("selectDept");
        	deptMain =  intent.getParcelableExtra("deptMain");
        	if ((selectDept != null && selectDept.getDeptId() == deptMain.getDeptId())
        			|| (deptMain != null && deptMain.getDeptId() == deptMain.getDeptId())) {
        		fragment.handler.sendEmptyMessage(202);
        	}
        } else if (action.equals("refresh_old_item_auth")) {
        	// The type extra picks the matching key: 0 compares the item's id and 1 compares its
        	// user id. Any other type leaves every item untouched.
        	int id = intent.getIntExtra("id", 0);
        	int type = intent.getIntExtra("type", 0);
        	ArrayList newAuths = intent.getParcelableArrayListExtra("newAuths");
        	// Missing extras default to 0, so an absent or non-positive id ends here, and so does
        	// an absent authority list.
        	if (id <= 0) {
				return;
			}
        	if (newAuths == null) {
        		return;
        	}

        	// The list is changed in place, and the loop returns at the first match. For example,
        	// with id 7 and type 1, only the first item whose user id is 7 gets the new list, and
        	// later duplicates keep their old ones.
        	for (OrganizationItem item : fragment.items) {
        		if (type == 0) {
        			if (item.getId() == id) {
            			item.setList(newAuths);
            			fragment.handler.sendEmptyMessage(200);
            			return;
            		}
				} else if (type == 1) {
					if (item.getUserId() == id) {
            			item.setList(newAuths);
            			fragment.handler.sendEmptyMessage(200);
            			return;
					}
				}
        	}
        }

    }
}
