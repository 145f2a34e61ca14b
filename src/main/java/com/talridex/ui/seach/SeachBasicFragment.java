/*
 * Base fragment for the search lists: onCreateView builds a CustomListView whose header is an
 * empty-state view. The protected fields hold the search parameters, that view's widgets, the
 * shared ImageLoader and a progress dialog for subclasses to fill and use.
 */
package com.talridex.ui.seach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.widget.CustomListView;
import com.talridex.widget.RelativeLayoutBackupSupport;

public class SeachBasicFragment extends Fragment {

	protected CustomListView listView;
	protected int areaId;
	protected String keyword;
	protected int status;

	protected int typeId;

	protected RelativeLayoutBackupSupport resizeLayout;

	protected ProgressDialog progressDialog;

	protected boolean pauseOnScroll = false;// 滑动过程中是否暂停加载图片

	protected boolean pauseOnFling = true;// 滑动过程中是否暂停加载图片

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected RelativeLayout headerLayout;
	
	protected ImageView emptyImage;
	protected TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vv = inflater.inflate(R.layout.listlayout, null);
		
		listView = (CustomListView) vv.findViewById(R.id.common_list);
		
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.activity_empty_state, null);
		
		resizeLayout = (RelativeLayoutBackupSupport) vv.findViewById(R.id.list_rootview);
		
		headerLayout = (RelativeLayout) header.findViewById(R.id.emptystate_layout);
		
		emptyImage = (ImageView) header.findViewById(R.id.emptystate_image);
		
		emptyText = (TextView) header.findViewById(R.id.emptystate_text);
		
		// The empty state is a list header rather than an overlay, so subclasses show or hide it
		// by toggling headerLayout and it scrolls with the list.
		listView.addHeaderView(header);
		
		return vv;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The two image-pause flags are written under these keys.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

}
