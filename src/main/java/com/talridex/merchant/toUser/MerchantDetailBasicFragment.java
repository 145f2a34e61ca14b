/*
 * Base fragment for the merchant detail tabs, holding a list view, a hidden input header, and an
 * empty-state layout inside that header that subclasses fill. The root view is inflated once and
 * reused, so every later onCreateView only detaches it from its old parent before returning it.
 */
package com.talridex.merchant.toUser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.ScrollCustomListView;

/**
 * 带列表的基本Fragment
 */
public class MerchantDetailBasicFragment extends Fragment {

    protected Context context;
    protected SharedPreferences prefs;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected View rootView;
    protected View headerView;
    protected LinearLayoutBackupSupport resizeLayout;
    protected ScrollCustomListView listView;
    protected MyEditText inputEdit;
    protected RelativeLayout emptyLayout;
    protected ImageView emptyIcon;
    protected TextView emptyText;
    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView is reused, so it must first leave its previous parent; a view cannot be added
        // to a second parent while it still has one.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            initRootView(inflater);
        }
        return rootView;
    }
    
    private void initRootView(LayoutInflater inflater) {
        context = this.getActivity();
        prefs = PreferenceUtil.getPrefs(context);
        // Inflated without a parent; the container passed to onCreateView attaches it.
        rootView = inflater.inflate(R.layout.fragment_halftransparent_list,
                null);
        listView = (ScrollCustomListView) rootView.findViewById(R.id.list_view);
        resizeLayout = (LinearLayoutBackupSupport) rootView.findViewById(R.id.resize_layout);
        initHeaderView();
    }

    /**
     * "输入框"作为headerview加入列表
     */
    private void initHeaderView() {
        // Because the header holds emptyLayout, the empty-state message scrolls as the list's
        // first row instead of covering the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_input_box, null);
        inputEdit = (MyEditText)headerView.findViewById(R.id.edit);
        emptyLayout = (RelativeLayout)headerView.findViewById(R.id.layout_empty);
        emptyIcon = (ImageView)emptyLayout.findViewById(R.id.img_icon);
        emptyText = (TextView)emptyLayout.findViewById(R.id.txt_description);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The search box is set up but hidden, so only the empty-state part of the header shows.
        inputEdit.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
    }
}
