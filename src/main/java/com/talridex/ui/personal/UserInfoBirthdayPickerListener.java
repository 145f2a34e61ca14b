/*
 * Date-picker callback that turns the chosen date into the birthday string. It refuses, with a
 * toast, any date after the activity's calendar time or any age above 120. Otherwise it shows the
 * new age and star sign and starts sexTask on a new thread behind a progress dialog.
 */
package com.talridex.ui.personal;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talridex.util.DateUtils;
import com.talridex.widget.DialogUtil;

import java.util.Date;

/**
 * 生日设置完毕后保存
 */
class UserInfoBirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    final UserInfoActivity activity;

    UserInfoBirthdayPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1: 5 March 2001 arrives as (2001, 2, 5) and
        // becomes "2001-3-5", with no zero padding.
        activity.birthday = new StringBuilder().append(year).append("-").append(monthOfYear + 1)
                .append("-").append(dayOfMonth).toString();
        Date date = DateUtils.parseDate(activity.birthday);
        // birthday is assigned before these checks, so a refused date still stays in the
        // activity's field.
        if (activity.calendar.getTime().before(date)) {// 比较用户选择的日期是否大于当前日期
            DialogUtil.showToast(activity.context, "出生日期不能大于当前日期");
        } else if (DateUtils.getAge(date) > 120) {
            DialogUtil.showToast(activity.context, "年龄不能大于120");
        } else {
            activity.age = DateUtils.getAge(date);// 计算年龄
            activity.ageView.setText(new StringBuilder().append(activity.age).append("岁").toString());
            activity.constellationView.setText(DateUtils.getConstellation(monthOfYear + 1,
                    dayOfMonth));// 设置星座
            activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
            new Thread(activity.sexTask).start();
        }

    }
}
