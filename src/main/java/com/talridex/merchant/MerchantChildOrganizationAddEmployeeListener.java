/*
 * Opens the new-employee screen with the activity's deptMain as the "deptMain" extra, but only
 * when the connection status type is 3. The action dialog is dismissed on both paths.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.service.ReConnectService;

/**
 * 新建员工监听器
 *
 */
class MerchantChildOrganizationAddEmployeeListener implements View.OnClickListener {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationAddEmployeeListener(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ReConnectService.getConnectStatus(activity.context).getType() == 3) {
            Intent intent = new Intent(activity.context, MerchantNewEmployeeActivity.class);
            intent.putExtra("deptMain", activity.deptMain);
            activity.startActivity(intent);

            activity.progressDialog.dismiss();
        }

        // Outside the check, so the dialog closes even when the connection test fails and no
        // screen is started.
        activity.dialog.dismiss();
    }

}
