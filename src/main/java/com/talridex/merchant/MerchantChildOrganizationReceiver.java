/*
 * Listens for two broadcasts that keep the organization screen current. refresh_new_item asks the
 * handler to reload (202) when its selectDept or deptMain extra has the same dept id as the
 * activity's deptMain. refresh_old_item_auth replaces the permission list of one loaded item and
 * asks for a redraw (200).
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData.Dept;

import java.util.ArrayList;

/**
 * 本机构广播接收器
 *
 */
class MerchantChildOrganizationReceiver extends BroadcastReceiver {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationReceiver(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("refresh_new_item")) {
            if (intent != null) {
                int deptId = activity.deptMain.getDeptId();
                Dept deptMain = intent.getParcelableExtra("selectDept");
                Dept deptMain1 = intent.getParcelableExtra("deptMain");
                if ((deptMain != null && deptMain.getDeptId() == deptId) || (deptMain1 != null && deptMain1.getDeptId() == deptId)) {
                    activity.handler.sendEmptyMessage(202);
                }
            }
        } else if (action.equals("refresh_old_item_auth")) {
            int id = intent.getIntExtra("id", 0);
            int type = intent.getIntExtra("type", 0);
            // The list is stored into the item as received; id 0 or a missing list leaves every
            // item unchanged.
            ArrayList auths = intent.getParcelableArrayListExtra("newAuths");
            if (id > 0 && auths != null) {
                for (OrganizationItem item : activity.items) {
                    // Type 0 matches a department by item id and type 1 matches an employee by
                    // user id; the loop stops at the first match, so at most one item changes.
                    if (type == 0 && item.getId() == id) {
                        item.setList(auths);
                        activity.handler.sendEmptyMessage(200);
                        break;
                    } else if (type == 1 && item.getUserId() == id) {
                        item.setList(auths);
                        activity.handler.sendEmptyMessage(200);
                        break;
                    }
                }
            }
        }

    }
}
