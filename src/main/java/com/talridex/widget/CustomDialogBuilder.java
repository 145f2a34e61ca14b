/*
 * Builds a CustomDialog from the custom_alert_dialog layout with an optional message and up to two
 * buttons. The setters only store values. create() inflates the layout, hides each button whose
 * text is empty, and attaches click handlers that call back into the listeners stored here.
 */
package com.talridex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.DialogUtils;
import com.talridex.util.StringUtil;

public class CustomDialogBuilder {

	private Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	/**
	 * These are package-private because the click listeners read them when a button is clicked,
	 * not when the button is built.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String positiveText,
			DialogInterface.OnClickListener listener) {
		this.positiveText = positiveText;
		positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String negativeText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = negativeText;
		negativeListener = listener;
		return this;
	}

	/**
	 * Each call inflates a fresh view and returns a new dialog.
	 */
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CustomDialog dialog = new CustomDialog(context,
				R.style.CustomDialogStyle);
		View view = inflater.inflate(R.layout.custom_alert_dialog, null);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		// An empty or null message leaves the layout's default text in place.
		if (!StringUtil.isEmpty(message)) {
			messageView.setText(message);
		}
		dialog.addContentView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (!StringUtil.isEmpty(negativeText)) {
			((Button) view.findViewById(R.id.button_negative))
					.setText(negativeText);
			// A button that has text but no listener is still shown, but this builder attaches no
			// click handler to it.
			if (negativeListener != null) {
				((Button) view.findViewById(R.id.button_negative))
						.setOnClickListener(new NegativeClickListener(this,
								dialog));
			}
		} else {
			// Losing either button also hides the shared divider.
			view.findViewById(R.id.button_negative).setVisibility(View.GONE);
			view.findViewById(R.id.button_positive_divider)
					.setVisibility(View.GONE);
		}
		// The positive button follows the same rule as the negative one: without text, both the
		// button and the shared divider are hidden.
		if (!StringUtil.isEmpty(positiveText)) {
			((Button) view.findViewById(R.id.button_positive))
					.setText(positiveText);
			if (positiveListener != null) {
				((Button) view.findViewById(R.id.button_positive))
						.setOnClickListener(new PositiveClickListener(this,
								dialog));
			}
		} else {
			view.findViewById(R.id.button_positive).setVisibility(View.GONE);
			view.findViewById(R.id.button_positive_divider)
					.setVisibility(View.GONE);
		}
		dialog.setContentView(view);
		DialogUtils.setupDialog(dialog);
		return dialog;
	}
}
