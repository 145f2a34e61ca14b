/*
 * Runnable wrapper around prepareSubmit; starting it on a new Thread does the submission off the
 * UI thread.
 */
package com.talridex.merchant;

/**
 * Submits the edited merchant info, which is meant for a background thread.
 */
class MerchantAlterInfoSubmitTask implements Runnable {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantAlterInfoSubmitTask(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 提交修改的资料
		activity.prepareSubmit();
	}

}
