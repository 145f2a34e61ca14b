/*
 * Deletes the fragment's selected experience on a worker thread, using buildDeleteRequest, and
 * tells the fragment's handler the outcome. Message 5 on status code 1 makes the handler lower the
 * stored experience count and drop the row at itemPosition; a missing reply or any other code
 * sends 24 with an error text for a toast.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExpDeleteTask implements Runnable {

	/**final一个参数被引用*/
	final SeachExpFragment fragment;
	
	ExpDeleteTask(SeachExpFragment seachExpFragment) {
		fragment = seachExpFragment;
	}

	@Override
	public void run() {
		StatusInfo status = WkApi.postAndParse(fragment.context,"experience/experience_deleteExperience.do",
	    		fragment.buildDeleteRequest(), StatusInfo.class);
	    handleDeleteResult(status);
	}
	
	 private void handleDeleteResult(StatusInfo status) {
	    	
	    	if (status != null) {
	            if (WkApi.getStatusCode(status) == 1) {
	            	fragment.handler.sendEmptyMessage(5);
	            } else {
	                Message msg = new Message();
	                msg.what = 24;
	                msg.obj = WkApi.getErrorMessage(fragment.context, status);
	                fragment.handler.sendMessage(msg);
	            }
	        } else {
	            Message msg = new Message();
	            msg.what = 24;
	            msg.obj = WkApi.getErrorMessage(fragment.context, null);
	            fragment.handler.sendMessage(msg);
	        }
	    }

}
