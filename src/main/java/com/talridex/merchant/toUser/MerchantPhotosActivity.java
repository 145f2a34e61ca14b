/*
 * Shows a merchant's album as a paged list. The merchant comes from the "data" intent extra, which
 * the home fragment sets when its album row is tapped. Loading runs loadRunnable on a new thread,
 * with offset 0 on refresh or the current photo count on load more. The handler and loader built
 * in the constructor share this activity's state.
 */
package com.talridex.merchant.toUser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.MerchantPhotosAdapter;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.entity.WkReturnPhotoListData.Photo;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantPhotosActivity extends ActivityBackupSupport
        implements OnLoadMoreListener, OnRefreshListener {

    protected RelativeLayout emptyLayout;
    protected ImageView emptyIcon;
    protected TextView emptyText;
    Context context;

    private TitleBarView titleBar;
    CustomListView listView;

    MerchantPhotosAdapter photoAdapter;
    ImageLoader imageLoader = ImageLoader.getInstance();
    MerchantBasicInfo merchantInfo;

    /**
     * Created empty and given to the adapter; its size drives the offset and the load-more check.
     */
    List<Photo> photoList = new ArrayList<Photo>();
    List<Photo> morePhotos;
    protected int offset = 0;
    List<String> urlList = new ArrayList<String>();

    Handler handler;
    Runnable loadRunnable;
    
    public MerchantPhotosActivity() {
        super();

        handler = new MerchantPhotosHandler(this);
        loadRunnable = new MerchantPhotosLoader(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_merchant_photos);
        
        // Read before bindList starts the first load.
        merchantInfo = (MerchantBasicInfo) getIntent().getSerializableExtra("data");

        initViews();
        bindList();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Hides the delete button, since this screen offers no delete action.
        findViewById(R.id.id_del_imgBnt).setVisibility(View.GONE);
        
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("相册");
        titleBar.setBtnLeft(R.drawable.back_button_selector);
        titleBar.setBtnLeftOnclickListener(new MerchantPhotosBackListener(this));
        listView = (CustomListView) findViewById(R.id.custom_list_view);
        
        // The empty-state views live in a list header, so they scroll with the list.
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.empty_rl);
        emptyIcon = (ImageView) headerView.findViewById(R.id.empty_icon);
        emptyText = (TextView) headerView.findViewById(R.id.empty_text);
        listView.addHeaderView(headerView);
        
        emptyLayout.setOnClickListener(new MerchantPhotosRetryListener(this));
    }

    private void bindList() {
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        photoAdapter = new MerchantPhotosAdapter(context, photoList ,imageLoader);
        listView.setAdapter(photoAdapter);
        setLoadMoreState(photoList);
        
        // A new activity starts with an empty list, so this asks the list to refresh and load the
        // first page.
        if (photoList == null || photoList.size() == 0) {
            listView.refreshInBackground();
        }
    }

    @Override
    public void onLoadMore() {
        // Example: with 80 photos shown, the next request starts at offset 80.
        offset = photoList.size();
        new Thread(loadRunnable).start();
    }

    @Override
    public void onRefresh() {
        offset = 0;
        new Thread(loadRunnable).start();
    }

    void setEmptyState(int state) {
        // -1 and the default case show the same no-album text; only 1 shows the no-search text.
        if (state == -1) {
            emptyIcon.setImageResource(R.drawable.icon_no_photo);
            emptyText.setText("暂无相册");
        } else if (state == 1) {
            emptyIcon.setImageResource(R.drawable.icon_no_search);
            emptyText.setText(context.getString(R.string.no_search_text));
        } else {
            emptyIcon.setImageResource(R.drawable.icon_no_photo);
            emptyText.setText("暂无相册");
        }
        // Visibility follows the list contents, not the state value.
        if (photoList == null || photoList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    void setLoadMoreState(List<Photo> photoList) {
        if (photoList != null) {
            // Load more turns on only from 80 items up: 79 disables it and hides the footer, while
            // 80 enables it. A null list changes nothing.
            if (photoList.size() == 0
                    || photoList.size() < 80) {
            	listView.setCanLoadMore(false);
                listView.hideFooter();
            } else {
            	listView.setCanLoadMore(true);
            }
        }
    }

    final void finishLoading() {
        // Ends both the refresh and the load-more indicator, whichever one was running.
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }
}
