/*
 * Wraps MerchantUpdateActivity's uploadImage call in a Runnable, so it runs on whichever thread
 * executes the task.
 */
package com.talridex.merchant;

/** 异步执行任务：上传活动照片 **/
	class MerchantUpdateUploadTask implements Runnable {
		
		MerchantUpdateActivity activity;
		
		MerchantUpdateUploadTask(MerchantUpdateActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void run() {
			// 上传图片
			activity.uploadImage();
		}
	}
