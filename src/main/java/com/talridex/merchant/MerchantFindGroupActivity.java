/*
 * Builds a company search screen: a title bar with a back button, a list view, and a search field
 * with a button, all bound during onCreate. initViews must run before initListeners, which
 * registers this activity as the search button's click listener. Page start and end are reported
 * to MobclickAgent in onResume and onPause under the class's simple name.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.widget.CustomListView;
import com.talridex.widget.TitleBarView;

/**
 * 查找企业
 * 
 */
public class MerchantFindGroupActivity extends Activity implements View.OnClickListener {

	private Context context;

	private TitleBarView titleBar;
	private CustomListView listView;
	
	private EditText searchInput;
	private TextView searchButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.find_group);
		
		context = this;
		
		initViews();
		initListeners();	
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Uses the same simple class name as onPageStart in onResume so the page start and end
		// match up.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("查找企业");
		titleBar.setBtnLeft(R.drawable.header_icon_back);
		titleBar.setBtnLeftOnclickListener(new FindGroupBackListener(this));
		
		listView = (CustomListView) findViewById(R.id.listView);
		
		searchInput = (EditText) findViewById(R.id.groupFindInputEditText);
		searchButton = (TextView) findViewById(R.id.groupFindInputButton);
	}

	private void initListeners() {
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
