/*
 * Opens the detail screen for a tapped organization row. The entry at position in the adapter's
 * listDatas is read as an OrganizationItem. Type 0 is rebuilt as a Dept and opens
 * MerchantChildOrganizationActivity. Type 1 is rebuilt as an Employee and opens
 * MerchantEmployeeInfoActivity together with the adapter's deptMain. Rows that are null, lack a
 * positive id or have an empty name get a toast instead.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.entity.WkReturnEmployeeListData.Employee;
import com.talridex.merchant.MerchantChildOrganizationActivity;
import com.talridex.merchant.MerchantEmployeeInfoActivity;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class MerchantOrganizationItemClickListener implements View.OnClickListener {
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationItemClickListener(MerchantOrganizationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // listDatas must hold an OrganizationItem at this index, or the cast throws
        // ClassCastException.
        OrganizationItem item = (OrganizationItem) adapter.listDatas.get(position);
        if (item != null && item.getId() > 0 && !StringUtil.isEmpty(item.getName())) {
            // A valid item whose type is neither 0 nor 1 matches no branch, so the tap does
            // nothing and shows no toast.
            if (item.getType() == 0) {
                Dept dept = new Dept(item.getId(), item.getName(), item.getImageUrl(), item.getCreateTime(),
                        item.getList());
                Intent intent = new Intent(adapter.context, MerchantChildOrganizationActivity.class);
                intent.putExtra("deptMain", dept);
                adapter.context.startActivity(intent);
            } else if (item.getType() == 1) {
                Employee employee = new Employee(item.getId(), item.getUserId(), item.getPhone(), item.getName(),
                        item.getNickname(), item.getDuty(), item.getImageUrl(), item.getCreateTime(), item.getList());
                Intent intent = new Intent(adapter.context, MerchantEmployeeInfoActivity.class);
                // The employee screen gets the adapter's deptMain under "deptMain" and the rebuilt
                // employee under "data"; for example, an item with id 7, type 1 and a name opens
                // this screen.
                intent.putExtra("deptMain", adapter.deptMain);
                intent.putExtra("data", employee);
                adapter.context.startActivity(intent);
            }
        } else
            DialogUtil.showToast(adapter.context, adapter.context.getString(R.string.info_is_empty));
    }
}
