package com.talridex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.CommonUtils;
import com.talridex.util.DialogUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

public class MessageDialog {
	private Context context;
	private View contentView;
	private TextView messageText;
	private Button confirmButton;
	
	public MessageDialog(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.x_layout_dialog_message, null);
		messageText = (TextView)contentView.findViewById(R.id.messageText);
		confirmButton = (Button)contentView.findViewById(R.id.confirmButton);
	}
	
	public void setMessage(String message, int textColor, int gravity){
		// An empty message leaves the layout's text in place.
		if(!StringUtil.isEmpty(message)){
			// The text size is one 23rd of the screen width, for example 1080 / 23 = 47.
			int screenWidth = CommonUtils.getScreenSize(context)[0];
			int textSize = screenWidth / 23;
			RichTextUtil.setRichText(context, message, messageText, textSize);
		}
		// A zero colour, or a zero or negative gravity, means keep the layout's value. Colours with
		// the alpha bit set are negative ints, so any non-zero colour is applied.
		if(textColor != 0) messageText.setTextColor(textColor);
		if(gravity > 0) messageText.setGravity(gravity);
	}
	
	public void setConfirmText(String confirmText, int textColor){
		if(!StringUtil.isEmpty(confirmText)){
			confirmButton.setText(confirmText);
		}
		if(textColor != 0) confirmButton.setTextColor(textColor);
	}
	
	/**
	 * The same contentView is reused for each dialog; it is detached from any earlier dialog
	 * before it is attached to the new one.
	 */
	public void showWithConfirm(Context context, final OnConfirmListener callback){
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		confirmButton.setOnClickListener(new DialogConfirmClickListener(this, callback, dialog));
		if(contentView.getParent() != null) ((ViewGroup)contentView.getParent()).removeView(contentView);
		dialog.setContentView(contentView);
		DialogUtils.setupDialog(dialog);
		dialog.show();
	}
}
