/*
 * Lets the user pick up to five tags from a paged tag grid, either browsing or filtering with a
 * search key. startLoading and loadMoreTags run loadTask on a new thread with pageOffset set.
 * handleTagData caches each page in localTags (empty key) or searchedTags (non-empty key) and
 * marks that source exhausted once a page is short. After that, further pages are cut from the
 * cache instead of loaded. Taps toggle tags in selectedTags and selectedTagMap. Every UI update is
 * posted through the handler as a message code.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.GridViewTabAdapter;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnProductTypeTagData;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.entity.WkUserInfo.UserTag;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.MyGridView;
import com.talridex.widget.OnTagClickListener;
import com.talridex.widget.RandomGridView;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 搜索标签的界面*/
public class SearchTabInfoActivity extends ActivityBackupSupport implements View.OnClickListener, OnTagClickListener{
	
	protected TitleBarView titleBar;
	GridViewTabAdapter tabAdapter;
	/**
	 * Start index of the next page cut from a cache. Before a remote load it is set to the cache
	 * size instead.
	 */
	int pageOffset;
	Context context;
	RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	TextView emptyText;
	ProgressDialog progressDialog;
	MyEditText searchEdit;
	private MyGridView selectedGrid;
	Button confirmButton;
	RandomGridView tagGrid;
	LinearLayout tagContainer;

	/**
	 * Not read by any method in this class.
	 */
	private final int requestType=2;

	/**
	 * Read by updateEmptyView and indexed by grid position in onTagClick. No method of this class
	 * fills it.
	 */
	List<TypeTag> allTags = new ArrayList<TypeTag>();
	List<TypeTag> pageTags = new ArrayList<TypeTag>();
	List<TypeTag> localTags = new ArrayList<TypeTag>();
	/**
	 * Tags gathered for a non-empty search key, appended one page at a time.
	 */
	List<TypeTag> searchedTags = new ArrayList<TypeTag>();
	/** 当前选中的标签*/
	List<TypeTag> selectedTags = new ArrayList<TypeTag>();
	/**
	 * Keyed by tag id and holds only real selections. When its size equals selectedTags.size(),
	 * the list has no placeholder.
	 */
	Map<Integer,TypeTag> selectedTagMap = new HashMap<Integer,TypeTag>();
	boolean loaded = false;
	int requestCode = 7;
	int pageLimit = 16;
	/**
	 * Set once a load with an empty key returns fewer than pageLimit tags, or none at all. From
	 * then on, loadMoreTags pages through localTags locally.
	 */
	boolean localExhausted = false;
	boolean remoteExhausted = false;
	/**
	 * Holds the lowest incoming tag id, capped at 0, and is pre-decremented for each typed tag.
	 * For example, incoming ids 12 and -2 leave it at -2, so the next typed tag gets id -3.
	 */
	private int tempTagId=0;
	/**
	 * After the first page of a search, this is null when the key exactly matches a returned tag
	 * name. Otherwise it is the selected tag with that name, or a new tag built from the key.
	 */
	TypeTag matchedTag =null;

	Handler handler = new SearchTabHandler(this);

	Runnable loadTask = new SearchTabLoader(this);

