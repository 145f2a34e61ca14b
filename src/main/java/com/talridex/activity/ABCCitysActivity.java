/*
 * Shows a city list loaded on a background thread, with a search header that narrows the list, and
 * opens SeachActivity for the city the user picks. onCreate calls initView, which builds the
 * header, adds a floating letter view to the window, sets an adapter over an empty list and starts
 * the loader thread. Worker threads report back through the handler, which runs on the main
 * thread: message 24 fills the list after loading, 25 swaps in filter results, and 21 restores the
 * full list. The side bar's visibility tells onItemClick which list is showing. onDestroy removes
 * the floating view added in initView.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.ABCCitysAdapter;
import com.talridex.entity.MyLocation;
import com.talridex.entity.WkCitys;
import com.talridex.tool.LocationHelper;
import com.talridex.ui.seach.SeachActivity;
import com.talridex.util.CityRepository;
import com.talridex.widget.CitysSideBar;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ABCCitysActivity extends ActivityBackupSupport implements
		TextWatcher, AdapterView.OnItemClickListener {
	ListView listView;
	ABCCitysAdapter adapter;
	private CitysSideBar sideBar;
	private TitleBarView titleBar;
	TextView title;
	ProgressDialog dialog;
	MyEditText seach;
	private LinearLayout layout;
	List<WkCitys> citys;
	List<WkCitys> seachCitys;

	private WindowManager mWindowManager;
	private TextView mDialogText;
	Context context;
	/**
	 * Default city id given to every adapter when the intent carries no "cityId" extra.
	 */
	int cityId = 9243;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacter_layout);
		context = this;
		// The caller must supply "type" as an Integer extra, because a missing extra would make
		// this unboxing throw.
		type = (Integer) getIntent().getSerializableExtra("type");
		cityId = getIntent().getIntExtra("cityId", 9243);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initView();

		// An area id of 0 counts as no known location, so a location lookup is started with the
		// header title view; otherwise the stored city name is shown at once.
		if (MyLocation.getInstance().getAreaId() == 0) {
			new LocationHelper(this, title).startLocation();
		} else {
			title.setText(MyLocation.getInstance().getCityName());
		}
		setIsCloseView(true);

	}

	/**
	 * Any nonzero value makes onItemClick ignore taps on list rows.
	 */
	private int type;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addView in initView, so the floating view does not outlive the activity.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		sideBar = (CitysSideBar) findViewById(R.id.sidrbar);
		listView = (ListView) findViewById(R.id.ablistview);
		titleBar = (TitleBarView) findViewById(R.id.titlebar_home_homepage);
		titleBar.setTitleText("全部地址");
		titleBar.setBtnLeft(R.drawable.ic_back);
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Floating letter view that the side bar shows while it is dragged; it starts invisible.
		mDialogText = (TextView) inflater.inflate(R.layout.list_position, null);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		View seachView = inflater.inflate(R.layout.contacter_seach_bar, null);
		seach = (MyEditText) seachView.findViewById(R.id.contacter_seach);
		seach.addTextChangedListener(this);
		layout = (LinearLayout) seachView.findViewById(R.id.layout_seach);
		layout.setVisibility(View.VISIBLE);
		title = ((TextView) seachView.findViewById(R.id.title));
		title.setOnClickListener(new TitleOnclick());

		// The header takes list position 0, so every data row sits one position later, which
		// onItemClick corrects for.
		listView.addHeaderView(seachView);
		listView.setOnItemClickListener(this);
		mDialogText.setVisibility(View.INVISIBLE);
		// 程序界面创建完毕添加悬浮字母到Activity中
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay is neither focusable nor touchable, so touches fall through to the list
		// beneath it.
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		// The adapter starts on this empty list; the loader thread later points citys at a new
		// list.
		citys = new ArrayList();
		adapter = new ABCCitysAdapter(context, citys, cityId);
		this.listView.setAdapter(adapter);
		sideBar.setListView(listView);
		// The handler runs on this same thread, so message 24 cannot be handled before this method
		// returns and dialog is assigned.
		new Thread(runnable).start();
		dialog = com.talridex.widget.DialogUtil.showLoading(context,
				dialog);
	}

	/**
	 * With a known location, a tap opens the search for the current city; otherwise the title only
	 * shows a locating message.
	 */
	class TitleOnclick implements View.OnClickListener {
		public void onClick(View v) {
			if (MyLocation.getInstance().getAreaId() != 0) {
				Intent it = new Intent(context, SeachActivity.class);
				it.putExtra("status", 2);
				it.putExtra("keyword", "");
				it.putExtra("areaId", MyLocation.getInstance().getAreaId());
				it.putExtra("title", MyLocation.getInstance().getCityName()
						+ "");
				it.putExtra("typeId", 0);
				startActivity(it);
				// Finishing removes the picker from the back stack, so Back skips it.
				finish();
			} else {
				title.setText("定位中...");
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Created without a looper, so it binds to the thread that builds the activity, the main
	 * thread, and view work from worker threads goes through here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 21:
				refresh();
				break;
			case 24:
				dialog.dismiss();
				// An empty result counts as a failed load and shows a toast; otherwise the loaded
				// list goes to the adapter.
				if (citys.size() == 0) {
					com.talridex.widget.DialogUtil.showToast(context,
							"加载失败，请检查网络重新加载");
				} else {
					adapter.addView(citys);
					adapter.notifyDataSetChanged();
				}
				break;
			case 25:
				// Kept so that onItemClick can map positions while filtered results are showing.
				seachCitys = (List<WkCitys>) msg.obj;
				adapter = new ABCCitysAdapter(context, seachCitys, cityId);
				listView.setAdapter(adapter);
				break;
			}
		}
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Runs on the worker thread and replaces the citys reference instead of filling the
			// list the adapter was built with.
			citys = CityRepository.getCitys(context);
			handler.sendEmptyMessage(24);
		}
	};
	Runnable seachRunnable = new Runnable() {

		@Override
		public void run() {
			// Entries with no city code are skipped. Input made only of ASCII letters is
			// lowercased and matched as a prefix of the city code, so "AB" matches code "abc" but
			// not "xab". Any other input is matched case-sensitively as a prefix of the city name.
			int len = citys.size();
			List<WkCitys> result = new ArrayList<WkCitys>();
			String s = seach.getText().toString();
			for (int i = 0; i < len; i++) {
				if (citys.get(i).getCityCode() != null) {
					// String.matches tests the whole string, and the pattern also accepts an empty
					// string.
					if (s.matches("^[a-zA-Z]*")) {
						s = s.toLowerCase();
						// The length check keeps substring from throwing on codes shorter than the
						// input.
						if (citys.get(i).getCityCode().length() >= s.length()
								&& s.equals(citys.get(i).getCityCode()
										.substring(0, s.length())))
							result.add(citys.get(i));
					} else if (citys.get(i).getCityName().length() >= s.length()
							&& s.equals(citys.get(i).getCityName()
									.substring(0, s.length()))) {
						result.add(citys.get(i));
					}
				}
			}
			// Results reach the list only through the main-thread handler, as message 25.
			handler.obtainMessage(25, result).sendToTarget();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the search header, which is not a city.
		if (type != 0 || position == 0)
			return;
		Intent it = new Intent(context, SeachActivity.class);
		it.putExtra("status", 2);
		it.putExtra("keyword", "");

		// refreshKey hides the side bar while filtering and refresh shows it again, so GONE means
		// the rows come from seachCitys.
		if (sideBar.getVisibility() == View.GONE) {
			it.putExtra("areaId", seachCitys.get(position - 1).getCityId());
			it.putExtra("title", seachCitys.get(position - 1).getCityName() + "");
		} else {
			it.putExtra("areaId", citys.get(position - 1).getCityId());
			it.putExtra("title", citys.get(position - 1).getCityName() + "");
		}
		it.putExtra("typeId", 0);
		startActivity(it);
		finish();
	}

	/**
	 * Rebuilds the adapter over the full list and shows the layout and side bar that refreshKey
	 * hid.
	 */
	final void refresh() {
		layout.setVisibility(View.VISIBLE);
		sideBar.setVisibility(View.VISIBLE);
		adapter = new ABCCitysAdapter(context, citys, cityId);
		listView.setAdapter(adapter);
	}

	private void refreshKey() {
		layout.setVisibility(View.GONE);
		sideBar.setVisibility(View.GONE);
		new Thread(seachRunnable).start();

	}

	/**
	 * Each edit that leaves text starts a new filter thread; clearing the field restores the full
	 * list by message 21 instead.
	 */
	public void afterTextChanged(final Editable s) {
		if (s.length() == 0) {
			handler.sendEmptyMessage(21);
		} else {
			refreshKey();

		}
	}

}
