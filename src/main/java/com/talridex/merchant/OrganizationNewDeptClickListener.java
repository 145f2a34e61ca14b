/*
 * Opens the new-department screen from the fragment's popup, passing the fragment's main
 * department, only while the connection status type is 3. The popup is dismissed either way, but
 * the other dialog closes only when the screen opens.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.service.ReConnectService;

class OrganizationNewDeptClickListener implements View.OnClickListener {
	final MerchantOrganizationFragment fragment;

	OrganizationNewDeptClickListener(MerchantOrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (ReConnectService.getConnectStatus(fragment.context).getType() == 3) {
			Intent intent = new Intent(fragment.context, MerchantNewDeptActivity.class);
			intent.putExtra("deptMain", fragment.mainDept);
			fragment.startActivity(intent);
			fragment.dialog.dismiss();
		}
		fragment.popupDialog.dismiss();
	}
}
