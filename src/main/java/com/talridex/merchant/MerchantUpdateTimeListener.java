/*
 * Time-set callback for a TimePickerDialog, bound to one MerchantUpdateActivity; Android passes
 * the chosen hour in 24-hour form and the minute.
 */
package com.talridex.merchant;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/** 时间选择监听器 **/
	class MerchantUpdateTimeListener implements TimePickerDialog.OnTimeSetListener{
		
		MerchantUpdateActivity activity;
		
		MerchantUpdateTimeListener(MerchantUpdateActivity activity){
			this.activity = activity;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			
		}
	}
