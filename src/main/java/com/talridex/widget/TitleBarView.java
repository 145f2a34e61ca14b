/*
 * Inflates the shared title-bar layout into this RelativeLayout and gives setters for the left and
 * right image buttons, the title, a top-right text, a city label, a spinner and a top divider
 * line. Both constructors run initViews, so every setter works right after construction, as long
 * as the layout has the matching id. showPopupWindow styles and shows a popup below a given view
 * and swaps the right button to a close icon.
 */
package com.talridex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talridex.activity.R;
import com.talridex.util.CommonUtils;

/**
 * 通用标题栏
 */
public class TitleBarView extends RelativeLayout {

	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleView;
	private TextView topRightTextView;

	private Context context;
	private MySpinnerView spinner;
	private View topLine;
	private TextView topCityView;

	private final String tag = "TitleBarView";

	public TitleBarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this view as the root attaches the layout's children here, so the lookups
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.top_title_bar, this);
		leftButton = (ImageView) findViewById(R.id.btn_left);
		topRightTextView = (TextView) findViewById(R.id.top_right_text_view);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_view);
		spinner = (MySpinnerView) findViewById(R.id.spinner);
		topLine = findViewById(R.id.topline);
		topCityView = (TextView) findViewById(R.id.top_city);
	}

	public void setTopCity(String cityName) {
		topCityView.setText(cityName);
	}
	public void setTopCityVisib(int visib) {
		topCityView.setVisibility(visib);
	}
	public void setTopCityOnclickListener(View.OnClickListener listener){
		topCityView.setOnClickListener(listener);
	}

	public void setTopRightText(String rightText) {
		// Joining with an empty string turns a null argument into the text "null" rather than
		// clearing the view.
		topRightTextView.setText("" + rightText);
	}

	public void setButtonsVisibility(int leftVisibility, int titleVisibility,
			int rightVisibility) {
		// Hiding the left button gives the title 12 dp of left padding; showing the button again
		// later does not remove it.
		if (leftVisibility == GONE) {
			titleView.setPadding(CommonUtils.dpToPx(context, 12), 0, 0, 0);
		}
		leftButton.setVisibility(leftVisibility);
		rightButton.setVisibility(rightVisibility);
		titleView.setVisibility(titleVisibility);
	}

	public MySpinnerView getSpinner() {
		return spinner;
	}

	public void setBtnLeft(int resid) {
		leftButton.setImageResource(resid);
	}

	public void setBtnRight(int resid) {
		rightButton.setImageResource(resid);
	}

	public void setTitleText(int resid) {
		titleView.setText(resid);
	}

	public void setTitleText(String values) {
		titleView.setText(values);
	}

	public void setBtnLeftOnclickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}
	
	public void setTopRightTextOnclickListener(View.OnClickListener listener) {
		topRightTextView.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setBtnRightOnLongClickListener(OnLongClickListener longclick) {
		rightButton.setOnLongClickListener(longclick);

	}

	public void disableRightButton() {
		rightButton.setEnabled(false);
	}

	public void enableRightButton() {
		rightButton.setEnabled(true);
	}

	/**
	 * Applies a grey background, then shows the popup below the given view with no offset.
	 */
	@SuppressLint("NewApi")
	public void showPopupWindow(PopupWindow popup, TitleBarView view) {
		popup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#E9E9E9")));
		popup.showAsDropDown(view, 0, 0);
		// 设置动画效果
		popup.setAnimationStyle(R.style.ThemePopupAnim);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// update() applies the animation, focus and outside-touch settings made after the popup
		// was shown.
		popup.update();

		// 变换title特效
		setBtnRight(R.drawable.header_icon_close);
	}

	public void setTopLineVisible(boolean visible) {
		if (visible) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
			// Same 12 dp left title padding as when the left button is hidden.
			titleView.setPadding(CommonUtils.dpToPx(context, 12), 0, 0, 0);
		}
	}
}
