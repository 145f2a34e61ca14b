/*
 * Shows the merchant's photo list and lets the user add photos from the local album or the camera,
 * then upload them. The pull-to-refresh list calls onRefresh and onLoadMore, which run
 * loadRunnable on a new thread with pageStart set. Photo picks come back through onActivityResult
 * into the static selectedPhotoPaths. uploadSelectedPhotos turns each path into a returned file
 * name, submitPhotoList saves the whole list, and handleUploadResult reports the outcome to
 * handler as message code 1 or 28. One shared instance is kept by getInstance until
 * dismissFragment clears it, and its cached rootView is reused on later onCreateView calls.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.MerchantPhotosAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnPhotoListData;
import com.talridex.util.StringUtil;
import com.talridex.util.StorageFiles;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.OnLoadMoreListener;
import com.talridex.widget.OnRefreshListener;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MerchantPhotosFragment extends FragmentBackupSupport
		implements
			View.OnClickListener,
			OnLoadMoreListener,
			OnRefreshListener {

	/**
	 * Shared by getInstance and dismissFragment, so every caller gets the same fragment and the
	 * same loaded photos until dismissFragment sets it back to null.
	 */
	private static MerchantPhotosFragment instance;
	/**
	 * Built once by initViews and reused, so the list, adapter and loaded photos survive when the
	 * view is recreated.
	 */
	protected View rootView;// 缓存Fragment view
	private TitleBarView titleBar;
	CustomListView listView;
	private RelativeLayout bottomBar;
	private LinearLayoutBackupSupport supportLayout;
	// 列表为空的视图
	protected RelativeLayout emptyLayout;
	protected ImageView emptyIcon;
	protected TextView emptyText;

	Context context;
	List<WkReturnPhotoListData.Photo> photoItems;
	MerchantPhotosAdapter adapter;
	protected ProgressDialog progressDialog;
	protected final int msgCodeFirst = 1;
	protected final int msgCodeThird = 3;
	protected final int msgCodeFourth = 4;
	/**
	 * Target file for the camera intent; onActivityResult for request code 0 checks it before
	 * starting PhotoProcessThread.
	 */
	File cameraFile;
	// 选取图片的结果列表
	public static List<String> selectedPhotoPaths;
	/**
	 * Offset of the next page: 0 on refresh and photos.size() on load more, for example 80 after
	 * one full page.
	 */
	protected int pageStart = 0;// 分页获取的开始标志位，默认0
	/**
	 * Backs the adapter directly, so changing this list and notifying the adapter changes what is
	 * shown; updateEmptyView and updateLoadState also read it.
	 */
	List<WkReturnPhotoListData.Photo> photos = new ArrayList<WkReturnPhotoListData.Photo>();

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 获取上传后的图片
	 */
	List<String> uploadResults = new ArrayList<String>();
	/**
	 * 请求类型，选取图库图片或拍照时置为1
	 */
	int requestType = 0;
	List<String> pendingPaths = new ArrayList<String>();
	/**
	 * Receives the result codes sent here: 1 when the save succeeds, 4 after an album pick and 28
	 * with an error text.
	 */
	Handler handler = new PhotosFragmentHandler(this);

	/**
	 * Lazily creates the single fragment; after dismissFragment the next call builds a fresh one
	 * with empty lists.
	 */
	public static MerchantPhotosFragment getInstance() {
		if (instance == null) {
			instance = new MerchantPhotosFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again; otherwise adding it would throw IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// First creation only: the listeners and adapter must be set once on the new list, and
			// a background refresh runs when no photos are loaded yet.
			initViews(inflater);
			// 设置滑动及加载更多监听事件
			listView.setOnRefreshListener(this);
			listView.setOnLoadListener(this);

			adapter = new MerchantPhotosAdapter(context, photos, imageLoader);
			listView.setAdapter(adapter);

			updateLoadState(photos);
			if (photos == null || photos.size() == 0) {
				listView.refreshInBackground();
			}
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here so that context is set before onCreateView builds the adapter with it.
		context = getActivity();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MerchantMainFragment.getInstance().setSelectedTab(7);
	}

	private void initViews(LayoutInflater inflater) {
		// Each new view starts with an empty selection; the list stays an ArrayList so the cast in
		// onClick holds.
		selectedPhotoPaths = new ArrayList<String>();
		rootView = inflater.inflate(R.layout.merchant_fragment_photo, null);
		setBackupFragment(rootView, MerchantMainFragment.getInstance(), null);
		titleBar = (TitleBarView) rootView.findViewById(R.id.titlebar);
		titleBar.setTitleText("相册");
		titleBar.setBtnLeft(R.drawable.wk_back);
		titleBar.setTopRightText("编辑");

		titleBar.setBtnLeftOnclickListener(new PhotosBackToMainClickListener(
				this));
		titleBar.setTopRightTextOnclickListener(new PhotosEditClickListener(
				this));
		listView = (CustomListView) rootView
				.findViewById(R.id.photo_list_friend);
		bottomBar = (RelativeLayout) rootView
				.findViewById(R.id.merchant_fragment_photo_bottom_bar);

		rootView.findViewById(R.id.merchant_fragment_photo_share_gallery)
				.setOnClickListener(this);
		rootView.findViewById(R.id.merchant_fragment_photo_share_camera)
				.setOnClickListener(this);

		// 初始化空白页面
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_empty_view, null);
		// The empty view is added as a list header rather than swapped with the list, so the list
		// stays usable for pull-to-refresh while emptyLayout is shown or hidden.
		emptyLayout = (RelativeLayout) emptyView
				.findViewById(R.id.layout_empty);
		emptyIcon = (ImageView) emptyView
				.findViewById(R.id.cart_empty_icon_image);
		emptyText = (TextView) emptyView.findViewById(R.id.cart_empty_text);
		supportLayout = (LinearLayoutBackupSupport) rootView
				.findViewById(R.id.root_layout);

		// 设置空白页面
		listView.addHeaderView(emptyView);
		// 提示页面被点击
		emptyLayout.setOnClickListener(new PhotosReminderClickListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	/**
	 * 上传选取的图片
	 */
	public void uploadSelectedPhotos() {
		// 上传前清空上次的上传结果列表
		uploadResults.clear();
		// With nothing selected, uploadResults is set to null and submitPhotoList runs at once
		// without uploading.
		if (selectedPhotoPaths.size() == 0) {
			uploadResults = null;
			submitPhotoList();
			return;
		}
		// Uploads one path at a time in order and stops at the first failure; submitPhotoList then
		// runs with the names collected before that path.
		for (int i = 0; i < selectedPhotoPaths.size(); i++) {
			String uploadResult = WkApi.getImageFileName(context,
					19,
					LoginSuccessInfo.getInstance(context).getUserInfoId(),
					selectedPhotoPaths.get(i));

			// An empty returned name and a name containing "ERRORCODE" are both reported as
			// message 28 with the same error text.
			if (StringUtil.isEmpty(uploadResult)) {
				Message uploadErrorMsg = new Message();
				StatusInfo uploadError = new StatusInfo();
				uploadError.setDescribe("ERRORCODE");
				uploadErrorMsg.obj = WkApi
						.getErrorMessage(context, uploadError);
				uploadErrorMsg.what = 28;
				handler.sendMessage(uploadErrorMsg);
				break;
			}
			if (uploadResult.contains("ERRORCODE")) {
				Message uploadErrorMsg = new Message();
				StatusInfo uploadError = new StatusInfo();
				uploadError.setDescribe("ERRORCODE");
				uploadErrorMsg.obj = WkApi
						.getErrorMessage(context, uploadError);
				uploadErrorMsg.what = 28;
				handler.sendMessage(uploadErrorMsg);
				break;
			} else {
				uploadResults.add(uploadResult);
			}
		}
		// Reached both when the loop ends normally and after a break.
		submitPhotoList();
	}

	/**
	 * 上传图片列表数据到后台
	 */
	public void submitPhotoList() {
		// Sends the user id, merchant id and the collected upload names in one request.
		StatusInfo uploadInfo = RequestApi.savePhotos(context,
				LoginSuccessInfo.getInstance(context).getUserId(),
				LoginSuccessInfo.getInstance(context).getMerchantId(),
				uploadResults);
		handleUploadResult(uploadInfo);
	}

	/**
	 * 处理图片上传完成后的回调函数
	 * 
	 * @param requestResult
	 *            请求结果
	 */
	private void handleUploadResult(StatusInfo requestResult) {
		if (requestResult != null) {
			int errorCode = WkApi.getStatusCode(requestResult);
			// A status code of 1 counts as success and sends empty message 1; any other code, or a
			// null result, sends message 28 with the matching error text.
			if (errorCode != 1) {
				Message uploadErrorMsg = new Message();
				uploadErrorMsg.what = 28;
				uploadErrorMsg.obj = WkApi
						.getErrorMessage(context, requestResult);
				handler.sendMessage(uploadErrorMsg);
			} else {
				handler.sendEmptyMessage(1);
				return;
			}
		} else {
			Message uploadErrorMsg = new Message();
			uploadErrorMsg.what = 28;
			uploadErrorMsg.obj = WkApi.getErrorMessage(context,
					(StatusInfo) null);
			handler.sendMessage(uploadErrorMsg);
		}
	}

	/**
	 * 移除界面
	 */
	public void dismissFragment(FragmentActivity activity) {
		// The removal is only built on a transaction here; instance is cleared so getInstance
		// makes a new fragment next time.
		activity.getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.remove(instance);
		instance = null;
	}

	/**
	 * 更新空白页模式下的提示
	 */
	void updateEmptyView(int errorId) {
		// errorId 1 shows the offline icon and network error text; -1 and every other value show
		// the empty-album text.
		if (errorId == -1) {
			emptyIcon.setImageResource(R.drawable.cart_icon_empty);
			emptyText.setText("暂无相片");
		} else if (errorId == 1) {
			emptyIcon.setImageResource(R.drawable.cart_icon_offline);
			emptyText.setText(context.getString(R.string.friend_network_error));
		} else {
			emptyIcon.setImageResource(R.drawable.cart_icon_empty);
			emptyText.setText("暂无相片");
		}
		// The empty layout is visible only while no photos are loaded, whatever errorId was.
		if (photos == null || photos.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 选择相片
			case R.id.merchant_fragment_photo_share_gallery :
				// Both add buttons check isHaveAuth with 1502 and show the no-permission toast
				// when it fails.
				LoginSuccessInfo auth = LoginSuccessInfo.getInstance(context);
				if (auth.isHaveAuth(context, 1502)) {
					// At most 9 photos: the album is opened only while fewer are selected, and the
					// current picks are passed as "imageFiles" with a limit of 9.
					if (selectedPhotoPaths.size() < 9) {
						requestType = 1;
						// 进入本地相册选择图片
						Intent intent = new Intent(context,
								LocalAlbumActivity.class);
						// The cast needs selectedPhotoPaths to be an ArrayList, which holds both
						// from initViews and from getStringArrayListExtra.
						intent.putStringArrayListExtra("imageFiles",
								(ArrayList<String>) selectedPhotoPaths);
						intent.putExtra("imageCount", 9);
						// Request code 1 matches the album branch in onActivityResult.
						startActivityForResult(intent, 1);
					} else {
						DialogUtil.showToast(context, "只能选择9张照片");
					}
				} else {
					DialogUtil.showToast(context,
							context.getString(R.string.no_permission_for_use));
				}
				break;
			// 拍照
			case R.id.merchant_fragment_photo_share_camera :
				// 直接拍照
				LoginSuccessInfo userAuth = LoginSuccessInfo.getInstance(context);
				if (userAuth.isHaveAuth(context, 1502)) {
					requestType = 1;
					// A new target file is chosen for each shot; request code 0 matches the camera
					// branch in onActivityResult.
					cameraFile = StorageFiles.getDefaultFile(context);
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile));
					startActivityForResult(intent1, 0);
				} else {
					DialogUtil.showToast(context,
							context.getString(R.string.no_permission_for_use));
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String selectResult = "";// 选取图片的结果提示语
		switch (requestCode) {
			// 拍照的回调结果
			case 0 :
				// Nothing happens when the camera is cancelled; the file is processed on
				// PhotoProcessThread while a progress dialog is shown.
				if (resultCode == Activity.RESULT_OK) {
					if (cameraFile != null) {
						progressDialog = DialogUtil.showProgressDialog(context,
								progressDialog, "正在处理...");
						new PhotoProcessThread(this).start();
					} else {
						DialogUtil.showToast(context, "拍照失败！");
					}
				}
				break;
			// 从本地相册选择图片的回调
			case 1 :
				// A cancelled album pick returns null data and is ignored without a toast.
				if (data != null) {
					List<String> decPhotosPaths = data
							.getStringArrayListExtra("imageUrls");
					List<String> originPhotoPaths = data
							.getStringArrayListExtra("list");
					// Both result lists must be present; only the original paths from "list"
					// replace the selection, and message 4 is then sent.
					if (decPhotosPaths != null && originPhotoPaths != null) {
						// 保存选中的相片
						selectedPhotoPaths = originPhotoPaths;

						handler.sendEmptyMessage(4);

					} else {
						selectResult = "抱歉，选图片出错，请重新选取";
						DialogUtil.showToast(context, selectResult);
					}
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// Continues after what is already shown, for example from 80 when one page of 80 photos is
		// loaded.
		pageStart = photos.size();
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
	}

	@Override
	public void onRefresh() {
		// Refresh always starts again from the first item.
		pageStart = 0;
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
	}

	/**
	 * Shared by refresh and load more; each call starts a new thread with the same runnable, and
	 * pageStart tells them apart.
	 */
	Runnable loadRunnable = new PhotoListLoader(this);

	/**
	 * 根据列表数量更新是否可以加载更多
	 */
	void updateLoadState(List<WkReturnPhotoListData.Photo> list) {
		if (list != null) {
			// Fewer than 80 items means there is no further page, so load more is turned off and
			// the footer hidden; exactly 80 keeps it on. A null list leaves the state unchanged.
			if (list.size() == 0
					|| list.size() < 80) {
				listView.setCanLoadMore(false);
				listView.hideFooter();
			} else {
				listView.setCanLoadMore(true);
			}
		}
	}

	final void finishRefreshLoad() {
		// Ends both indicators, since the same loader serves refresh and load more.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}

	Runnable uploadRunnable = new PhotosUploadRunnable(this);

}