	public void showNoTagDialog(){
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle("提示");
		dialog.setMessage("当前没有选择添加个人标签,添加按取消，不想添加按确定!");
		dialog.setPositiveButton("确定", new SearchTabFinishDialogListener(this));
		dialog.setNegativeButton("取消", new SearchTabDismissListener(this));
		dialog.create().show();
	}
	/**
	 * Only tags with a nonzero id are converted to UserTag, so negative ids from typed tags are
	 * kept. The JSON goes under "user_usertag" and commit writes it synchronously. An empty list
	 * is stored as "[]".
	 */
	void saveUserTags(List<TypeTag> tags){
		Editor editor = PreferenceUtil.getEditor(context);
		List<UserTag> userTags = new ArrayList<UserTag>();
		for(TypeTag tag : tags){
			if(tag.getTagId()!=0){
				UserTag userTag = new UserTag(tag.getTagId(),tag.getTagName());
				userTags.add(userTag);
			}
		}
		Gson gson = new Gson();
		editor.putString("user_usertag", gson.toJson(userTags)).commit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_tab_activity);
		context = this;
		// A missing or empty "tab" extra becomes a fresh list. Otherwise each tag is indexed by
		// id, and tempTagId is lowered to the smallest id seen.
		selectedTags = getIntent().getParcelableArrayListExtra("tab");
		if(selectedTags == null || selectedTags.size() == 0){
			selectedTags = new ArrayList<TypeTag>();
		}else{
			for(TypeTag tag : selectedTags){
				selectedTagMap.put(tag.getTagId(), tag);
				tempTagId = tag.getTagId()<tempTagId?tag.getTagId():tempTagId;
			}
		}
		requestCode = getIntent().getIntExtra("requestCode", 7);
		initViews();
		setIsCloseView(true);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initViews(){
		((LinearLayoutBackupSupport)findViewById(R.id.search_layout)).setOnResizeListener(new SearchTabCursorListener(this));
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitleText("添加标签");
		titleBar.setBtnLeft(R.drawable.wk_header_back);
		titleBar.setBtnLeftOnclickListener(new SearchTabResultClickListener(this));
		titleBar.setTopRightText("确定");
		titleBar.setTopRightTextOnclickListener(new SearchTabConfirmClickListener(this));
		tagGrid = (RandomGridView) findViewById(R.id.tag_select_grid);
		tagGrid.setOnItemClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.loading_icon);
		emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
		selectedGrid = (MyGridView) findViewById(R.id.tag_header_grid);
		tagContainer = (LinearLayout) findViewById(R.id.tag_container);
		confirmButton = (Button) findViewById(R.id.tag_finish_button);
		confirmButton.setOnClickListener(this);
		searchEdit = (MyEditText) findViewById(R.id.tag_search_edit);
		searchEdit.setCursorVisible(false);
		searchEdit.setMaxLength(40);
		// A requestCode of 0 hides the search field, which leaves only the browse path with an
		// empty key.
		if(requestCode == 0){
			searchEdit.setVisibility(View.GONE);
		}
		// The hint cell is added only while fewer than five tags are selected. With five, the list
		// holds only real tags.
		if(selectedTags.size()<5){
			TypeTag tag = new TypeTag();
			tag.setTagName("可添加5个");
			selectedTags.add(tag);
		}
		tabAdapter = new GridViewTabAdapter(context, selectedTags,handler);
		selectedGrid.setAdapter(tabAdapter);
		startLoading();
		searchEdit.setEditChangeListener(new SearchTabChangeListener(this));
		emptyLayout.setOnClickListener(new SearchTabInfoClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_finish_button:
			loadMoreTags();
			break;
		default:
			break;
		}

	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/** 开始加载页面*/
	public void startLoading(){
		// Shows the progress dialog, then resets pageOffset to 0 before the first load.
		progressDialog = DialogUtil.showLoading(context, progressDialog);
		pageOffset = 0;
		new Thread(loadTask).start();
	}

	/** 加载新的标签*/
	public void loadMoreTags(){

		pageTags = new ArrayList<TypeTag>();
		// Cache paging wraps around. For example, with 40 cached tags and pageOffset 32, endIndex
		// is 40 and tags 32–39 are shown. The next call resets the offset to 0.
		if(localExhausted&&StringUtil.isEmpty(searchEdit.getText().toString())){
			pageOffset = pageOffset>=localTags.size()?0:pageOffset;
			int endIndex = localTags.size()>pageOffset+pageLimit?pageOffset+pageLimit:localTags.size();
			pageTags.addAll(localTags.subList(pageOffset, endIndex));
			pageOffset = endIndex;
			handler.sendEmptyMessage(20);
		}else if(remoteExhausted&&!StringUtil.isEmpty(searchEdit.getText().toString())){
			pageOffset = pageOffset>=searchedTags.size()?0:pageOffset ;
			int endIndex = searchedTags.size()> pageOffset + pageLimit? pageOffset + pageLimit:searchedTags.size();
			pageTags.addAll(searchedTags.subList(pageOffset,endIndex ));
			pageOffset = endIndex;
			handler.sendEmptyMessage(20);
		}else{
			// The offset is set to the size of the cache matching the current key, so the remote
			// load continues after the tags already held.
			if(StringUtil.isEmpty(searchEdit.getText().toString())){
				pageOffset = localTags.size();
			}else{
				pageOffset = searchedTags.size();
			}
			new Thread(loadTask).start();
		}
	}

