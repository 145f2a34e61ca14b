/*
 * Shows a merchant's discussion topics as a paged list with keyword search, using views and a
 * context inherited from MerchantDetailBasicFragment. Loading runs loadRunnable on a new thread.
 * handleDiscussResult stores the page in pendingList and posts one of three messages to the
 * handler, which updates the UI: 21 for a first page, 20 for a later page, or 28 with an error
 * text. offset is shared between trigger and loader: initHeaderView sets it to 0 and onLoadMore
 * sets it to the current list size. The first load waits until both setMerchantInfo and
 * onActivityCreated have run, and whichever comes last starts it.
 */
package com.talridex.merchant.toUser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.MerchantDetailTopicAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.entity.WkReturnMyDiscussData;
import com.talridex.entity.WkReturnMyDiscussData.DiscussListData;
import com.talridex.entity.v2.WkSubmitShareCollectInfo;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LoadMoreCallback;
import com.talridex.widget.ScrollFinishedCallback;
import com.talridex.widget.ScrollWithListView;
import com.talridex.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailTopicFragment extends MerchantDetailBasicFragment implements TextWatcher,
		View.OnKeyListener, LoadMoreCallback, ScrollFinishedCallback { 

	/**
	 * Page handed from the loader thread to the handler; also set from cachedList when a search is
	 * cleared.
	 */
	List<DiscussListData> pendingList;
	/**
	 * List the adapter displays; its size becomes the offset for the next page.
	 */
	List<DiscussListData> discussList; 
    private ScrollWithListView scrollView;
    
	MerchantDetailTopicAdapter topicAdapter;
	ShareDialog helper;
    ProgressDialog refreshDialog;

	/** 分享 **/
	int selectedIndex;
    /** 商户数据**/
	MerchantBasicInfo merchantInfo;

	/**
	 * Empty means no search is active; it is set from the input box when Enter is pressed.
	 */
	private String searchKeyword = "";
	/**
	 * Start position of the next request: 0 for a fresh load, the list size for load more.
	 */
	int offset = 0;

	Handler handler;
	/**
	 * Loader that initHeaderView and onLoadMore start on a new thread each time.
	 */
	Runnable loadRunnable = new DiscussListLoadTask(this);
	Runnable collectRunnable = new CollectTopicTask(this);
	Runnable uncollectRunnable = new UncollectTopicTask(this);

	/**
	 * Unfiltered list saved when a search starts; it is restored and cleared when the search text
	 * is emptied.
	 */
	private List<DiscussListData> cachedList;
	private BroadcastReceiver refreshReceiver; 

	public MerchantDetailTopicFragment() {
		super();

        // The handler and receiver are built once per instance, so re-created views reuse them.
        handler = new TopicFragmentHandler(this);
		refreshReceiver = new TopicRefreshReceiver(this);
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

	    // A null adapter marks first setup. Listeners and the adapter are set up only once even
	    // if onActivityCreated runs again; the receiver, unregistered at onDestroy, again.
	    if (!receiverRegistered) {
	        registerRefreshReceiver();
	    }
	    if (topicAdapter == null) {
            // Pull-to-refresh is turned off; this list only loads more.
            listView.setCanRefresh(false);
            listView.setOnLoadListener(this);
            inputEdit.setOnKeyListener(this);
            inputEdit.addTextChangedListener(this);

            if (discussList == null) {
                discussList = new ArrayList<DiscussListData>();
            }
            topicAdapter = new MerchantDetailTopicAdapter(context, discussList, handler);
            listView.setAdapter(topicAdapter);
            // -1 selects the initial no-topic icon and the online text.
            setEmptyState(-1);
            setLoadMoreState(discussList);
            
            if (scrollView != null) {
            	// Same registration as in setScrollView, so it happens whichever of the two runs
            	// last.
            	scrollView.putListView(listView, 2);
			}
            
            // Loads only when the merchant is already known and nothing is shown yet; otherwise
            // setMerchantInfo starts the load.
            if (merchantInfo != null && discussList.size() == 0) {
            	refresh(false);
			}

            emptyLayout.setOnClickListener(new TopicLoadMoreClickListener(this));
        }
    }
    
    /**
	 * 设置外层滚动视图
	 * 
	 * @param scrollView
	 *            外层滚动视图
	 * 
	 */
    public void setScrollView(ScrollWithListView scrollView){
    	this.scrollView = scrollView;
    	if (listView != null) {
			scrollView.putListView(listView, 2);
		}
    }
    
    /**
	 * 初始化商户数据
	 * 
	 * @param merchantInfo
	 *            商户基本信息
	 * 
	 */
	public void setMerchantInfo(MerchantBasicInfo merchantInfo){
		if(merchantInfo != null){
			this.merchantInfo = merchantInfo;
			// A null adapter means onActivityCreated has not run yet and will start the load
			// itself; a list that already has items is not reloaded.
			if (topicAdapter != null && discussList.size() == 0) {
				refresh(false);
			}
		}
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            // Clearing the flag lets a later onActivityCreated register the receiver again.
            context.unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
    
    /**
     * 刷新话题列表
     * 
     * @param refresh_tag
     *            刷新标志
     */
    public void refresh(boolean refresh_tag) {
    	// The progress dialog appears only for a user-requested refresh with merchant data, but
    	// the reload itself always runs.
    	if(refresh_tag && merchantInfo != null){
    		refreshDialog = DialogUtil.showProgressDialog(context, refreshDialog, "正在刷新...");
    	}
		
        initHeaderView();
        
        // Scrolls back to the top because the reload replaces the list from offset 0.
        listView.setSelection(0);
    }

    public void updateStatus(List<DiscussListData> datas) {
        // A null result with no keyword selects state 1; anything else selects state 2.
        if (datas == null && StringUtil.isBlank(searchKeyword)) {
            setEmptyState(1);
        } else {
            setEmptyState(2);
        }
    }

    void setEmptyState(int state) {
        if (state == -1) {
            emptyIcon.setImageResource(R.drawable.icon_no_topic);
            emptyText.setText(context.getString(R.string.online_text));
        } else if (state == 1) {
            emptyIcon.setImageResource(R.drawable.icon_no_search);
            emptyText.setText(context.getString(R.string.no_search_text));
        } else {
            emptyIcon.setImageResource(R.drawable.icon_no_topic);
            emptyText.setText("暂无相关话题");
        }

        // The empty layout follows the list contents rather than the state; a non-empty list also
        // turns load more off here.
        if (discussList == null || discussList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setCanLoadMore(false);
        }
    }

    void setLoadMoreState(List<DiscussListData> datas) {
        if (datas != null) {
            // Exactly 20 items enables load more; 19 or 21 disables it and hides the footer. A
            // null list leaves the state as it was.
            if (datas.size() == 20) {
                listView.setCanLoadMore(true);
            } else {
                listView.setCanLoadMore(false);
                listView.hideFooter();
            }
        }
    }

    void handleDiscussResult(WkReturnMyDiscussData result) {
        Message msg;
        if (result != null) {
            // Runs on the loader thread, so it only posts messages; status code 1 is success, and
            // any other code becomes message 28 with the error text.
            switch (WkApi.getStatusCode(result.getStatusInfo())) {
            case 1:
                if (offset == 0) {
                    pendingList = result.getList();
                    handler.sendEmptyMessage(21);
                } else {
                    pendingList = result.getList();
                    handler.sendEmptyMessage(20);
                }
                break;
            default:
                msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(context, result.getStatusInfo());
                handler.sendMessage(msg);
                break;
            }
        } else {
            msg = new Message();
            msg.what = 28;
            // A null response still yields an error message, built from a null status.
            msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
            handler.sendMessage(msg);
        }
    }
    
	@Override
	public void initHeaderView() {
		offset = 0;
        new Thread(loadRunnable).start();
	}

	@Override
	public void onLoadMore() {
		// Example: with 20 topics shown, the next request starts at offset 20.
		offset = discussList.size();
        new Thread(loadRunnable).start();
	}

    final void finishLoading() {
        listView.finishLoadMore();
        listView.finishRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only when the box goes from a search to empty: the saved list is put back through
        // message 21 without a network call, and the cache is dropped.
        if (s.length() == 0 && !StringUtil.isEmpty(searchKeyword)) {
            searchKeyword = "";
            pendingList = cachedList;
            cachedList = null;
            handler.sendEmptyMessage(21);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Expects context to be the host Activity and some view to hold focus.
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The current list is saved before the search so that clearing the box can restore it.
            cachedList = discussList;
            searchKeyword = inputEdit.getText().toString();
            initHeaderView();
        }
        // Returning false lets the key event continue on to the edit text.
        return false;
    }

	final String toShareJson() {
		Gson gson = new Gson();
		// Share type 2 uses the full url and the small image path.
		return gson.toJson(buildShareInfo(2));
	}
	
    WkSubmitShareCollectInfo buildShareInfo(int share) {
        // selectedIndex must point into discussList.
        DiscussListData data = discussList.get(selectedIndex);
        String image_url = "";
        // Takes the first image; if there is none, or it is empty, the video cover is used
        // instead.
        if (data.getImageUrl().size() == 0) {
            image_url = "";
        } else {
            image_url = data.getImageUrl().get(0);
        }

        if (StringUtil.isEmpty(image_url)) {
            image_url = data.getVideoImageUrl();
        } else {
            // Only share type 1 keeps the full image path and uses the short url. Example: type 2
            // with images [a.jpg] gives the small path of a.jpg and data.getUrl().
            if (share != 1) {
                image_url = ImageUtils.getSmallImagePath(image_url);
            }
        }
        
        String url = "";
        if (share == 1) {
            url = data.getShortUrl();
        } else {
            url = data.getUrl();
        }

        // The sharer is the logged-in user; the topic author's id and name and a title derived
        // from the content are passed as well.
        return new WkSubmitShareCollectInfo(LoginSuccessInfo.getInstance(context).getUserInfoId(),
                data.getDiscussId(), image_url, url, data.getContent(), share, data.getUserName(),
                StringUtil.getShareTitle(data.getContent()), data.getUserInfoId(),
                0);
    }

	public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_AllPage");
        filter.addAction("login_to_refresh");
        context.registerReceiver(refreshReceiver, filter);
        receiverRegistered = true;
	}

	private boolean receiverRegistered;
}
