/*
 * Inflates the transparent title-bar layout into this RelativeLayout and gives setters for the
 * title, the left and right image buttons and the top divider line. Both constructors run
 * initViews, so the setters can be used right after construction.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talridex.activity.R;

/**
 * 透明标题栏
 */
public class TransparentTitleBarView extends RelativeLayout {

	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleView;

	private Context context;
	private View topLine;

	private final String tag = "TransparentTitleBarView";

	public TransparentTitleBarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TransparentTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// With this view as the root, the layout's children become its own, so findViewById below
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.transparent_top_title_bar,
				this);
		leftButton = (ImageView) findViewById(R.id.btn_left);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_view);
		topLine = findViewById(R.id.topline);
	}

	public void setTitleText(String values) {
		titleView.setText(values);
	}

	public void setBtnLeft(int resid) {
		leftButton.setImageResource(resid);
	}

	public void setBtnRight(int resid) {
		rightButton.setImageResource(resid);
	}

	/**
	 * Returns the live right button, so callers can change it in ways the setters do not cover.
	 */
	public ImageView getBtnRight() {
		return rightButton;
	}

	public void setBtnLeftOnclickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setBtnRightOnLongClickListener(OnLongClickListener longclick) {
		rightButton.setOnLongClickListener(longclick);

	}

	/**
	 * Unlike TitleBarView, hiding the line here leaves the title's padding unchanged.
	 */
	public void setTopLineVisible(boolean visible) {
		if (visible) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
		}
	}
}
