/*
 * Serves as a base fragment for the merchant detail tabs: it inflates a list layout, adds a header
 * that holds a search box (hidden here) and an image-and-text row that subclasses use for loading
 * and empty states, and keeps the root view so that later onCreateView calls reuse it. context is
 * captured during the first inflation and used to build the header. Subclasses reach the list,
 * header and progress dialog through protected fields once onCreateView has run.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.widget.MyEditText;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.ScrollCustomListView;

public class MerchantDetailBasicFragment extends Fragment {

	protected ScrollCustomListView listView;
	protected RelativeLayout headerLayout;
	protected ImageView headerImage;
	protected TextView headerText;
	protected MyEditText searchEditText;
	protected LinearLayoutBackupSupport resizeLayout;

	protected View rootView;
	protected Context context;
	protected View headerView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached root must be detached from its old parent before being returned, or adding it
		// again throws IllegalStateException.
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
		// Set before initHeader, which inflates the header from this context.
		this.context = this.getActivity();
		rootView = inflater.inflate(R.layout.ly_base_listview, null);
		listView = (ScrollCustomListView) rootView
				.findViewById(R.id.listv_base_item);
		resizeLayout = (LinearLayoutBackupSupport) rootView.findViewById(R.id.resizeLayout);

		initHeader();
	}

	private void initHeader() {
		headerView = LayoutInflater.from(context).inflate(R.layout.include_base_search_header, null);
		searchEditText = (MyEditText) headerView.findViewById(R.id.search_edittext);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
		headerImage = (ImageView) headerLayout.findViewById(R.id.header_img);
		headerText = (TextView) headerLayout.findViewById(R.id.header_text);

		// The search box is configured for single-line search input but starts hidden.
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEditText.setVisibility(View.GONE);
		// The header is added during inflation, so it exists before subclasses set their adapter
		// in onActivityCreated.
		listView.addHeaderView(headerView);
	}
}
