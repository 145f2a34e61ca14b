/*
 * Builds the shared home layout once and returns the same root view from every onCreateView. The
 * layout holds a list view, a resize-aware layout, and a list header with the search box and the
 * empty-state views. Subclasses use these through the protected fields, which stay null until the
 * first onCreateView.
 */
package com.talridex.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.CustomListView;
import com.talridex.widget.MyEditText;
import com.talridex.widget.LinearLayoutBackupSupport;

public class HomeBasicFragment extends Fragment {
	/**
	 * Views are kept across onCreateView calls so a returning fragment reuses its layout.
	 */
	protected LinearLayoutBackupSupport resizeLayout;
	protected Context context;
	protected CustomListView listView;
	protected ProgressDialog loadingDialog;
	/** 当前页面的Root View **/
	protected View rootView;
	protected MyEditText searchInput;
	protected View headerView;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyImage;
	protected TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed on every call, reuse included, so context is always the activity the fragment
		// is attached to now. initHeaderView also needs it for its inflater.
		context = getActivity();
		// A reused root view may still be attached to its old parent, and a view can only have one
		// parent, so it is detached before being returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			initViews(inflater);
		}
		return rootView;
	}

	private void initViews(LayoutInflater inflater) {
		// Inflated without a parent; the fragment container attaches it.
		rootView = inflater.inflate(R.layout.fragment_home, null);
		listView = (CustomListView) rootView.findViewById(R.id.list_view);
		resizeLayout = (LinearLayoutBackupSupport) rootView
				.findViewById(R.id.right_resize_layout);
		initHeaderView();
	}

	private void initHeaderView() {
		// The search box and empty-state layout live in the list header, so they scroll with the
		// list and depend on listView already being found.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.item_listview_head, null);
		searchInput = (MyEditText) headerView.findViewById(R.id.search_input);
		emptyLayout = (RelativeLayout) headerView
				.findViewById(R.id.empty_layout);
		// emptyImage and emptyText are looked up inside emptyLayout, so both exist only when that
		// layout is part of the header.
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);
		emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
		// Sets the keyboard action key to Search; the Enter key still triggers the search through
		// the subclass key listener.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The text class without the multi-line flag keeps the field single-line, and the Search
		// action key needs a single-line field.
		searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		listView.addHeaderView(headerView);
	}

}
