/*
 * Runs a countdown on a button. Each tick disables it and shows the whole seconds left in gray; on
 * finish it is re-enabled with its verify label in dark blue.
 */
package com.talridex.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.talridex.activity.R;

public class VerifyCodeTimer extends CountDownTimer{

	private Button button;
	private Context context;
	
	public VerifyCodeTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.context = context;
	}

	@Override
	public void onFinish() {
		button.setText("验证");
		button.setTextColor(this.context.getResources().getColor(R.color.dark_blue));
		button.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates, so 59,900 ms left shows 59.
		button.setText(millisUntilFinished / 1000+"秒");
		button.setTextColor(this.context.getResources().getColor(R.color.gray));
	}
	
	
}
