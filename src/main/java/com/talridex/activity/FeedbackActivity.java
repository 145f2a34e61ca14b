/*
 * Collects a feedback text and up to four local images, then submits them from a worker thread.
 * Picked or photographed image paths live in the static imageFiles list, which the grid adapter
 * shows and which the album and preview screens receive as extras. On submit, a thread uploads
 * each image to get its URL, sends the text with those URLs, and reports back through the handler
 * with 24 for failure or 25 for success. The handler also takes 207 after a camera photo is
 * prepared, 208 to open the album and 209 to preview one image.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditTextAddTopic;
import com.talridex.widget.MyGridView;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends ActivityBackupSupport implements OnClickListener {
	
	Context context;
	TitleBarView titleBarView;
	MyEditTextAddTopic content;
	MyGridView gridview;
	SaveImageGridViewAdapter adapter;
	/**
	 * Static, so it is reachable from outside this instance; onCreate replaces it with a new empty
	 * list, and onActivityResult may replace it with the list the album returns, after which a new
	 * adapter is built around it.
	 */
	public static List<String> imageFiles;
	LinearLayout llAdd;
	File photographFile;
	private ImageView imageAdd;
	ProgressDialog dialog;
	/**
	 * URLs returned by the uploads, in the same order as imageFiles; set to null when there are no
	 * images, so the request then carries no image list.
	 */
	private List<String> imageUrls= new ArrayList<String>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.act_feedback);
		// Must run before initViews, because the adapter is built on this list.
		imageFiles=new ArrayList<String>();
		initViews();
		setIsCloseView(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the grid each time the screen becomes visible again, for example after the album
		// or preview screen closes.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onDestroy() {
		// imageFiles is static, so this empties the shared list for anything still holding it, not
		// only this screen.
		if (imageFiles!=null) {
			imageFiles.clear();
		}
		if (imageUrls != null) {
			imageUrls.clear();
		}
		super.onDestroy();
	}

	private void initViews() {
		content = (MyEditTextAddTopic)findViewById(R.id.content);
		gridview=(MyGridView)findViewById(R.id.gridview);
		// The 4 matches the image limit checked in onClick and passed to the album as imageCount.
		adapter=new SaveImageGridViewAdapter(context, imageFiles, handler, 4);
		gridview.setAdapter(adapter);
		imageAdd=(ImageView)this.findViewById(R.id.imageAdd);
		imageAdd.setOnClickListener(this);
		llAdd=(LinearLayout)findViewById(R.id.llAdd);
		
		titleBarView = (TitleBarView)findViewById(R.id.titleBarView);
		titleBarView.setTitleText("意见反馈");
		titleBarView.setBtnLeft(R.drawable.btn_back);
		titleBarView.setTopRightText("历史反馈");
		titleBarView.setTopRightTextOnclickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
				startActivity(it);
			}
			
		});
		titleBarView.setBtnLeftOnclickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		this.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank text is rejected before any network work; otherwise the title's right
				// button is disabled and a dialog is shown, which the handler dismisses on
				// whatever message the worker sends back.
				if (!StringUtil.isEmpty(content.getText().toString())) {
					titleBarView.disableRightButton();
					dialog = DialogUtil.showSubmitDialog(FeedbackActivity.this, dialog);
					new Thread(runnable).start();
				}else {
					DialogUtil.showToast(FeedbackActivity.this, "提交内容不能为空");
				}
			}
		});
	}
	
	/**
	 * Runs on the worker thread. Each local image is uploaded in order, then the suggestion is
	 * submitted. If one upload fails, error 24 is posted and nothing is submitted.
	 */
	final void loadImage() {
		// a previous submit without images leaves the list null
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		imageUrls.clear();
		// With no images the request goes out at once, with a null URL list.
		if (imageFiles.size() == 0) {
			imageUrls = null;
			submitSuggest();
		} else {
			// Example: with three images where the second upload returns an empty string, only the
			// first URL is kept, message 24 is sent, and the third image is never uploaded.
			for (int i = 0; i < imageFiles.size(); i++) {
				String imageUrl = WkApi.getImageFileName(context, 22, LoginSuccessInfo.getInstance(context).getUserInfoId(), imageFiles.get(i));
				if (StringUtil.isEmpty(imageUrl)) {
					Message msg = new Message();
					StatusInfo statusInfo = new StatusInfo();
					// The error text is built from a local status whose description is the marker
					// string, not from any server reply.
					statusInfo.setDescribe("ERRORCODE");
					msg.obj = WkApi.getErrorMessage(context, statusInfo);
					msg.what = 24;
					handler.sendMessage(msg);
					return;
				} else if (imageUrl.contains("ERRORCODE")) {
					Message msg = new Message();
					StatusInfo statusInfo = new StatusInfo();
					statusInfo.setDescribe("ERRORCODE");
					msg.obj = WkApi.getErrorMessage(context, statusInfo);
					msg.what = 24;
					handler.sendMessage(msg);
					return;
				} else {
					imageUrls.add(imageUrl);
				}
			}
			submitSuggest();
		}
		
	}
	

	/**
	 * Runs on the worker thread, sending the user id, the current text, the device id and
	 * imageUrls; the returned status goes straight to disposeData.
	 */
	private void submitSuggest() {
		StatusInfo sInfo = RequestApi.saveUserSuggest(context,
				LoginSuccessInfo.getInstance(context).getUserInfoId(), content.getText().toString(), CommonUtils.getDeviceId(context), imageUrls);
		disposeData(sInfo);
	}
	
	/**
	 * Turns the reply into exactly one handler message: status code 1 becomes 25, any other code
	 * becomes 24 with the server's error text, and a null reply becomes 24 with the text WkApi
	 * gives for null.
	 */
	private void disposeData(StatusInfo sInfo) {
		if (sInfo != null) {
			int statusCode = WkApi.getStatusCode(sInfo);
			if (statusCode == 1) {
				handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(FeedbackActivity.this, sInfo);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(FeedbackActivity.this, null);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so view changes requested by the worker
	 * threads are all made here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first for every code, including 207 to 209, which can arrive while no
			// submit is running.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 24:
				// After a failure the add button or the grid is shown again to match the image
				// count: llAdd when the list is empty, the grid otherwise.
				if (imageFiles!=null&&imageFiles.size()>0) {
					llAdd.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
				}else {
					llAdd.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
				}
				if (StringUtil.isNotEmpty(msg.obj)) {
					String toastMsg = (String) msg.obj;
					DialogUtil.showToast(FeedbackActivity.this, toastMsg);
				}
				break;
			// Sent after the camera photo has been rotated and saved; its path is appended and the
			// grid shown.
			case 207:
				if (adapter==null) {
					adapter=new SaveImageGridViewAdapter(context,imageFiles, handler, 4);
					gridview.setAdapter(adapter);
				}
				// photographFile is set in onActivityResult before the thread that sends 207 is
				// started.
				imageFiles.add(photographFile.getPath());
				if (imageFiles!=null&&imageFiles.size()>0) {
					llAdd.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
				}else {
					llAdd.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 208:
				{
					Intent it = new Intent(context, LocalAlbumActivity.class);
					it.putStringArrayListExtra("imageFiles", (ArrayList<String>) imageFiles);
					it.putExtra("imageCount", 4);
					it.putExtra("type", 1);
					startActivityForResult(it, 1);
				}
				break;
			case 209:
				{
					// msg.obj must hold an Integer position into imageFiles.
					int postion = (Integer) msg.obj;
					Intent it=new Intent(context,ImageViewPageActivity.class);
					it.putExtra("postion", postion);
					it.putStringArrayListExtra("list", (ArrayList<String>) imageFiles);
					it.putExtra("type", 7);
					startActivity(it);
				}
				break;
			case 25:
				DialogUtil.showToast(FeedbackActivity.this, "提交成功");
				// The screen closes right after the success toast, leaving the feedback history to
				// FeedbackListActivity.
				finish();
				break;
			}
		}
	};
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			loadImage();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageAdd:
				// Example: with 3 images the album opens and may add one more; with 4 a toast is
				// shown instead.
				if (imageFiles.size()<4) {
					Intent it = new Intent(context, LocalAlbumActivity.class);
					it.putStringArrayListExtra("imageFiles", (ArrayList<String>) imageFiles);
					it.putExtra("imageCount", 4);
					it.putExtra("type", 1);
					startActivityForResult(it, 1);
				}else {
					DialogUtil.showToast(context, "只能选择4张照片");
				}
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A result code of 0 carrying a photoFile extra is handled as a camera photo; any
			// other code is handled as an album pick.
			if (resultCode==0) {
				if (data!=null&&(File)data.getSerializableExtra("photoFile")!=null) {
					photographFile=(File)data.getSerializableExtra("photoFile");
					new Thread(){
						public void run() {
							super.run();
							// The EXIF rotation is read before decoding; the bitmap decoded with
							// the 720 value is turned upright and written as PNG back to the same
							// path, so the grid later shows the corrected file.
							int degree = ImageUtils.readExifRotation(photographFile.toString());
							Bitmap bitmap = null;
							try {
								bitmap = ImageUtils.decodeSampledFile(photographFile.toString(), 720);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// If decoding failed, the file is left as it is and 207 is still sent.
							if (bitmap != null) {
								bitmap = ImageUtils.rotateBitmap(degree, bitmap);
								ImageUtils.saveBitmapAsPng(context, photographFile.toString(), bitmap);
								// Recycled right after saving, since only the file path is kept.
								bitmap.recycle();
							}
							handler.sendEmptyMessage(207);
						}
					}.start();
				}
			}else {
				if (data!=null) {
					ArrayList<String> paths=data.getStringArrayListExtra("imageUrls");
					ArrayList<String> list=data.getStringArrayListExtra("list");
					// Both extras must be present; the returned list then replaces imageFiles and
					// a new adapter is built on it.
					if (paths!=null&&list!=null) {
						FeedbackActivity.imageFiles=list;
						adapter=new SaveImageGridViewAdapter(context,FeedbackActivity.imageFiles, handler, 4);
						if (FeedbackActivity.imageFiles!=null&&FeedbackActivity.imageFiles.size()>0) {
							llAdd.setVisibility(View.GONE);
							gridview.setVisibility(View.VISIBLE);
						}else {
							llAdd.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.GONE);
						}
						gridview.setAdapter(adapter);
					}else {
						// When either extra is missing, the current images stay as they are and a
						// toast asks the user to pick again.
						if (imageFiles!=null&&imageFiles.size()>0) {
							llAdd.setVisibility(View.GONE);
							gridview.setVisibility(View.VISIBLE);
						}else {
							llAdd.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.GONE);
						}
						DialogUtil.showToast(context, "抱歉，选图片出错，请重新选取");
					}
				}
			}
			break;
		}
	};
}
