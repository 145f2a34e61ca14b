/*
 * Receives the date-time picker result for MerchantUpdateActivity and writes it into the start or
 * end field, as chosen by the activity's pickerType. An accepted pick is stored in full seconds
 * form in startTime or endTime, while the matching view shows the same text cut at the last colon.
 * A rejected pick shows a toast and clears the view being set.
 */
package com.talridex.merchant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.talridex.util.DateUtils;
import com.talridex.util.OnDateTimeSetListener;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Handles the date-time picker for an activity's start time (pickerType 0) or end time (pickerType
 * 1), keeping start before end and both in the future.
 */
class UpdatePartyTimeCallback implements OnDateTimeSetListener {

	/**
	 * 外部类引用
	 */
	final MerchantUpdateActivity activity;

	/**
	 * 带参构造器
	 */
	UpdatePartyTimeCallback(MerchantUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeSet(Calendar time, Date date, int day, String dayStr,
							  String timeMs, int month, int year, String monthStr, String yearStr,
							  int min, int widthPixels, int heightPixels, int regOffset, String remarkStr) {
		// Times are stored with seconds in startTime/endTime, but the views show them trimmed to
		// minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// pickerType values other than 0 and 1 leave every field unchanged.
		if (activity.pickerType == 0) {
			// A pick that is zero days or fewer from now is rejected and the start field is
			// cleared.
			if (DateUtils.daysBetween(date, new Date()) <= 0) {
				DialogUtil.showToast(activity.context, "活动时间不能早于当前时间");
				// Only the start view is cleared here; startTime is not touched.
				activity.startTimeView.setText("");
			} else {
				activity.startTime = sdf.format(date).toString();

				String curr = sdf.format(date);
				int pos1 = curr.lastIndexOf(":");

				// Cutting at the last colon drops the seconds, e.g. "2020-05-01 14:30:00" becomes
				// "2020-05-01 14:30".
				String subs = curr.substring(0, pos1);
				activity.startTimeView.setText(subs);

				if (StringUtil.isEmpty(activity.endTimeView.getText()
						.toString())) {
					// With no end time yet, the end defaults to two hours after the start. This
					// changes the passed-in date object itself, so it must run after startTime has
					// been formatted.
					date.setHours(date.getHours() + 2);
					// Example: a start of 2020-05-01 14:30:00 gives an end of 2020-05-01 16:30:00.
					// setHours rolls past midnight, so a start at 23:00 gives an end at 01:00 on
					// the next day.
					activity.endTime = sdf.format(date).toString();

					String curr2 = sdf.format(date);
					int pos2 = curr2.lastIndexOf(":");

					String subs2 = curr2.substring(0, pos2);
					activity.endTimeView.setText(subs2);
				} else {
					// With an end time already set, the new start is checked against it, and only
					// the start field is cleared on failure.
					if (DateUtils.parseDateTime(activity.endTime).getTime()
							- DateUtils.parseDateTime(activity.startTime).getTime() <= 0) {
						DialogUtil.showToast(activity.context, "结束时间不能早于开始时间");
						activity.startTimeView.setText("");
					}
				}
			}
		} else if (activity.pickerType == 1) {
			// With no start time yet, the end is only checked against the current time.
			if (StringUtil
					.isEmpty(activity.startTimeView.getText().toString())) {
				// The same daysBetween rule as for the start: a pick zero days or fewer from now
				// is refused.
				if (DateUtils.daysBetween(date, new Date()) <= 0) {
					DialogUtil.showToast(activity.context, "活动时间不能早于当前时间");
					activity.endTimeView.setText("");
				} else {
					// An accepted end is stored with seconds and shown cut at the last colon, the
					// same way as the start.
					activity.endTime = sdf.format(date);
					String curr = sdf.format(date);
					int pos1 = curr.lastIndexOf(":");

					String subs = curr.substring(0, pos1);
					activity.endTimeView.setText(subs);
				}
			} else {
				// With a start time set, the end must come after it.
				if (date.getTime() - DateUtils
						.parseDateTime(activity.startTime).getTime() <= 0) {
					DialogUtil.showToast(activity.context, "结束时间不能早于开始时间");
					// Only the end view is cleared; endTime keeps whatever it held before.
					activity.endTimeView.setText("");
				} else {
					activity.endTime = sdf.format(date);
					String curr = sdf.format(date);
					int pos1 = curr.lastIndexOf(":");

					String subs = curr.substring(0, pos1);
					activity.endTimeView.setText(subs);
				}
			}
		}
	}

}
