/*
 * Shows a static about page: the view is a title bar with a back button above a WebView, which
 * loads about.htm from the host stored in the login config. The back listener, the WebView client
 * and the handler each receive this fragment. onResume and onPause mark the page's start and end
 * for Umeng analytics under the class's simple name.
 */
package com.talridex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.service.ReConnectService;
import com.talridex.widget.TitleBarView;

public class AboutFragment extends FragmentBackupSupport {
	/**
	 * onCreateView overwrites this with the login config's host before loadAboutPage builds the
	 * URL from it.
	 */
	String baseUrl = "http://api1.example/";
	private TitleBarView titleBar;
	private WebView webView;
	boolean loaded = true;
	Handler handler = new AboutFragmentHandler(this);
	private static AboutFragment instance;

	/**
	 * Creates one shared fragment the first time and returns that same object on every later call,
	 * so its fields persist between visits.
	 */
	public static AboutFragment getInstance() {
		if (instance == null)
			instance = new AboutFragment();
		return instance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_help, null);
		titleBar = (TitleBarView) view.findViewById(R.id.wk_title_bar);
		titleBar = (TitleBarView) view.findViewById(R.id.wk_title_bar);
		titleBar.setTitleText("关于我们");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeft(R.drawable.arrow_left);
		webView = (WebView) view.findViewById(R.id.webview);

		titleBar.setBtnLeftOnclickListener(new AboutBackClickListener(this));
		// This must run before loadAboutPage, because the host string is joined directly to
		// about.htm with no separator added.
		baseUrl = ReConnectService.getLoginConfig(getActivity()).getWkHost();
		loadAboutPage();
		this.setBackupFragment(view, SettingFragment.getInstance(), null);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Turns on JavaScript before the page loads, then installs a WebView client that is bound to
	 * this fragment.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final void loadAboutPage() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(baseUrl + "about.htm");
		webView.setWebViewClient(new AboutWebViewClient(this));
	}

}
