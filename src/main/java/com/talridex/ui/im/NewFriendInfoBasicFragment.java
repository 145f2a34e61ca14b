/*
 * Builds the shared view tree for the friend profile tabs: a ScrollCustomListView whose header
 * holds a hidden search box and an empty-state block. The view is inflated once and kept in
 * rootView. Subclasses that read listView, emptyLayout, emptyImage and emptyText therefore see the
 * same objects each time the view is re-created.
 */
package com.talridex.ui.im;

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

/**
 * @Description:好友信息页的基类fragment
 */
public class NewFriendInfoBasicFragment extends Fragment{
	protected View rootView;
	protected Context context;
	protected View headerView;
	protected ScrollCustomListView listView;
	protected MyEditText searchEditText;
	protected RelativeLayout emptyLayout;
	protected ImageView emptyImage;
	protected TextView emptyText;
	protected LinearLayoutBackupSupport resizeLayout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept root may still be attached to the container of an earlier onCreateView. It is
		// detached first because Android rejects adding a view that already has a parent.
		if (rootView != null) {
			 ViewGroup parent = (ViewGroup)rootView.getParent();  
	            if(parent!=null)  
	            {  
	            	parent.removeView(rootView);  
	            }  

	} else {
		initRootView(inflater);
	}
	return rootView;
}

	
	private void initRootView(LayoutInflater inflater) {
		context = getActivity();
		// Inflated with no parent, so onCreateView can return it for the fragment framework to
		// attach.
		rootView = inflater.inflate(R.layout.activity_homepage_basic, null);
		listView = (ScrollCustomListView) rootView.findViewById(R.id.id_lv);
		resizeLayout = (LinearLayoutBackupSupport)rootView.findViewById(R.id.id_rl_resize);
		initHeaderView();
	}
	/**
	 * This method is private, so the public initHeaderView declared in subclasses does not replace
	 * this call from initRootView.
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(context).inflate(R.layout.lv_header_homepage, null);
		searchEditText = (MyEditText) headerView.findViewById(R.id.id_et_search);
		emptyLayout = (RelativeLayout) headerView.findViewById(R.id.id_rl_empty);
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.id_iv_empty_image);
		emptyText = (TextView) emptyLayout.findViewById(R.id.id_tv_empty);
	
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEditText.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		
		
	}
	
	
	
	
}
