/*
 * Time picker callback that writes the chosen time as zero-padded HH:mm, so 9 and 5 become 09:05.
 * It fills the start field when timeTarget is 3 and the end field when it is 4. Each value is
 * checked against the other field with DateUtils.isTimeStringInRange.
 */
package com.talridex.merchant;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.widget.DialogUtil;

/**
 * 处理从系统的时间选择器获取的时间，取出时分，转化为 HH:mm格式的字符串
 */
class CertificationTimePickerListener implements TimePickerDialog.OnTimeSetListener {
	
	final MerchantCertificationActivity activity;
	
	CertificationTimePickerListener(MerchantCertificationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String time = "";
		
		if(activity.timeTarget == 3){
			if(!StringUtil.isEmpty(activity.openEndView.getText().toString())){
				time =  String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) ;
				// If the check returns true, the existing end time is cleared with a warning
				// toast. The start time is written either way.
				if(DateUtils.isTimeStringInRange(time, activity.openEndView.getText().toString())){
					activity.openEndView.setText("");
					DialogUtil.showToast(activity.context, "营业结束时间不能早于开始时间");
				}
				activity.openStartView.setText(time);
			}else{
				// With no end time yet, the start time is written without any check.
				activity.openStartView.setText( String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) );
			}
		}else if(activity.timeTarget == 4){
			if(!StringUtil.isEmpty(activity.openStartView.getText().toString())){
				time =  String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) ;
				// For the end time, a true check clears the end field and drops the chosen time.
				// Otherwise the time is written.
				if(DateUtils.isTimeStringInRange(activity.openStartView.getText().toString(), time)){
					activity.openEndView.setText("");
					DialogUtil.showToast(activity.context, "营业结束时间不能早于开始时间");
				}else{
					activity.openEndView.setText(time);
				}
			}else{
				// With no start time yet, the end time is written without any check.
				activity.openEndView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) );
			}
		}
	}
}
