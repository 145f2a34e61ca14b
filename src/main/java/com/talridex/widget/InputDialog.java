/*
 * Builds a text-entry dialog from the dialog_input layout, which the constructor inflates once.
 * Setters adjust the title, text, hint, limits and flags. show() wraps the view in a new Dialog
 * and wires both buttons to listeners that read editText and the two flags at click time. For an
 * Activity, it also opens the soft keyboard after a delay.
 */
package com.talridex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.DialogUtils;
import com.talridex.util.StringUtil;

import java.util.Timer;

public class InputDialog {

	private View view;
	private TextView titleView;
	MyEditText editText;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * When true, confirming also requires ReConnectService to report a connect-status type of 3.
	 */
	boolean filterEnabled;
	/**
	 * When false, confirming with empty text shows a toast instead of calling back.
	 */
	boolean emptyAllowed;

	public InputDialog(Context context) {
		filterEnabled = false;
		emptyAllowed = false;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_input, null);
		titleView = (TextView) view.findViewById(R.id.title);
		editText = (MyEditText) view.findViewById(R.id.editText);
		confirmButton = (Button) view.findViewById(R.id.button_confirm);
		cancelButton = (Button) view.findViewById(R.id.button_cancel);
	}

	/**
	 * A colour of 0, or a gravity of 0 or below, leaves the current one. Opaque colours are
	 * negative ints.
	 */
	public void setTitle(String s, int color, int gravity) {
		if (!StringUtil.isEmpty(s))
			titleView.setText(s);
		if (color != 0)
			titleView.setTextColor(color);
		if (gravity > 0)
			titleView.setGravity(gravity);
	}

	/**
	 * Text goes into the field with the caret at its end; empty strings and limits of zero or less
	 * leave the current values.
	 */
	public void setEditContent(String s, String s1, int i, int j) {
		if (!StringUtil.isEmpty(s)) {
			editText.setText(s);
			editText.setSelection(s.length());
		}
		if (!StringUtil.isEmpty(s1))
			editText.setHint(s1);
		if (i > 0)
			editText.setMaxLines(i);
		if (j > 0)
			editText.setMaxLength(j);
	}

	/**
	 * Sets the label of cancelButton, which is the button that show() wires to the confirm
	 * handler.
	 */
	public void setConfirmText(String s) {
		if (!StringUtil.isEmpty(s))
			cancelButton.setText(s);
	}

	/**
	 * Passes the flag to the edit text's own input filter; it does not change filterEnabled.
	 */
	public void applyFilter(boolean flag) {
		editText.setFilterStr(flag);
	}

	public void setFilterEnabled(boolean flag) {
		filterEnabled = flag;
	}

	public void setEmptyAllowed(boolean flag) {
		emptyAllowed = flag;
	}

	/**
	 * Each call builds a new Dialog around the same view.
	 */
	public void show(final Context context,
			final InputDialogCallback listener) {
		final Dialog dialog = new Dialog(context, R.style.InputDialogStyle);
		cancelButton
				.setOnClickListener(new InputDialogConfirmListener
						(this, context,
								listener, dialog));
		confirmButton
				.setOnClickListener(new InputDialogCancelListener
						(this, listener, dialog));

		dialog.setContentView(view);
		DialogUtils.setupDialog(dialog);
		dialog.show();

		// The keyboard task runs only for an Activity context, 300 ms later, on the Timer's
		// thread.
		if (context instanceof Activity) {
			Timer timer;
			timer = new Timer();
			timer.schedule(new ShowKeyboardTask(this, context), 300L);
		}
	}
}
