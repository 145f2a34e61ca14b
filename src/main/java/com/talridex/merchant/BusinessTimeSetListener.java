/*
 * Writes the time chosen in a TimePickerDialog into the activity's business-hours start or end
 * field, picked by activity.requestType: 3 for start, 4 for end, and any other value does nothing.
 * Times are zero-padded to HH:mm. When the opposite field already holds a time, both are passed to
 * DateUtils.isTimeStringInRange. On a true result the opposite field is cleared and a toast is
 * shown, while the chosen time is still written.
 */
package com.talridex.merchant;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 商家营业时间设置监听类
 * 
 * 
 */
class BusinessTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private MerchantSubmitInfoActivity activity;

	/**
	 * 商家营业时间设置监听类构造方法.
	 * 
	 * @param merSubInfoActivity
	 */
	BusinessTimeSetListener(MerchantSubmitInfoActivity merSubInfoActivity) {
		this.activity = merSubInfoActivity;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		if (activity.requestType == 3) {
			// 开始时间
			if (!StringUtil.isEmpty(activity.openHoursEndText.getText()
					.toString())) {
				// For hourOfDay 9 and minute 5 this builds "09:05".
				String startTime = "" + (String.format("%02d", hourOfDay))
						+ ":" + (String.format("%02d", minute));
				// 获取开始与结束时间的判断结果
				boolean isValid = DateUtils.isTimeStringInRange(startTime,
						activity.openHoursEndText.getText().toString());
				// 判断开始时间与前一个结束时间是否合法
				if (isValid) {
					activity.openHoursEndText.setText("");
					DialogUtil
							.showToast(
									activity.context,
									"营业结束时间不能早于开始时间");
				}
				activity.openHoursStartText.setText(startTime);
			} else {
				// With no end time there is nothing to compare, so the start is written directly.
				activity.openHoursStartText.setText(""
						+ (String.format("%02d", hourOfDay)) + ":"
						+ (String.format("%02d", minute)));
			}

		} else if (activity.requestType == 4) {
			// 结束时间
			if (!StringUtil.isEmpty(activity.openHoursStartText.getText()
					.toString())) {
				String endTime = "" + (String.format("%02d", hourOfDay)) + ":"
						+ (String.format("%02d", minute));
				// 获取开始与结束时间的判断结果
				boolean isValid = DateUtils.isTimeStringInRange(
						activity.openHoursStartText.getText().toString(),
						endTime);
				// Mirrors the start branch, except that the start field is the one cleared on a
				// true result.
				if (isValid) {
					activity.openHoursStartText.setText("");
					DialogUtil
							.showToast(
									activity.context,
									"营业结束时间不能早于开始时间");
				}
				activity.openHoursEndText.setText(endTime);
			} else {
				activity.openHoursEndText.setText(""
						+ (String.format("%02d", hourOfDay)) + ":"
						+ (String.format("%02d", minute)));
			}

		}
	}

}
