/*
 * Runs one field submission of MerchantInfoActivity off the main thread, then passes the returned
 * status back to the activity along with the index that was submitted.
 */
package com.talridex.merchant;

import com.talridex.entity.StatusInfo;

/**
 * 修改商户资料的一项: posts the field chosen by index (3 address, 4 name, 5 industry, 8 intro,
 * 9 opening hours, 10 merchant phone) and hands the result to MerchantInfoActivity.
 */
class MerchantInfoUpdateTask implements Runnable {
	final MerchantInfoActivity activity;
	private final int index;

	MerchantInfoUpdateTask(MerchantInfoActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void run() {
		StatusInfo statusInfo = activity.submitField(index);
		// resultKind is set before handleStatus runs, so it already names the submitted field when
		// the status is handled.
		activity.resultKind = index;
		activity.handleStatus(statusInfo);
	}
}
