/*
 * Shows a dialog for choosing a date and time and reports the choice through
 * OnDateTimeSetListener. The constructor inflates the view at once, so pickers and button exist
 * before show. show seeds both pickers from calendar, creating it at the current time if null.
 * Confirm dismisses the dialog, writes the picked values into calendar and passes it to the
 * listener with derived names and 12-hour fields. reset then clears calendar and restores 24-hour
 * mode, so setIs24Hour must be called again before each show that should use 12-hour mode.
 */
package com.talridex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talridex.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * calendar is null between uses: show sets it, confirm reads it, reset clears it. Dismissing by
 * touching outside skips reset, so the next show reuses the old calendar instead of the current
 * time.
 */
public class DateTimePickerDialog implements View.OnClickListener { 
	
	//datePicker 
	private DatePicker datePicker;
	//timePicker
	private TimePicker timePicker;
	//活动
	private Activity activity;
	//确定
	private Button confirmButton;
	//弹出图层
	private Dialog dialog;
	//公历
	private Calendar calendar = null;
	//日期时间 格式化
	private SimpleDateFormat dateFormat; 
	//日期
	private TextView dateTextView;
	//监听
	private OnDateTimeSetListener listener = null;
	//24小时
	private boolean is24Hour = true;
	
	/**
	 * 생성자
	 */
	public DateTimePickerDialog(Activity activity, OnDateTimeSetListener listener) {
		this.activity = activity;
		this.listener = listener;
		//日期时间 格式化
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		View dialogView = createView();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
	}
	
	/**
	 * Dialog모양을 만든다.
	 * @return
	 */
	public View createView() {
		View detailDateTimeView = View.inflate(activity, R.layout.widget_datetime_picker, null);
		dateTextView = (TextView) detailDateTimeView.findViewById(R.id.date_textview);
		datePicker = (DatePicker) detailDateTimeView.findViewById(R.id.date_picker); 
		timePicker = (TimePicker)  detailDateTimeView.findViewById(R.id.time_picker);
		
		String currentDate = dateFormat.format(new Date()).toString();
		String weekday = DateUtils.getWeekday(currentDate);
		// This header is set once, from the date at creation, and does not follow later picker
		// changes.
		dateTextView.setText(currentDate+" "+weekday);
		//datePicker 리사이즈
		setupPickers(datePicker);
		//timePicker 리사이즈
		setupPickers(timePicker);
		//확인
		confirmButton = (Button) detailDateTimeView.findViewById(R.id.btn_confirm_word_unit);
		confirmButton.setOnClickListener(this);  
		return detailDateTimeView;
	}
	
	/**
	 * @param frameLayout설정레이아웃에 따라 사이즈 검색
	 */
	private void setupPickers(FrameLayout frameLayout) {
		// DatePicker and TimePicker are FrameLayouts, and each NumberPicker found inside is
		// resized.
		for (NumberPicker picker : findNumberPickers(frameLayout)) { 
			setPickerLayout(picker);
		}
	}
	
