/*
 * Date-set callback for a DatePickerDialog, bound to one MerchantUpdateActivity; Android passes
 * the chosen year, a zero-based monthOfYear and dayOfMonth.
 */
package com.talridex.merchant;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 日期选择监听器 **/
	class MerchantUpdateDateListener implements
			DatePickerDialog.OnDateSetListener {

		MerchantUpdateActivity activity;
		
		MerchantUpdateDateListener(MerchantUpdateActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			
		}
	}
