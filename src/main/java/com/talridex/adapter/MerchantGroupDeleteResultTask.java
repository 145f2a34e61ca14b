/*
 * Reports the result of removing a member. It dismisses the adapter's progress dialog when one
 * exists, then shows a success or failure toast based on the flag given at construction.
 */
package com.talridex.adapter;

import com.talridex.widget.DialogUtil;

/**
 * 提示删除成员的结果
 */
class MerchantGroupDeleteResultTask implements Runnable {

	final MerchantGroupUserAdapter adapter;
	private final boolean success;

	MerchantGroupDeleteResultTask(MerchantGroupUserAdapter adapter, final boolean success) {
		this.adapter = adapter;
		this.success = success;
	}

	@Override
	public void run() {
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
		String message = success ? "移除成功" : "移除失败";
		DialogUtil.showToast(adapter.context, message);
	}

}
