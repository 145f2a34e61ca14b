/*
 * Runnable that calls MerchantNewSubmitInfoActivity's uploadLogoAndSubmit, so that
 * upload-then-submit work runs on the thread executing the task.
 */
package com.talridex.merchant;

/**
 * 初始化请求信息的线程任务
 */
class SubmitInfoSubmitTask implements Runnable {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 初始化线程任务构造方法
	 * 
	 * @param parentActivity
	 */
	SubmitInfoSubmitTask(MerchantNewSubmitInfoActivity parentActivity) {
		this.activity = parentActivity;
	}

	/**
	 * Runs uploadLogo on the calling thread, which is the worker thread when submitted to an
	 * executor.
	 */
	@Override
	public void run() {
		activity.uploadLogoAndSubmit();
	}
}
