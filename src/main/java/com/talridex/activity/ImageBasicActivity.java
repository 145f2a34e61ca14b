package com.talridex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talridex.activity.R;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.HackyViewPager;
import com.talridex.widget.PhotoView;

import java.io.File;
import java.util.List;

/**
 * @desc 显示图片基类
 */
public class ImageBasicActivity extends ActivityBackupSupport {
	protected Button btnLeft;
	protected HackyViewPager viewPage;
	/**
	 * Filled from the "list" extra. getCount and the counter both read its size.
	 */
	protected List<String> listUrl;
	/**
	 * Zero-based index of the current page; the counter shows it plus one.
	 */
	protected int postion;
	protected ImageAdapter adapter;
	protected TextView selectId;
	ImageLoader imageLoader;
	/**
	 * Shared by all pages. Each network page reassigns it, and the local-file branch uses whatever
	 * value is current.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_basic);
		imageLoader = ImageLoader.getInstance();
		// The extra key is read as "postion"; if it is absent, the pager starts at page 0.
		postion = getIntent().getIntExtra("postion", 0);
		listUrl = getIntent().getStringArrayListExtra("list");
		initView();
	}
	
	protected void onStart() {
		super.onStart();
		// Clearing here drops bitmaps cached in memory before the pager is shown again.
		imageLoader.clearMemoryCache();
	}

	private void initView() {
		viewPage = (HackyViewPager) findViewById(R.id.xml_pager);
		btnLeft = (Button) findViewById(R.id.xml_btnleft);
		selectId = (TextView) findViewById(R.id.vp_picselect_id);
		adapter = new ImageAdapter();
		viewPage.setAdapter(adapter);
		// Example: with postion 2 and five images, the counter reads "3/5".
		viewPage.setCurrentItem(postion);// 设置选择的图片
		selectId.setText((postion + 1) + "/" + listUrl.size());
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// The memory cache is cleared on each page change, so bitmaps from earlier pages
				// are no longer held there.
				imageLoader.clearMemoryCache();
				// This keeps the outer field in step with the pager; the parameter shadows it.
				ImageBasicActivity.this.postion = postion;
				selectId.setText((postion + 1) + "/" + listUrl.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class ImageAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private ImageLoadingListener animateFirstListener;

		ImageAdapter() {
			inflater = getLayoutInflater();
			animateFirstListener = new FadeInImageListener();
		}

		/**
		 * This edits the list that getCount reads. A PagerAdapter only picks up the change after
		 * notifyDataSetChanged.
		 */
		public void remove(int postion) {
			listUrl.remove(postion);
		}

		@Override
		public int getCount() {
			return listUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.base_item_pager_image,
					container, false);
			PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);

			final ProgressBar progress = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			final TextView percenText = (TextView) imageLayout
					.findViewById(R.id.percentText);
			// Strings that StringUtil.isNetworkUrl accepts are downloaded; all others are treated
			// as local paths.
			String imageUrl = listUrl.get(position);
			if (StringUtil.isNetworkUrl(imageUrl)) {
				// The disk-cache file for the small-image key is decoded synchronously. If that
				// yields a bitmap, it becomes the placeholder while the full image loads;
				// otherwise default options are used.
				String smallImagePath = ImageUtils.getSmallImagePath(imageUrl);
				DiskCache cache = ImageLoader.getInstance().getDiskCache();
				File cachedImage = cache.get(smallImagePath);
				String filePath = cachedImage.getPath();
				Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(
						"file://" + filePath);
				if (loadedImage != null) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
					options = ImageOptionsUtil.createPlaceholderOptions(bitmapDrawable);
				} else {
					options = ImageOptionsUtil.createDefaultOptions(false, true);
				}
				// The progress bar and percent text are shown when loading starts and hidden on
				// completion or failure.
				imageLoader.displayImage(imageUrl, imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progress.setVisibility(View.VISIBLE);
								percenText.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								String message = null;
								// Each FailReason type is mapped to its own toast message.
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
								Toast.makeText(ImageBasicActivity.this, message, Toast.LENGTH_SHORT)
										.show();
								percenText.setVisibility(View.GONE);
								progress.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								progress.setVisibility(View.GONE);
								percenText.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Example: current 512 and total 2048 give 0.25, which becomes 25,
								// shown as "25".
								Double x, y;
								x = Double.valueOf(current);
								y = Double.valueOf(total);
								// 计算出当前图片加载的百分比
								int process = (int) ((x / y) * 100);
								// 更新进度文字
								percenText.setText(String.valueOf(process));
							}
						});// 在图片处展示下载进度

			} else {
				imageLoader.displayImage("file://" + imageUrl, imageView,
						options, animateFirstListener);
			}

			((ViewPager) container).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added for this page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
