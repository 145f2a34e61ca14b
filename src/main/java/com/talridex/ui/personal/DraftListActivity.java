/*
 * Shows the user's saved drafts and republishes, deletes or clears them. The list starts from the
 * List<MyDraft> passed in the intent's "data" extra. A refresh reloads it on a worker thread by
 * parsing every String value in the shared preferences as MyDraft JSON. Publishing starts when the
 * handler receives message 29 with a draft. publishDraft then parses the draft's content as a
 * topic or an experience and starts one worker thread that uploads the video or the images and
 * then submits. That chain passes its results to the submit step through videoUrlResult,
 * imageUrlResult and uploadedImageKeys. Worker threads report back through handler messages (20,
 * 21, 25, 27, 28, 30), and the handler methods update the list, the dialogs and the preferences.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.adapter.DraftListAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;
import com.talridex.entity.MyLocation;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.TopicListData;
import com.talridex.entity.WkReturnExperienceDetailUrlData;
import com.talridex.entity.WkReturnSaveTopicUrlData;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both list callbacks reload drafts through loadDraftsTask and differ only in the loadMode they
 * set first.
 */
public class DraftListActivity extends ActivityBackupSupport
		implements OnLoadMoreListener, OnRefreshListener {
	private TitleBarView titleBar;
	CustomListView listView;
	protected List<MyDraft> drafts = new ArrayList<MyDraft>();
	Context context;
	DraftListAdapter adapter;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	ImageLoader imageLoader = ImageLoader.getInstance();
	protected RelativeLayout emptyView;
	protected ImageView emptyIcon;
	protected TextView emptyText;
	/**
	 * publishDraft compares a draft's type with TYPE_TOPIC. Any other type, this value included,
	 * takes the experience path. TYPE_EXPERIENCE is also passed to the cover-image upload for
	 * experience videos.
	 */
	final protected int TYPE_EXPERIENCE = 4;
	final protected int TYPE_TOPIC = 6;
	/**
	 * 0 means the next loaded list replaces drafts (message 21). Any other value means it is
	 * queued in pendingDrafts and appended (message 20).
	 */
	protected int loadMode = 0;
	ProgressDialog progressDialog;
	/**
	 * Index into drafts and the preference key of the entry to delete. It is copied from
	 * adapter.selectedid in onContextItemSelected and again after each delete.
	 */
	int selectedPosition;
	protected TextView headerText;
	protected ImageView headerImage;
	/**
	 * Parsed content of the draft being published. The worker-thread upload and submit steps read
	 * it, so it is assigned in publishDraft before any of those threads start.
	 */
	private ExperienceListData experienceData;
	private TopicListData topicData;
	MyDraft draft;
	/**
	 * Set by the video upload step and read by the submit step. It is reset when a publish starts,
	 * so a draft without a video does not send the previous upload's value.
	 */
	private String videoUrlResult;
	/**
	 * Cover-image key for a video upload. publishDraft resets it to null, so topics and
	 * experiences without a video submit it as null.
	 */
	private String imageUrlResult;
	/**
	 * Keys returned by the image uploads, in the order of the non-blank image paths. Submit sends
	 * them as the image list.
	 */
	private List<String> uploadedImageKeys = new ArrayList<String>();
	/**
	 * Hands a load-more result from the worker thread to handleLoadMore. It is assigned before
	 * message 20 is sent.
	 */
	protected List<MyDraft> pendingDrafts;

	int savedDraftFlag;
	String draftError;
	/**
	 * Id from the server's detail data after an experience is saved with status 1.
	 */
	int experienceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_draft_list);

		// Sets the header, the adapter and the listeners before the refresh in onStart can run.
		initViews();
		// DraftLoadTask reads these preferences on every refresh, so they must be assigned here in
		// onCreate, before onStart starts the first refresh.
		preferences = PreferenceUtil.getPreferences(this);
		preferencesEditor = PreferenceUtil.getEditor(this);
		setIsCloseView(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, not only after onCreate.
		listView.refreshInBackground();
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Analytics calls paired with those in onResume, using the class's simple name as the page
		// name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		// The activity must be started with a "data" extra holding a List<MyDraft>.
		// Intent.getExtras returns null when there are no extras, and this line would then throw.
		drafts = (List<MyDraft>) getIntent().getExtras().get("data");
		titleBar = (TitleBarView) findViewById(R.id.draft_topbar);
		titleBar.setBtnLeft(R.drawable.btn_back);
		titleBar.setTitleText("草稿");
		listView = (CustomListView) findViewById(R.id.draft_list);
		titleBar.setBtnLeftOnclickListener(new com.talridex.ui.personal.DraftBackClickListener(this));
		// The inflated layout becomes the list's header. It carries the empty-state view and the
		// header text and image, which handleRefresh and handleLoadMore hide.
		View layout = LayoutInflater.from(DraftListActivity.this).inflate(
				R.layout.head_empty_view, null);
		emptyView = (RelativeLayout) layout
				.findViewById(R.id.emptyViewLayout);
		emptyIcon = (ImageView) layout.findViewById(R.id.info_icon);
		emptyText = (TextView) layout.findViewById(R.id.info_text);
		headerText = (TextView) layout.findViewById(R.id.headerText);
		headerImage = (ImageView) layout.findViewById(R.id.headerImage);
		listView.addHeaderView(layout);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		// The handler field is initialised when the activity is constructed, before onCreate, so
		// the adapter gets a live handler for posting messages such as 29 (publish).
		adapter = new DraftListAdapter(DraftListActivity.this, drafts,
				imageLoader, handler);
		listView.setAdapter(adapter);
		// Sets up load-more from the size of the list passed in the intent.
		updateLoadMoreState(drafts);
		// Tapping the empty-state view reloads the drafts through onRefresh.
		emptyView.setOnClickListener(new com.talridex.ui.personal.DraftFilterClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	/**
	 * Back button of the title bar: it finishes the activity it was given.
	 */
	final class DraftBackClickListener implements View.OnClickListener {
		DraftListActivity activity;
		public DraftBackClickListener(DraftListActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.finish();
		}
	}
	/**
	 * Ignores its stored activity and calls onRefresh on the enclosing instance, which resets
	 * loadMode to 0.
	 */
	final class DraftFilterClickListener implements View.OnClickListener {
		DraftListActivity activity;
		public DraftFilterClickListener(DraftListActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			DraftListActivity.this.onRefresh();
		}
	};
	/**
	 * Worker-thread body of a draft load. It rebuilds the draft list from the preferences on each
	 * run.
	 */
	final class DraftLoadTask implements Runnable {
		DraftListActivity activity;

		public DraftLoadTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The list follows the iteration order of the map from getAll(), not the order of the
			// keys.
			List<MyDraft> list = new ArrayList<MyDraft>();
			Gson gson = new Gson();
			// drafts are kept in the preferences as JSON strings
			for (Object value : activity.preferences.getAll().values()) {
				// Non-String preference values are skipped, so only JSON text can become a draft.
				if (value instanceof String) {
					try {
						list.add(gson.fromJson((String) value, MyDraft.class));
					} catch (JsonSyntaxException e) {
						// not a draft entry
					}
				}
			}
			// The list is never null here, so handleDraftList takes its success branch even when
			// no entry parses, giving an empty list.
			activity.handleDraftList(list);
		}
	}

	/**
	 * Worker-thread entry for the topic image upload step.
	 */
	final class DraftRefreshTask implements Runnable {
		DraftListActivity activity;

		public DraftRefreshTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.uploadTopicImages();
		}
	}

	/**
	 * Worker-thread entry that submits a topic directly.
	 */
	final class DraftSyncTask implements Runnable {
		DraftListActivity activity;

		public DraftSyncTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.submitTopic();
		}

	}

	/**
	 * Worker-thread entry for the topic video upload step.
	 */
	final class DraftInitTask implements Runnable {
		DraftListActivity activity;

		public DraftInitTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.uploadTopicVideo();
		}
	}

	/**
	 * Worker-thread entry that submits an experience directly.
	 */
	final class DraftReleaseTask implements Runnable {
		DraftListActivity activity;

		public DraftReleaseTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.submitExperience();
		}

	}

	/**
	 * Worker-thread entry for the experience image upload step.
	 */
	final class DraftUpdateTask implements Runnable {
		DraftListActivity activity;

		public DraftUpdateTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.uploadExperienceImages();
		}
	}

	/**
	 * Worker-thread entry for the experience video upload step.
	 */
	final class DraftPrepareTask implements Runnable {
		DraftListActivity activity;

		public DraftPrepareTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.uploadExperienceVideo();
		}

	}

	/**
	 * It is built during activity construction on the main thread, and a no-argument Handler binds
	 * to the constructing thread's Looper. Every case therefore runs on the UI thread, where views
	 * and dialogs may be touched.
	 */
	public final static class DraftListHandler extends Handler {
		private final DraftListActivity activity;

		public DraftListHandler(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Message codes not listed here are ignored.
			switch (msg.what) {
			case 20:
				activity.handleLoadMore();
				break;
			case 21:
				activity.handleRefresh();
				break;
			case 25:
				activity.handlePublished();
				break;
			case 27:
				activity.handleDelete();
				break;
			case 28:
				activity.handleError(msg);
				break;
			case 29:
				activity.handlePublishing(msg);
				break;
			case 30:
				activity.handleCleared();
				break;
			}
		}

	}

	/**
	 * Message 29 must carry a MyDraft. It is stored in the draft field because submitExperience
	 * later reads its type and title.
	 */
	private void handlePublishing(Message msg) {
		draft = (MyDraft) msg.obj;
		publishDraft(draft);
	}

	/**
	 * Removes the preference entry keyed by the current selectedPosition, then posts 27.
	 * handleDelete then removes that key again (no effect on an absent key) and removes the list
	 * row.
	 */
	private void handlePublished() {
		preferencesEditor.remove(selectedPosition + "");
		preferencesEditor.commit();
		handler.sendEmptyMessage(27);
	}

	/**
	 * The dialog may be null if none was ever shown. The guard avoids calling dismiss on null.
	 */
	private void handleCleared() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// clear() drops every key held through this editor, not only draft entries.
		preferencesEditor.clear();
		preferencesEditor.commit();
		Toast.makeText(context, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
		drafts.clear();
		updateEmptyView(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same null guard on the dialog as in handleCleared.
	 */
	private void handleDelete() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		preferencesEditor.remove(selectedPosition + "");
		preferencesEditor.commit();
		// remove(int) removes by index. For example, with 3 drafts and selectedPosition 1, key "1"
		// is removed and the list shrinks to 2 rows. An index outside the list throws
		// IndexOutOfBoundsException.
		drafts.remove(selectedPosition);
		adapter.notifyDataSetChanged();
		// Runs after the removal because it decides visibility from drafts' size.
		updateEmptyView(0);
		selectedPosition = adapter.selectedid;
		Toast.makeText(context, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Stops both indicators, since the failure may come from a refresh, a load-more or a publish.
	 */
	private void handleError(Message message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		stopRefreshing();
		// Passes 1 so that the empty view shows the network-failure icon and text when the list is
		// empty.
		updateEmptyView(1);
		adapter.notifyDataSetChanged();
		// String.valueOf turns a null obj into the text "null".
		DialogUtil.showToast(context, String.valueOf(message.obj));

	}

	/**
	 * Runs on the UI thread from message 29. It picks one of three chains for the draft's kind. A
	 * non-blank video path goes to the video task, which uploads only the video and its cover.
	 * Otherwise a non-empty image list goes to the image task. A draft with neither is submitted
	 * at once. For example, a topic with videoUrl "" and two image paths goes to
	 * uploadTopicImagesTask.
	 */
	void publishDraft(MyDraft draft) {
		String content = draft.getContent();
		Gson gson = new Gson();

		progressDialog = DialogUtil.showSubmitDialog(this, progressDialog);
		// Clears the previous publish's results so that a path that skips a step submits null or
		// empty values for it.
		videoUrlResult = null;
		imageUrlResult = null;
		uploadedImageKeys.clear();
		// Any type other than TYPE_TOPIC is parsed as an experience.
		if (draft.getType() == TYPE_TOPIC) {
			topicData = gson.fromJson(content, TopicListData.class);
			if (StringUtil.isEmpty(topicData.getVideoUrl())
					|| StringUtil.isBlank(topicData.getVideoUrl())) {
				// When there is no video, the image list must be non-null, or size() throws.
				if (topicData.getImageUrl().size() != 0) {
					new Thread(uploadTopicImagesTask).start();
				} else {
					new Thread(submitTopicTask).start();
				}
			} else {
				new Thread(uploadTopicVideoTask).start();
			}
		} else {
			experienceData = gson.fromJson(content, ExperienceListData.class);
			if (StringUtil.isEmpty(experienceData.getVideoUrl())
					|| StringUtil.isBlank(experienceData.getVideoUrl())) {
				if (experienceData.getImageUrl().size() != 0) {
					new Thread(uploadExperienceImagesTask).start();
				} else {
					new Thread(submitExperienceTask).start();
				}
			} else {
				new Thread(uploadExperienceVideoTask).start();
			}
		}

	}
	final void uploadExperienceImages() {

		// For example, paths ["a", " ", "b"] give two uploads and two keys. The blank entry is
		// skipped.
		uploadedImageKeys.clear();
		// Blank image paths are skipped. The first failed upload posts an error and stops the
		// upload without submitting the draft.
		for (int i = 0, size = experienceData.getImageUrl().size(); i < size; i++) {
			if (StringUtil.isBlank(experienceData.getImageUrl().get(i))) {
				continue;
			}

			// key: 图片名字
			String key = WkApi.getImageFileName(
					this,
					1, LoginSuccessInfo.getInstance(this).getUserInfoId(),
					experienceData.getImageUrl().get(i));

			// An empty key counts as a failure. It posts message 28 and returns, so
			// submitExperience is not reached.
			if (StringUtil.isEmpty(key)) {


				System.out.println("输出错误码===" + key);
				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);
				return;
			}

			// A key containing the "ERRORCODE" marker counts as a failure. The printed text has
			// the marker stripped.
			if (key.contains("ERRORCODE")) {

				System.out.println("输出错误码===" + key.replace("ERRORCODE", ""));
				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);
				return;
			}
			uploadedImageKeys.add(key);
		}
		// Runs on the same worker thread, and only after every non-blank image gave a usable key.
		submitExperience();
	}

	/**
	 * Runs on a worker thread. It uploads the video and its cover image, and both results must be
	 * non-empty and free of "ERRORCODE" before the experience is submitted.
	 */
	final void uploadExperienceVideo() {
		videoUrlResult = WkApi.getFileName(this,
				4,
				LoginSuccessInfo.getInstance(this).getUserInfoId(),
				experienceData.getVideoUrl());
		imageUrlResult = WkApi.getImageFileName(this,
				TYPE_EXPERIENCE,
				LoginSuccessInfo.getInstance(this).getUserInfoId(),
				experienceData.getVideoImageUrl());
		if (StringUtil.isEmpty(videoUrlResult)
				|| StringUtil.isEmpty(imageUrlResult)) {
			// Only this empty-result branch resets videoUrlResult to "". The marker branch below
			// leaves both results as returned.
			videoUrlResult = "";
			Message message = new Message();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.setDescribe("ERRORCODE");
			message.obj = WkApi.getErrorMessage(context,
					statusInfo);
			message.what = 28;
			handler.sendMessage(message);

		} else {
			if (videoUrlResult.contains("ERRORCODE") || imageUrlResult.contains("ERRORCODE")) {

				// Prints only the video result, even when the cover result carried the marker.
				System.out.println("输出错误码===" + videoUrlResult.replace("ERRORCODE", ""));

				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);


			} else {
				// The images are not uploaded on the video path, so uploadedImageKeys stays empty
				// from publishDraft.
				submitExperience();
			}
		}
	}

	/**
	 * Same rules as uploadExperienceImages, with a different type argument, ending in submitTopic.
	 * Unlike the experience version, an empty key is not printed.
	 */
	final void uploadTopicImages() {

		uploadedImageKeys.clear();
		for (int i = 0, size = topicData.getImageUrl().size(); i < size; i++) {
			if (StringUtil.isBlank(topicData.getImageUrl().get(i))) {
				continue;
			}

			// key: 图片名字
			String key = WkApi.getImageFileName(
					DraftListActivity.this,
					12, LoginSuccessInfo.getInstance(this).getUserInfoId(),
					topicData.getImageUrl().get(i));

			if (StringUtil.isEmpty(key)) {
				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);
				return;
			}

			if (key.contains("ERRORCODE")) {

				System.out.println("输出错误码===" + key.replace("ERRORCODE", ""));
				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);
				return;
			}
			uploadedImageKeys.add(key);
		}
		submitTopic();
	}

	/**
	 * Topic counterpart of uploadExperienceVideo, with the same failure checks. It submits with
	 * whatever keys publishDraft left, which is an empty list.
	 */
	final void uploadTopicVideo() {
		videoUrlResult = WkApi.getFileName(DraftListActivity.this,
				7, LoginSuccessInfo.getInstance(this).getUserInfoId(),
				topicData.getVideoUrl());
		imageUrlResult = WkApi.getImageFileName(DraftListActivity.this,
				13,
				LoginSuccessInfo.getInstance(this).getUserInfoId(),
				topicData.getVideoImageUrl());
		if (StringUtil.isEmpty(videoUrlResult)
				|| StringUtil.isEmpty(imageUrlResult)) {
			videoUrlResult = "";
			Message message = new Message();
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.setDescribe("ERRORCODE");
			message.obj = WkApi.getErrorMessage(context,
					statusInfo);
			message.what = 28;
			handler.sendMessage(message);
		} else {
			if (videoUrlResult.contains("ERRORCODE") || imageUrlResult.contains("ERRORCODE")) {

				System.out.println("输出错误码===" + videoUrlResult.replace("ERRORCODE", ""));

				Message message = new Message();
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe("ERRORCODE");
				message.obj = WkApi.getErrorMessage(context,
						statusInfo);
				message.what = 28;
				handler.sendMessage(message);
			} else {
				submitTopic();
			}
		}
	}

	/**
	 * Runs on the worker thread of the chain. imageUrlResult and videoUrlResult are null here
	 * unless uploadTopicVideo set them.
	 */
	final void submitTopic() {
		WkReturnSaveTopicUrlData returnData = RequestApi
				.saveTopic(DraftListActivity.this, LoginSuccessInfo.getInstance(
						this).getUserId(), topicData.getContent()
						.toString(), uploadedImageKeys,
						MyLocation.getInstance().getCityName(), imageUrlResult,
						videoUrlResult, 0);
		handleTopicSaved(returnData);
	}

	/**
	 * Status 1 counts as success and posts 25. Any other status posts 28 with the server's
	 * StatusInfo. A null response posts 28 with a null StatusInfo.
	 */
	private void handleTopicSaved(WkReturnSaveTopicUrlData returnData) {
		if (returnData != null) {
			if (returnData.getStatusInfo().getStatus() == 1) {
				savedDraftFlag = 0;
				draftError = null;

				handler.sendEmptyMessage(25);

			} else {
				Message message = new Message();
				message.obj = WkApi.getErrorMessage(context,
						returnData.getStatusInfo());
				message.what = 28;
				handler.sendMessage(message);

			}
		} else {
			Message message = new Message();
			message.obj = WkApi.getErrorMessage(context,
					(StatusInfo) null);
			message.what = 28;
			handler.sendMessage(message);
		}

	}

	/**
	 * Splits the tags by index across three parallel lists. When a tag id is positive, the id and
	 * the product type id at the same index are sent. Otherwise the tag name at that index is sent
	 * as free text. For example, tag ids [5, 0], type ids [2, 3] and names ["x", "y"] give
	 * typeTagIds [2], tagIds [5] and tagNameinpits ["y"]. getProductTypeId and
	 * getProductTypeTagName must be at least as long as the tag id list.
	 */
	final void submitExperience() {
		List<Integer> typeTagIds = new ArrayList<Integer>();
		List<Integer> tagIds = new ArrayList<Integer>();
		List<String> tagNameinpits = new ArrayList<String>();
		if (experienceData.getProductTypeTagId() != null && experienceData.getProductTypeTagId().size() > 0) {
			for (int i = 0; i < experienceData.getProductTypeTagId().size(); i++) {
				if (experienceData.getProductTypeTagId().get(i) > 0) {
					typeTagIds.add(experienceData.getProductTypeId().get(i));
					tagIds.add(experienceData.getProductTypeTagId().get(i));
				} else {
					tagNameinpits.add(experienceData.getProductTypeTagName().get(i));
				}
			}
		}
		// Title and content have every ASCII space removed before sending. Other whitespace is
		// kept.
		WkReturnExperienceDetailUrlData returnData = RequestApi
				.saveExperience(
						context,
						LoginSuccessInfo.getInstance(context).getUserInfoId(),
						experienceData.getTypeId(),
						MyLocation.getInstance().getAreaId(),
						draft.getType(),
						draft.getTitle()
								.toString().replace(" ", ""),
						experienceData.getContent()
								.toString().replace(" ", ""),
						MyLocation.getInstance().getCityName(), 1,
						videoUrlResult, uploadedImageKeys,
						imageUrlResult, typeTagIds, tagIds,
						MyLocation.getInstance().getLongitude(),
						MyLocation.getInstance().getLatitude(), tagNameinpits);
		handleExperienceSaved(returnData);
	}

	/**
	 * A success status posts 25 with the detail URL. Any other status is passed as its number
	 * string to sendErrorMessage, and a null response as "".
	 */
	private void handleExperienceSaved(WkReturnExperienceDetailUrlData returnData) {
		if (returnData != null) {
			int m = returnData.getStatusInfo().getStatus();
			if (m == 1) {
				sendUploadedUrl(returnData.getDetailData().getUrl());
				experienceId = returnData.getDetailData().getExperienceId();
			} else {
				sendErrorMessage(String.valueOf(m));
			}

		} else {
			sendErrorMessage("");
		}

	}

	/**
	 * Wraps the given text as the describe of a new StatusInfo and posts message 28 with the
	 * resolved error message.
	 */
	private void sendErrorMessage(String status) {
		Message message = new Message();
		StatusInfo statusInfo = new StatusInfo();
		statusInfo.setDescribe(status + "");
		message.obj = WkApi.getErrorMessage(context,
				statusInfo);
		message.what = 28;
		handler.sendMessage(message);
	}

	/**
	 * Posts message 25 with the saved item's URL as obj.
	 */
	private void sendUploadedUrl(String url) {
		Message message = new Message();
		message.obj =url;
		message.what = 25;
		handler.sendMessage(message);
	}

	/**
	 * Runs on the loading worker thread. In refresh mode it replaces the drafts field before
	 * posting 21. Otherwise it parks the list in pendingDrafts for handleLoadMore.
	 */
	void handleDraftList(List<MyDraft> drafts) {
		if (drafts != null) {
			if (loadMode == 0) {
				this.drafts = drafts;
				handler.sendEmptyMessage(21);
			} else {
				this.pendingDrafts = drafts;
				handler.sendEmptyMessage(20);
			}
		} else {
			Message message = new Message();
			message.what=28;
			message.obj=WkApi.getErrorMessage(context,
					(StatusInfo) null);
			handler.sendMessage(message);
		}
	}

	/**
	 * The task objects are created at construction and reused, so each publish, load or delete
	 * starts a new Thread around the same Runnable. They only store the activity, so it is fine
	 * that handler is declared after them: they read activity.handler when they run.
	 */
	Runnable uploadTopicVideoTask = new com.talridex.ui.personal.DraftInitTask(this);
	Runnable uploadTopicImagesTask = new com.talridex.ui.personal.DraftRefreshTask(this);
	Runnable submitTopicTask = new com.talridex.ui.personal.DraftSyncTask(this);
	Runnable uploadExperienceVideoTask = new com.talridex.ui.personal.DraftPrepareTask(this);
	Runnable uploadExperienceImagesTask = new com.talridex.ui.personal.DraftUpdateTask(this);
	Runnable submitExperienceTask = new com.talridex.ui.personal.DraftReleaseTask(this);
	Runnable loadDraftsTask = new com.talridex.ui.personal.DraftLoadTask(this);
	Runnable clearDraftsTask = new com.talridex.ui.personal.DraftClearAllTask(this);
	Runnable deleteDraftTask =new com.talridex.ui.personal.DraftDeleteTask(this);
	Handler handler = new com.talridex.ui.personal.DraftListHandler(this);

	/**
	 * Only posts 30. The clearing itself happens on the UI thread in handleCleared.
	 */
	public static final class DraftClearAllTask implements Runnable {
		DraftListActivity activity;

		public DraftClearAllTask(DraftListActivity activity) {
			this.activity = activity;
		}

		public void run() {
			activity.handler.sendEmptyMessage(30);
		}
	}

	/**
	 * Only posts 27. handleDelete then removes the entry on the UI thread.
	 */
	public static final class DraftDeleteTask implements Runnable {
		DraftListActivity activity;

		public DraftDeleteTask(DraftListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.handler.sendEmptyMessage(27);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position is captured before the thread starts, so handleDelete uses the row selected
		// when the menu item was chosen.
		selectedPosition = adapter.selectedid;
		switch (item.getItemId()) {

		// Item 0 deletes one draft and item 1 clears all drafts. Other ids only reach the
		// superclass call.
		case 0:
			progressDialog = DialogUtil.showProgressDialog(this,
					progressDialog, "正在删除");
			new Thread(deleteDraftTask).start();
			break;
		case 1:
			progressDialog = DialogUtil.showProgressDialog(this,
					progressDialog, "正在清空草稿");
			new Thread(clearDraftsTask).start();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onLoadMore() {
		// With 5 drafts shown, loadMode becomes 5 and the result is appended. With an empty list
		// it becomes 0, and the load acts as a refresh.
		loadMode = drafts.size();
		new Thread(loadDraftsTask).start();
	}

	@Override
	public void onRefresh() {
		loadMode = 0;
		new Thread(loadDraftsTask).start();
	}

	/**
	 * Handles message 21 after handleDraftList replaced the drafts field.
	 */
	void handleRefresh() {
		updateLoadMoreState(drafts);
		updateEmptyView(0);
		stopRefreshing();
		adapter.notifyDataSetChanged();
		// headerImage is assumed to be set whenever headerText is, since both come from the same
		// header layout.
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
			headerImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends the parked page but does not update the empty view, unlike handleRefresh.
	 */
	void handleLoadMore() {
		drafts.addAll(pendingDrafts);
		updateLoadMoreState(drafts); 
		stopRefreshing();
		adapter.notifyDataSetChanged();
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
			headerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends both indicators, because either a refresh or a load-more may be running.
	 */
	final void stopRefreshing() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	/**
	 * The flag chooses only the icon and text. Visibility depends on the list alone, so the
	 * network-failure text appears only when the list is empty.
	 */
	void updateEmptyView(int isNetWorkError) {
		if (isNetWorkError == 1) {
			this.emptyIcon.setImageResource(R.drawable.icon_fav_empty);
			this.emptyText.setText(this.getString(R.string.network_failure));
		} else {
			this.emptyIcon.setImageResource(R.drawable.icon_draft_empty);
			this.emptyText.setText("暂无草稿");
		}
		if (drafts == null || drafts.size() == 0) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
		}
	}

	void updateLoadMoreState(List<MyDraft> drafts) {

		if (drafts != null) {
			// Load-more is enabled only when exactly 20 items are present: 19 or 21 disable it and
			// hide the footer. A null list leaves the current state.
			if (drafts.size() == 20) {
				this.listView.setCanLoadMore(true);
			} else {
				this.listView.setCanLoadMore(false);
				this.listView.hideFooter();
			}

		}
	}

}
