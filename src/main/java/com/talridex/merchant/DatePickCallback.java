/*
 * Validates and stores a date-time picked for an event's start or end; activity.pickTarget chooses
 * which, 0 for start and 1 for end. Accepted values are kept in full yyyy-MM-dd HH:mm:ss form in
 * startTime or endTime for later parsing. The text views show the same string without seconds. A
 * start picked with no end yet gets an end two hours later, and a rejected pick shows a toast and
 * clears its field.
 */
package com.talridex.merchant;

import com.talridex.util.DateUtils;
import com.talridex.util.OnDateTimeSetListener;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DatePickCallback implements OnDateTimeSetListener {
	final MerchantCreateActivity activity;

	DatePickCallback(MerchantCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeSet(Calendar calendar, Date date, int year,
                              String monthOf, String dayOf, int month, int day, String weekDayOf,
                              String amPmOf, int hour, int minute, int nextMinute, int hour24Of,
                              String time) {

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 选择开始时间
		if (activity. pickTarget == 0) {// 选择进行时间改变了及时修改结束时间
			// daysBetween against now must be positive; a result of zero or less rejects the pick
			// and clears the start field.
			long day2 = DateUtils.daysBetween(date, new Date());
			if (day2 <= 0) {
				DialogUtil.showToast(activity.activityContext,
						"活动时间不能早于当前时间");
				activity.startTimeView.setText("");
			} else {
				activity. startTime = sf.format(date).toString();
				String t1 = sf.format(date);
				// Cutting at the last colon drops the seconds, so a value ending in 14:30:00 shows
				// as 14:30.
				String t2 = t1.substring(0, t1.lastIndexOf(":"));
				activity.startTimeView.setText(t2);

				// 开始时间选择完后如果没有结束时间，自动设置结束时间为开始时间后两小时
				if (StringUtil.isEmpty(activity.endTimeView.getText()
						.toString())) {
					// Changes the picker's Date in place to start plus two hours; a start at 22:00
					// gives an end at 00:00 of the next day, because Date rolls the hours over.
					date.setHours(date.getHours() + 2);
					activity. endTime = sf.format(date).toString();
					String t5 = sf.format(date);
					String t6 = t5.substring(0, t5.lastIndexOf(":"));
					activity.endTimeView.setText(t6);
				} else {// 如果结束时间不为空，结束时间不能早于开始时间
					// Compares the stored strings, so endTime must already hold the full format
					// that DateUtils.parseDateTime reads.
					long day3 = DateUtils.parseDateTime(activity.endTime).getTime()
							- DateUtils.parseDateTime(activity.startTime).getTime();

					if (day3 <= 0) {
						DialogUtil.showToast(activity.activityContext,
								"结束时间不能早于开始时间");
						activity.startTimeView.setText("");
					}
				}
			}

		} else if (activity.pickTarget == 1) {// 选择结束时间
			// With no start chosen, the end only has to pass the same check against now that a
			// start would.
			if (StringUtil.isEmpty(activity.startTimeView.getText().toString())) {
				long day2 = DateUtils.daysBetween(date, new Date());
				if (day2 <= 0) {
					DialogUtil.showToast(activity.activityContext,
							"活动时间不能早于当前时间");
					activity.endTimeView.setText("");
				} else {
					activity.endTime = sf.format(date);
					String t3 = sf.format(date);
					String t4 = t3.substring(0, t3.lastIndexOf(":"));
					activity.endTimeView.setText(t4);
				}
			} else {
				// The end time must come after the stored startTime, or the end field is cleared.
				long day1 = date.getTime() - DateUtils
								.parseDateTime(activity.startTime).getTime();
				if (day1 <= 0) {
					DialogUtil.showToast(activity.activityContext,
							"结束时间不能早于开始时间");
					activity.endTimeView.setText("");
				} else {
					activity.endTime = sf.format(date);
					String t3 = sf.format(date);
					String t4 = t3.substring(0, t3.lastIndexOf(":"));
					activity.endTimeView.setText(t4);
				}
			}
		}
	}


}
