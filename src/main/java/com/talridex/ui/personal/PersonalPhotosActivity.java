/*
 * Shows the user's album as a paged list with pull-to-refresh and load-more. Both gestures run
 * PersonalPhotosLoadTask on a new thread after setting pageOffset: 0 to refresh, or the number of
 * entries already held to continue. An inflated empty-state view is added as the list header,
 * shows either a no-album or no-network message, and receives a retry click listener.
 * updateLoadState keeps load-more on only after a full page of 20 entries, and finishLoading ends
 * both the refresh and load indicators.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.talridex.adapter.PersonalPhotosAdapter;
import com.talridex.entity.ExperienceListData;
import com.talridex.util.PreferenceUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册页
 */
public class PersonalPhotosActivity extends ActivityBackupSupport implements OnRefreshListener,
        OnLoadMoreListener {

    CustomListView listView;
    
    Context context;

    PersonalPhotosAdapter adapter;
    
    private TitleBarView titleBar;

    ImageLoader imageLoader = ImageLoader.getInstance();

    List<ExperienceListData> photoList = new ArrayList<ExperienceListData>();
    
    List<ExperienceListData> loadedPhotos;

    protected RelativeLayout emptyLayout;

    protected ImageView emptyImage;

    protected TextView emptyText;

    /**
     * Start index for the next request: 0 on refresh, photoList.size() on load more.
     */
    protected int pageOffset = 0;
    
    SharedPreferences.Editor prefsEditor;
    
    Handler handler = new PersonalPhotosHandler(this);

    Runnable loadRunnable = new PersonalPhotosLoadTask(this);
    
    /**
     * Sums the image URLs across all entries; entries with 3 and 1 images give 4. Each entry's
     * getImageUrl() must be non-null.
     */
    int countImages(List<ExperienceListData> list) {
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            size += list.get(i).getImageUrl().size();
        }
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefsEditor = PreferenceUtil.getEditor(context);
        setContentView(R.layout.experience_personal_photos);

        initViews();
        setupList();
        this.setIsCloseView(true);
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
        
        findViewById(R.id.orderTitleLayout).setVisibility(View.GONE);
        
        //Title
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitleText("相册");
        titleBar.setBtnLeft(R.drawable.titlebar_back);
        titleBar.setBtnLeftOnclickListener(new PersonalPhotosBackListener(this));
        
        //EmptyView
        listView = (CustomListView) findViewById(R.id.informList);
        
        // The view is inflated without a parent, because it is attached to the list as a header
        // rather than to a layout.
        View emptyView = LayoutInflater.from(context).inflate(
                R.layout.deprecated_list_emptyview, null);

        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.emptyLayout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImage);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);

        // Being a header, the empty view scrolls with the list and stays in place while entries
        // are shown; updateEmptyState only toggles the inner emptyLayout.
        listView.addHeaderView(emptyView);
        
        emptyLayout.setOnClickListener(new PersonalPhotosRetryListener(this));
    }

    private void setupList() {
        listView.setOnRefreshListener(this);

        listView.setOnLoadListener(this);
        
        adapter = new PersonalPhotosAdapter(context, photoList, imageLoader);
        listView.setAdapter(adapter);

        // At this point photoList is still empty, so load-more is switched off and the footer
        // hidden until data arrives.
        updateLoadState(photoList);

        if (photoList == null || photoList.size() == 0) {
            // An empty list triggers the first load through the list's own refresh.
            listView.refreshInBackground();
        }
    }

    @Override
    public void onLoadMore() {
        // Continues after the entries already shown; with 20 held, the next request starts at 20.
        pageOffset = photoList.size();
        new Thread(loadRunnable).start();
    }

    @Override
    public void onRefresh() {
        pageOffset = 0;
        new Thread(loadRunnable).start();
    }

    /**
     * Only flag 1 selects the no-network image and text; -1 and every other value show the
     * no-album message. Whether the layout is visible depends only on photoList, not on flag.
     */
    void updateEmptyState(int flag) {
        if (flag == -1) {
            emptyImage.setImageResource(R.drawable.nophoto_list_content);
            emptyText.setText("暂无相册");
        } else if (flag == 1) {
            emptyImage.setImageResource(R.drawable.nonetwork_list_content);
            emptyText.setText(context.getString(R.string.common_nodata));
        } else {
            emptyImage.setImageResource(R.drawable.nophoto_list_content);
            emptyText.setText("暂无相册");
        }
        if (photoList != null && photoList.size() != 0) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制加载更多
     */
    final void updateLoadState(List<ExperienceListData> list) {
        if (list != null) {
            // Fewer than 20 entries means the last page: 13 turns load-more off and hides the
            // footer, while 20 keeps it on. The size-0 test is already covered by the
            // size-below-20 test.
            if (list.size() == 0 || list.size() < 20) {
                listView.setCanLoadMore(false);
                listView.hideFooter();
            } else {
                listView.setCanLoadMore(true);
            }
        }
    }

    /**
     * Both indicators are ended whichever one started the load, so one call serves both refresh
     * and load more.
     */
    final void finishLoading() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }
}
