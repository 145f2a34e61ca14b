/*
 * Confirm button of a birthday dialog that holds its own DatePicker. It closes the dialog, reads
 * year, month and day, and stores the birthday string. It then applies the same rules as the
 * picker callback: a date after the activity's calendar time, or an age over 120, is refused with
 * a toast. Otherwise it shows age and star sign and starts sexTask on a new thread behind a
 * progress dialog.
 */
package com.talridex.ui.personal;

import android.view.View;
import android.widget.DatePicker;

import com.talridex.util.DateUtils;
import com.talridex.widget.DialogUtil;

import java.util.Date;

/**
 * 生日设置完毕后保存
 */
class UserInfoDatePickerConfirmListener implements View.OnClickListener {
    final UserInfoActivity activity;
    private final DatePicker datePicker;

    UserInfoDatePickerConfirmListener(UserInfoActivity activity, DatePicker datePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before validation, so a refused date has to be picked again from a
        // reopened dialog.
        activity.datePickerDialog.dismiss();
        int year = datePicker.getYear();
        // getMonth is zero-based: December comes back as 11 and is written as 12 in the string and
        // passed as 12 to getConstellation.
        int monthOfYear = datePicker.getMonth();
        int dayOfMonth = datePicker.getDayOfMonth();
        activity.birthday = new StringBuilder().append(year).append("-").append(monthOfYear + 1)
                .append("-").append(dayOfMonth).toString();
        Date date = DateUtils.parseDate(activity.birthday);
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
