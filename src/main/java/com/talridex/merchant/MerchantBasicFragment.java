/*
 * Serves as a base fragment for merchant list screens: it builds a title bar with a back button, a
 * list view, and a header row with an image and text that subclasses fill in for loading or empty
 * states. The inflated root view is kept in a field and handed back again when the view is
 * re-created, so the built views and their state are reused. Subclasses reach every view through
 * protected fields after onCreateView has run. Two image-loading flags are written to the saved
 * state bundle.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.widget.CustomListView;
import com.talridex.widget.TitleBarView;

public class MerchantBasicFragment extends Fragment {

	protected CustomListView listView;
	protected ImageView headerImage;
	protected TextView headerText;
	protected RelativeLayout headerLayout;
	protected TitleBarView titleBar;

	/**
	 * Both flags are written to outState under STATE_PAUSE_ON_SCROLL and STATE_PAUSE_ON_FLING.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected View rootView;
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned; adding it while still attached throws IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		inflateViews(inflater);
		return rootView;
	}

	private void inflateViews(LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout params come from the container that adds
		// it later.
		rootView = inflater.inflate(R.layout.ly_merchant_basic_listview, null);

		titleBar = (TitleBarView) rootView.findViewById(R.id.titlebar_layout);
		titleBar.setBtnLeft(R.drawable.org_back_button_selector);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity instead of popping only this fragment.
				getActivity().finish();
			}
		});
		listView = (CustomListView) rootView.findViewById(R.id.listv_base_item);

		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_base_header, null);
		headerLayout = (RelativeLayout) header
				.findViewById(R.id.header_layout);
		headerImage = (ImageView) header.findViewById(R.id.header_img);
		headerText = (TextView) header.findViewById(R.id.header_text);
		// The header is added at inflation time, so it is in place before a subclass sets an
		// adapter.
		listView.addHeaderView(header);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

}
