/*
 * Shows a swipeable full-screen gallery of pictures, each tied through its index to an experience
 * record whose text, praise count and comment count appear under the pager. onCreate reads the
 * picture list, start page and record list from the intent, finds the current record and builds
 * the views. Each page change swaps the current record and redraws the bar. A tap on the praise
 * area sends the request on a worker thread, which changes the shared record and then posts a
 * message so the handler redraws on the main thread.
 */
package com.talridex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.ExperienceListData.PraiseList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.Picture;
import com.talridex.entity.StatusInfo;
import com.talridex.tool.FadeInImageListener;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;
import com.talridex.util.ActionLogger;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.HackyViewPager;
import com.talridex.widget.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePhotoBasicActivity extends ActivityBackupSupport implements
		OnClickListener {
	/**
	 * Pictures in pager order; each Picture's index picks its record from datas, so several pages
	 * can share one record.
	 */
	protected ArrayList<Picture> list;
	/**
	 * Current page, read from the "postion" extra (default 0) and replaced on every page change.
	 */
	protected int postion;
	protected List<ExperienceListData> datas;
	/**
	 * Record for the current page; the praise thread changes its counts and flag, and the handler
	 * then reads them to redraw.
	 */
	protected ExperienceListData data;
	protected HackyViewPager viewPage;
	protected Button btnLeft;
	protected TextView selectId;
	protected ImageAdapter adapter;
	protected LinearLayout ll_comment, ll_praise, ll_save;
	protected TextView praiseCount, commentCount, icon_praise, tv_content;
	// 屏幕宽度
	int dmWidth;
	Context context;

	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Built on the main thread, so messages from the praise thread are handled there. Any dialog
	 * is dismissed first; 28 shows an error text and 36 redraws the praise state.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 28:
				if (StringUtil.isNotNull(msg.obj)) {
					String result = (String) msg.obj;
					DialogUtil.showToast(context, result);
				}
				break;
			case 36:// 点赞
				// By the time 36 arrives, the worker has already flipped isPraise, so 0 here means
				// the praise was just removed.
				if (data.getIsPraise() == 0) {
					DialogUtil.showToast(context, "取消赞");
					icon_praise.setBackgroundResource(R.drawable.trip_praise_normal);
					praiseCount.setTextAppearance(context,
							R.style.detail_grey_s);
				} else {
					DialogUtil.showToast(context, "成功点赞");
					icon_praise.setBackgroundResource(R.drawable.trip_praise_pressed);
					praiseCount.setTextAppearance(context,
							R.style.detail_green_s);
				}
				// A zero count shows the plain label instead of a number, which matches the layout
				// used in initView.
				if (data.getPraiseCount() > 0) {
					praiseCount.setText(data.getPraiseCount() + "");
				} else {
					praiseCount.setText("赞");
				}
				break;
			}
		}
	};
	// 刷新评论数的广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type 33 counts; it adds one comment to whichever record is current when the
			// broadcast arrives.
			if (33 == intent.getIntExtra("type", 0)) {
				data.setCommentCount(data.getCommentCount() + 1);
				commentCount.setText(data.getCommentCount() + "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_image_pager_basic);

		context = this;
		// Index 0 is the width; dmWidth/23 is the size passed to the rich text, e.g. 1080 / 23 =
		// 46 after integer division.
		dmWidth = CommonUtils.getScreenSize(context)[0];
		// Registered before the list check, so the early-finish path is still covered by the
		// unregister in onDestroy.
		registerBoradcastReceiver();
		imageLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		postion = intent.getIntExtra("postion", 0);
		list = (ArrayList<Picture>) getIntent().getSerializableExtra("list");
		datas = (List<ExperienceListData>) getIntent().getSerializableExtra(
				"data");
		// A missing or empty list shows a toast and finishes. Otherwise datas must be non-null,
		// postion must be in range and each picture index must be valid in datas.
		if (list != null && list.size() > 0) {
			// Looked up by the picture's index, not the page: with three pictures from record 0
			// and a fourth from record 1, page 3 maps to datas.get(1).
			data = datas.get(list.get(postion).getIndex());
			initView();
		} else {
			DialogUtil.showToast(context, "数据加载异常");
			this.finish();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Frees decoded bitmaps whenever the activity becomes visible again.
		imageLoader.clearMemoryCache();
	}

	private void initView() {
		viewPage = (HackyViewPager) findViewById(R.id.viewPage);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		ll_comment.setOnClickListener(this);
		ll_praise.setOnClickListener(this);// 点赞
		selectId = (TextView) findViewById(R.id.selectId);
		// Hidden, but its text is still kept current.
		selectId.setVisibility(View.INVISIBLE);

		icon_praise = (TextView) findViewById(R.id.icon_praise);
		commentCount = (TextView) findViewById(R.id.trip_comment_num);
		praiseCount = (TextView) findViewById(R.id.trip_praise_num);
		tv_content = (TextView) findViewById(R.id.tv_content);
		RichTextUtil.setRichText(context, data.getContent(), tv_content, dmWidth/23);
		if (data.getPraiseCount() > 0) {
			praiseCount.setText(data.getPraiseCount() + "");
		} else {
			praiseCount.setText("赞");
		}
		if (data.getCommentCount() > 0) {
			commentCount.setText(data.getCommentCount() + "");
		} else {
			commentCount.setText("评论");
		}
		if (data.getIsPraise() == 0) {
			icon_praise.setBackgroundResource(R.drawable.trip_praise_normal);
			praiseCount.setTextAppearance(context, R.style.detail_grey_s);
		} else {
			icon_praise.setBackgroundResource(R.drawable.trip_praise_pressed);
			praiseCount.setTextAppearance(context, R.style.detail_green_s);
		}

		adapter = new ImageAdapter();
		viewPage.setAdapter(adapter);
		// The listener is set only after this jump, so onPageSelected does not fire for the start
		// page; the code above has already drawn that state.
		viewPage.setCurrentItem(postion);
		// The counter is 1-based: page 0 of 5 shows "1/5".
		selectId.setText((postion + 1) + "/" + list.size());
		viewPage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Clears decoded bitmaps on every page switch to limit memory use while swiping.
				imageLoader.clearMemoryCache();
				postion = arg0;
				selectId.setText((arg0 + 1) + "/" + list.size());
				// Replaces the shared record, so later taps act on the newly shown experience.
				data = datas.get(list.get(postion).getIndex());
				if (data.getPraiseCount() > 0) {
					praiseCount.setVisibility(View.VISIBLE);
					praiseCount.setText(data.getPraiseCount() + "");
				} else {
					praiseCount.setText("赞");
				}
				if (data.getCommentCount() > 0) {
					commentCount.setText(data.getCommentCount() + "");
				} else {
					commentCount.setText("评论");
				}
				RichTextUtil.setRichText(context, data.getContent(), tv_content, dmWidth/23);
				if (data.getIsPraise() == 0) {
					icon_praise
							.setBackgroundResource(R.drawable.trip_praise_normal);
					praiseCount.setTextAppearance(context,
							R.style.detail_grey_s);
				} else {
					icon_praise
							.setBackgroundResource(R.drawable.trip_praise_pressed);
					praiseCount
							.setTextAppearance(context, R.style.detail_green_s);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment:
			// With comments, the whole record goes to the list screen; with none, the comment
			// editor opens with type 1 and the experience id.
			if (data.getCommentCount() > 0) {
				Intent intent = new Intent(context, CommentListActivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("typeId", data.getExperienceId());
				startActivity(intent);
			}

			break;
		case R.id.ll_praise:// 点赞
			// Each tap starts a new thread that runs the one shared runnable.
			if (data != null) {
				new Thread(runnable).start();
			}

			break;
		}

	}

	/**
	 * 点赞请求
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Blocking network call with operation 1, the experience id, the device id and the
			// user id; the result is handled on this same worker thread.
			StatusInfo result = RequestApi.experienceOperation(context, 1,
					data.getExperienceId(), CommonUtils.getDeviceId(context),
					LoginSuccessInfo.getInstance(context).getUserInfoId());
			disposedata(result);// 处理获得结果
		}

		private void disposedata(StatusInfo result) {
			if (result != null) {
				int code = WkApi.getStatusCode(result);
				// Status 1 means success; only then is the local record changed, and the new count
				// is worked out locally, not read from the server.
				if (code == 1) {
					// Example: isPraise 0 and count 4 become count 5 and isPraise 1, with the
					// user's entry put at the head of the praise list.
					int praiseCount = data.getPraiseCount();
					if (data.getIsPraise() == 0) {
						praiseCount++;
						data.setPraiseCount(praiseCount);
						data.setIsPraise(1);
						SharedPreferences sp = PreferenceUtil
								.getPreferences(context);
						// The entry uses the nickname and avatar saved in preferences, falling
						// back to empty text when they are absent.
						PraiseList head = new PraiseList();
						head.setUserInfoId(LoginSuccessInfo
								.getInstance(context).getUserInfoId());
						head.setName(sp.getString("user_nickname", ""));
						head.setHeadImage(sp.getString("user_headUrl", ""));
						data.getPraiseList().add(0, head);
						// 保存Action日志
						ActionLogger.logAction(context,
								ImagePhotoBasicActivity.class.getSimpleName(),
								1, data.getExperienceId(), 22, 1);
					} else {
						praiseCount--;
						data.setPraiseCount(praiseCount);
						data.setIsPraise(0);
						SharedPreferences sp = PreferenceUtil
								.getPreferences(context);
						// In this branch the built entry only supplies the user id used for
						// matching.
						PraiseList head = new PraiseList();
						head.setUserInfoId(LoginSuccessInfo
								.getInstance(context).getUserInfoId());
						head.setName(sp.getString("user_nickname", ""));
						head.setHeadImage(sp.getString("user_headUrl", ""));
						// The user's own entry leaves the praise list; the loop stops at once.
						for (PraiseList praise : data.getPraiseList()) {
							if (praise.getUserInfoId() == head.getUserInfoId()) {
								data.getPraiseList().remove(praise);
								break;
							}
						}
						// 保存Action日志
						ActionLogger.logAction(context,
								ImagePhotoBasicActivity.class.getSimpleName(),
								1, data.getExperienceId(), 22, 1);
					}
					// View updates are posted to the main thread rather than done on this worker.
					handler.sendEmptyMessage(36);
				} else {
					// 点赞
					Message msg = new Message();
					msg.what = 28;
					msg.obj = WkApi.getErrorMessage(context, result);
					handler.sendMessage(msg);
				}
			} else {
				// 点赞
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(context, null);
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void registerBoradcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// Comment-count refreshes from other screens arrive under this action.
		filter.addAction("refresh_AllPage");
		context.registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * The intent parameter hides the field, so the record is reached through this.data. Request 1
	 * adds a comment only when the returned typeId matches the current experience.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 评论回调
				if (data.getIntExtra("typeId", 0) == this.data
						.getExperienceId()) {
					this.data.setCommentCount(this.data.getCommentCount() + 1);
					commentCount.setText(this.data.getCommentCount() + "");
				}
				break;
			}
		}
	}

	// 查看大图的适配器
	class ImageAdapter extends PagerAdapter {

		/**
		 * Used only for local-file pages, where no progress bar is driven.
		 */
		private ImageLoadingListener animateFirstListener = new FadeInImageListener();

		private LayoutInflater inflater;

		/**
		 * Uses the activity's inflater, so pages inflate with its theme.
		 */
		ImageAdapter() {
			inflater = getLayoutInflater();
		}

		public void remove(int index) {
			list.remove(index);
		}

		@Override
		public int getCount() {
			// Page count follows list directly; changes to list must be matched by a notify call
			// on the adapter.
			return list.size();
		}

		@Override
		public View instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false and added by hand below, so the same view can be
			// returned as the page key.
			View imageLayout = inflater.inflate(
					R.layout.fragment_pager_image2_item, view, false);
			PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar bar = (ProgressBar) imageLayout
					.findViewById(R.id.progress_bar);
			final TextView current = (TextView) imageLayout
					.findViewById(R.id.tv_current);
			final String url = list.get(position).getImageUrl();
			if (StringUtil.isNotEmpty(url)) {
				// Looks up the disk-cached file for the small version of the url and decodes it
				// synchronously. If that works, it becomes the placeholder shown while the full
				// image downloads; if not, default options are built.
				File faceImageFile = ImageLoader.getInstance().getDiskCache()
						.get(ImageUtils.getSmallImagePath(url));
				String uriemail = faceImageFile.getPath();
				Bitmap bitmap2Drawable = ImageLoader.getInstance()
						.loadImageSync("file://" + uriemail);
				if (null != bitmap2Drawable) {
					BitmapDrawable drawable = new BitmapDrawable(bitmap2Drawable);
					// options is an activity field, so each new page overwrites the value that
					// earlier pages set.
					options = ImageOptionsUtil.fromDrawable(drawable);
				} else {
					options = ImageOptionsUtil.buildOptions(false, true);
				}

				imageLoader.displayImage(url, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The bar and percentage show while loading and are hidden again
								// on completion or failure.
								bar.setVisibility(View.VISIBLE);
								current.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								String message = null;
								// Each failure type maps to its own toast text; a type not listed
								// leaves the message null.
								switch (failReason.getType()) {
								case IO_ERROR:
									message = "原图下载失败";
									break;
								case DECODING_ERROR:
									message = "图片格式不正确";
									break;
								case NETWORK_DENIED:
									message = "不能下载";
									break;
								case OUT_OF_MEMORY:
									message = "下载失败，请清理内存";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
								}
								Toast.makeText(ImagePhotoBasicActivity.this,
										message, Toast.LENGTH_SHORT).show();
								current.setVisibility(View.GONE);
								bar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								bar.setVisibility(View.GONE);
								current.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current2, int total) {
								// Percent from bytes: 2048 of 8192 gives 0.25, shown as 25. A
								// total of 0 makes the double division produce NaN or Infinity,
								// which cast to 0 or Integer.MAX_VALUE.
								double a = Double.valueOf(current2)
										/ Double.valueOf(total);
								int cu = (int) (a * 100);
								current.setText(cu + "");
							}
						});
			} else {
				// 否则直接显示传过来的缓存图像
				String path = "file://" + url;
				// This branch takes whichever options the last url page left in the field, or null
				// before any was set.
				imageLoader.displayImage(path, imageView, options,
						animateFirstListener);
			}

			((ViewPager) view).addView(imageLayout, 0);
			// The view itself is the page key that isViewFromObject checks.
			return imageLayout;
		}

		/**
		 * Takes out the view that instantiateItem added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Page views are their own keys, so identity is enough.
			return view == object;
		}
	}
}
