package com.talridex.merchant;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Writes the time picked in a TimePickerDialog as zero-padded HH:mm. When actionType is 3 it goes
 * into the opening start field, and when it is 4 into the end field. Other actionType values do
 * nothing. Each branch checks the new time against the other field when that field is not empty.
 */
class MerchantTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantTimeSetListener(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker time, int hour, int minute) {
		if (activity.actionType == 3) {
			if (StringUtil.isEmpty(activity.openEndText.getText()
					.toString())) {
				// String.format("%02d") pads each part to two digits, so 9 and 5 become "09:05".
				activity.openStartText.setText(String.format("%02d", hour)
						+ ":" + String.format("%02d", minute));
			} else {
				String strTime = String.format("%02d", hour) + ":"
						+ String.format("%02d", minute);
				// When isTimeStringInRange(newStart, existingEnd) is true, the end field is
				// cleared and a toast shown, but the new start is still written below.
				if (DateUtils.isTimeStringInRange(strTime,
						activity.openEndText.getText().toString())) {
					activity.openEndText.setText("");
					DialogUtil.showToast(activity.context, "营业结束时间不能早于开始时间");
				}
				activity.openStartText.setText(strTime);
			}
		} else if (activity.actionType == 4) {
			if (StringUtil.isEmpty(activity.openStartText.getText()
					.toString())) {
				activity.openEndText.setText(String.format("%02d", hour)
						+ ":" + String.format("%02d", minute));
			} else {
				String strTime = String.format("%02d", hour) + ":"
						+ String.format("%02d", minute);
				// The end field is cleared on conflict and the toast signals it; strTime is only
				// set when there is no conflict.
				if (DateUtils.isTimeStringInRange(activity.openStartText
						.getText().toString(), strTime)) {
					activity.openEndText.setText("");
					DialogUtil.showToast(activity.context, "营业结束时间不能早于开始时间");
					return;
				}
				activity.openEndText.setText(strTime);
			}
		}
	}
}
