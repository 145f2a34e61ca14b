/*
 * Date picker callback bound to the create activity; onDateSet receives the picked year,
 * zero-based month and day and leaves the activity unchanged.
 */
package com.talridex.merchant;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 选择日期监听器
 *
 */
class MerchantCreateDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MerchantCreateActivity activity;

    MerchantCreateDateSetListener(MerchantCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

    }
}
