/*
 * Reacts to employee broadcasts while the detail screen shows an employee. For
 * refresh_old_item_auth it replaces the shown employee's permissions and redraws authText. This
 * happens only when the broadcast is type 1, its id matches the employee's user id, and it carries
 * a newAuths list.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.R;
import com.talridex.entity.Auth;
import com.talridex.entity.WkReturnEmployeeListData.Employee;

import java.util.ArrayList;

/**
 * 刷新员工数据广播
 */
class EmployeeInfoReceiver extends BroadcastReceiver {

    final MerchantEmployeeInfoActivity activity;

    EmployeeInfoReceiver(MerchantEmployeeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equals("refresh_new_item")) //刷新员工信息
        {
            if (intent != null) {
                Employee oldEmploy = intent.getParcelableExtra("oldEmployee");

                if (oldEmploy != null) {
                    oldEmploy.getEmployeeId();
                    activity.employee.getEmployeeId();
                }

            }
        } else if (action.equals("refresh_old_item_auth")) { //刷新员工权限信息

            int id = intent.getIntExtra("id", 0);
            int type = intent.getIntExtra("type", 0);
            ArrayList<Auth> newAuths = intent.getParcelableArrayListExtra("newAuths");
            // Broadcasts for other users or types are ignored; the default of 0 keeps an intent
            // that lacks these extras from matching type 1.
            if (type == 1 && id == activity.employee.getUserId() && newAuths != null) {
                activity. employee.setAuthList(newAuths);
                if (activity. employee.getAuthList() != null && activity. employee.getAuthList().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (Auth item : activity.employee.getAuthList()
                            ) {
                        // Names are joined with a full-width comma and the trailing one is cut, so
                        // A and B show as A，B.
                        buffer.append(item.getName() + "，");
                    }
                    activity.authText.setText(buffer.substring(0, buffer.length() - 1));
                } else {
                    // An empty permission list shows the no-permission text instead.
                    activity.authText.setText(activity.getString(R.string.no_auth));
                }
            }

        }

    }
}