	/**
	 * @param viewGroup
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (viewGroup != null) {
			// Depth-first, descending only into LinearLayout children. If a nested LinearLayout
			// yields any pickers, that list is returned at once and pickers already gathered at
			// this level are dropped. A null group gives an empty list.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}
	
	/**
	 * @param picker
	 */
	@SuppressLint("NewApi") 
	private void setPickerLayout(NumberPicker picker) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = activity.getApplicationContext().getResources().getDisplayMetrics();
		// Each picker gets one eighth of the screen width, e.g. 135 px on a 1080 px screen. The 10
		// px side margins are pixels, not dp.
		int wDisplayWidth = dm.widthPixels / 8;
		//设置picker布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wDisplayWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		picker.setLayoutParams(params);
	}
	
	/**
	 * picker 초기화해서 datatimePicker 팝업창 보여주기
	 */
	public void show() {
		// Only when hidden, so repeated calls don't reseed the pickers while the user is choosing.
		if (!dialog.isShowing()) {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			timePicker.setIs24HourView(is24Hour);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			//显示Dialog
			dialog.show();
		}
	}
	
	/**
	 * @param is24Hour을 설정한다.
	 */
	public void setIs24Hour(boolean is24Hour) {
		this.is24Hour = is24Hour;
	}
	
	/**
	 *클릭이벤트 처리
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_confirm_word_unit: {
				// The dialog is dismissed before the listener runs, and reset runs even with no
				// listener.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					int month = datePicker.getMonth();
					int year = datePicker.getYear();
					int dayOfMonth = datePicker.getDayOfMonth();
					// date set
					calendar.set(year, month, dayOfMonth);
					int hourOfDay = timePicker.getCurrentHour();
					int minute = timePicker.getCurrentMinute();
					// Replaces the date-only set above and adds hour and minute. Seconds are never
					// set, so the second passed on is left over from when calendar was created.
					calendar.set(year, month, dayOfMonth, hourOfDay, minute);
					// Month is 0-based as Calendar gives it (0 is January). Hour is 0–23, and
					// to12Hour maps it to 1–12.
					listener.onDateTimeSet(calendar, 
										   calendar.getTime(),
										   calendar.get(Calendar.YEAR),
										   getMonthName(calendar.get(Calendar.MONTH)),
										   getMonthShortName(calendar.get(Calendar.MONTH)),
										   calendar.get(Calendar.MONTH),
										   calendar.get(Calendar.DAY_OF_MONTH),
										   getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)),
										   getWeekdayShortName(calendar.get(Calendar.DAY_OF_WEEK)),
										   calendar.get(Calendar.HOUR_OF_DAY),
										   to12Hour(calendar.get(Calendar.HOUR_OF_DAY)), 
										   calendar.get(Calendar.MINUTE),
										   calendar.get(Calendar.SECOND),
										   getAmPm(calendar)
										   );
				}
				reset();
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * 월을 취득한다.
	 * @param month
	 * @return
	 */
	private String getMonthName(int month) {
		String monthName = "";
		if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER) {
			try {
				Calendar cal = Calendar.getInstance();
				// Day 1 is set before the month so the current day cannot overflow. On the 31st,
				// setting month 1 would otherwise roll into March. Names use the default locale.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, month);
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
				// or "MMM" for abbreviated month name
				sdf.setCalendar(cal);
				monthName = sdf.format(cal.getTime());
			} catch (Exception e) {
				if (e != null) { 
					e.printStackTrace();
				}
			}
		}
		return monthName;
	}
	
	/**
	 * 월 축약이름 가져오기
	 * @param month
	 * @return
	 */
	private String getMonthShortName(int month) {
		String monthName = "";
		if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER) {
			try {
				Calendar cal = Calendar.getInstance();
				// Same day-1 guard as getMonthName; "MMM" gives the short form.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, month);
				SimpleDateFormat sdf = new SimpleDateFormat("MMM");
				// 축약 월 이름 MMM
				sdf.setCalendar(cal);
				monthName = sdf.format(cal.getTime());
			} catch (Exception e) {
				if (e != null) { 
					e.printStackTrace();
				}
			}
		}
		return monthName;
	}
	
	/**
	 * 요일 이름 가져오기
	 * @param day
	 * @return
	 */
	private String getWeekdayName(int day) {
		String weekName = "";
		
		if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) {
			try {
				Calendar cal = Calendar.getInstance();
				// Moves to the given weekday within the current week. Out-of-range values give "".
				cal.set(Calendar.DAY_OF_WEEK, day);
				// 요일 이름 EEEE
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
				sdf.setCalendar(cal);
				weekName = sdf.format(cal.getTime());
			} catch (Exception e) {
				if (e != null) { 
					e.printStackTrace();
				}
			}
		}
		return weekName;
	}
	
	/**
	 * 요일 축약이름 취득
	 * @param day
	 * @return
	 */
	private String getWeekdayShortName(int day) {
		String weekName = "";
		if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_WEEK, day);
				// Same as getWeekdayName, with "EE" giving the short form.
				SimpleDateFormat sdf = new SimpleDateFormat("EE");
				// 축약 요일 이름 EE
				sdf.setCalendar(cal);
				weekName = sdf.format(cal.getTime());
			} catch (Exception e) {
				if (e != null) { 
					e.printStackTrace();
				}
			}
		}
		return weekName;
	}
	
	/**
	 * 24시간 포맷을 12시간포맷으로 변경한다.
	 * @param hour
	 * @return
	 */
	private int to12Hour(int hour) {
		// 0 becomes 12, 13–23 drop by 12, and 1–12 stay: 0→12, 12→12, 15→3.
		if (hour == 0) {
			hour = 12;
		} else if (hour > 12) {
			hour -= 12;
		}
		return hour;
	}
	
	/**
	 * @param calendar
	 */
	private String getAmPm(Calendar calendar) {
		int amPm = calendar.get(Calendar.AM_PM);
		// Calendar reports hours 0–11 as AM and 12–23 as PM.
		return (amPm == Calendar.AM) ? "AM" : "PM";
	}
	
	/**
	 *초기화
	 */
	private void reset() {
		// Clears per-use state so the next show starts from the current time in 24-hour mode.
		calendar = null;
		is24Hour = true;
	}
}