	/** 更新当前空视图的状态*/
	void updateEmptyView(int type){
		if(type == 1){
			emptyIcon.setImageResource(R.drawable.pic_kongfailed);
			emptyText.setText(getString(R.string.error_tips));
		}else{
			emptyIcon.setImageResource(R.drawable.pic_empty);
			emptyText.setText("暂无相关标签");
		}

		// Visibility depends only on allTags being empty, whatever type was passed in.
		if(allTags==null || allTags.size()==0){
			emptyLayout.setVisibility(View.VISIBLE);
			tagGrid.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			tagGrid.setVisibility(View.VISIBLE);
		}
	}
	/** 处理标签数据*/
	void handleTagData(WkReturnProductTypeTagData result){
		if(result != null){
			// Any status other than 1 is reported as message 24 with the error text, and no cache
			// is changed.
			if(WkApi.getStatusCode(result.getStatusInfo())!= 1){
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(context, result.getStatusInfo());
				handler.sendMessage(message);
			}else{
				String currentKey = searchEdit.getText().toString();
				pageTags = new ArrayList<TypeTag>();
				if(result.getList()!=null && result.getList().size()>0){
					pageTags = result.getList();
					if(StringUtil.isEmpty(currentKey)){
						localTags.addAll(pageTags);
						if(pageTags.size()<pageLimit){
							localExhausted = true;
						}
					}else{
						searchedTags.addAll(pageTags);
						if(pageTags.size()<pageLimit){
							remoteExhausted = true;
						}

						// The two sizes are equal only when this page is the first one in
						// searchedTags. Only then is matchedTag worked out.
						if(searchedTags.size() == pageTags.size()){
							for(TypeTag tag : pageTags){
								if(currentKey.equals(tag.getTagName())){
									matchedTag = tag;
									break;
								}
							}
							if(matchedTag == null){
								for(TypeTag tag : selectedTags){
									if(currentKey.equals(tag.getTagName())){
										matchedTag = tag;
										break;
									}
								}
								if(matchedTag == null){
									// The new tag takes the next, lower id from tempTagId. It uses
									// the key as its name, 0 and an empty string.
									matchedTag = new TypeTag(--tempTagId,currentKey,0,"");
								}
							}else{
								matchedTag = null;
							}
						}
					}
				}else{
					if(StringUtil.isEmpty(currentKey)){
						// An empty reply with an empty key redisplays up to pageLimit cached tags.
						// For example, 20 cached tags give the first 16.
						pageTags.addAll(localTags.subList(0, localTags.size()>pageLimit?pageLimit:localTags.size()));
						localExhausted = true;
					}else{
						// No results at all for the key means the key becomes matchedTag: either
						// the already selected tag with that name or a new tag.
						if(searchedTags.size() ==0){
							for(TypeTag tag : selectedTags){
								if(currentKey.equals(tag.getTagName())){
									matchedTag = tag;
									break;
								}
							}
							if(matchedTag == null){
								matchedTag = new TypeTag(--tempTagId,currentKey,0,"");
							}
						}
						remoteExhausted = true;
					}
				}
				handler.sendEmptyMessage(20);
			}
		}else{
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onTagClick(View parent, int position) {
		// Equal sizes mean no placeholder is present, so one is appended before the tap is
		// handled.
		if(selectedTagMap.size() == selectedTags.size()){
			TypeTag tag = new TypeTag();
			tag.setTagName("可添加5个");
			selectedTags.add(tag);
		}
		TypeTag tag = allTags.get(position);
		if(selectedTagMap.get(tag.getTagId())==null){
			if(selectedTagMap.size()==5){
				DialogUtil.showToast(context, "最多可添加5个标签");
				return;
			}
			// Inserting at the selection count puts the tag before the placeholder. For example, 4
			// selected plus the placeholder becomes 5 real tags plus the placeholder, and removing
			// index 5 drops the hint.
			selectedTags.add(selectedTagMap.size(), tag);
			selectedTagMap.put(tag.getTagId(), tag);
			if(selectedTags.size() == 6){
				selectedTags.remove(5);
			}
			// After a tag is added, a non-empty search field is cleared.
			if(!StringUtil.isEmpty(searchEdit.getText().toString())){
				searchEdit.setText("");
			}
		}else{
			// Removal uses the instance stored in the map, so the exact entry added earlier is the
			// one taken out of the list.
			selectedTags.remove(selectedTagMap.get(tag.getTagId()));
			selectedTagMap.remove(tag.getTagId());
		}
		handler.sendEmptyMessage(200);
	}
}
