/*
 * Time picker callback bound to the create activity; onTimeSet receives a 24-hour hour and a
 * minute and leaves the activity unchanged.
 */
package com.talridex.merchant;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 选择时间监听器
 *
 */
class MerchantCreateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final MerchantCreateActivity activity;
    MerchantCreateTimeSetListener(MerchantCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    }
}
