/*
 * Handles the confirm button of the open hours dialog. It reads start and end times from two time
 * pickers and rejects the pair when DateUtils.isInTimeRange returns true. Otherwise it formats the
 * range and submits it on a new thread if validateOpenHours accepts it against the shown hours.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.DateUtils;
import com.talridex.widget.DialogUtil;

/**
 * 营业时间输入框的确认按钮 
 * 
 */
class OpenHoursConfirmListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	OpenHoursConfirmListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final int beginHour = activity.startTimePicker.getCurrentHour();
		final int beginMinute = activity.startTimePicker.getCurrentMinute();
		final int endHour = activity.endTimePicker.getCurrentHour();
		final int endMinute = activity.endTimePicker.getCurrentMinute();
		// A true result only shows the end-before-start toast and leaves the dialog open.
		if(DateUtils.isInTimeRange(beginHour, beginMinute, endHour, endMinute)){
			DialogUtil.showToast(activity.context, "营业结束时间不能早于开始时间");
		}else{
			activity.dialog.dismiss();
			// Each part is padded to two digits, e.g. 9:05 to 18:30 becomes "09:05-18:30".
			activity.newOpenHours = String.format("%02d", beginHour) + ":" + String.format("%02d", beginMinute)
					+ "-" + String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
			if(activity.validateOpenHours(activity.newOpenHours, activity.openHoursText.getText().toString())) {
				activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
				new Thread(activity.openHoursSubmitTask).start();
			}
		}
	}
}
