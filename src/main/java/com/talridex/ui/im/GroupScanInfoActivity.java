/*
 * Shows a group reached by scanning a code: the BarcodeData in the "data" extra identifies the
 * group, and initViews starts loadRunnable on a new thread. refreshView then fills the screen from
 * groupUserData. If the signed-in user is already a member, it toasts and closes, and for user
 * types other than 1 it first opens GroupInfoActivity. Otherwise a worker thread builds a grid
 * avatar from up to nine member heads and shows it on the UI thread. joinGroup starts
 * GroupJoinTask, and showMessage posts toasts through runOnUiThread.
 */
package com.talridex.ui.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.data.ImDataCache;
import com.talridex.entity.BarcodeData;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkGroupUserListData;
import com.talridex.entity.WkReturnGroupUserListData;
import com.talridex.service.ReConnectService;
import com.talridex.tool.FadeInImageListener;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GroupScanInfoActivity extends ActivityBackupSupport {
	
	/**
	 * Required input; onCreate finishes without it, and its id serves as the group id for joining,
	 * for opening GroupInfoActivity and for the avatar file name.
	 */
	BarcodeData barcodeData;
	
	Context context;
	
	private TitleBarView titleBar;
	ProgressDialog progressDialog;
	/**
	 * Read by both refreshView and composeGroupHead, so it must be set before refreshView runs.
	 */
	WkReturnGroupUserListData groupUserData;
	
	private ImageView headImage;
	private TextView nameText;
	private TextView countText;
	private Button joinButton;
	
	// 加载图片
	private ImageLoader imageLoader;
	private ImageLoadingListener loadingListener = new FadeInImageListener();
	/**
	 * The round options are used for avatar URLs and the plain ones for local files; they differ
	 * only in the last createOptions flag.
	 */
	private DisplayImageOptions roundImageOptions;
	private DisplayImageOptions plainImageOptions;
	
	int userType = WkApplication.USER_TYPE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_group_scan_info);
		
		// The extra key is "usrType", and the application-wide user type is the default.
		userType = this.getIntent().getIntExtra("usrType", WkApplication.USER_TYPE);
		
		imageLoader = ImageLoader.getInstance();
		
		context = this;
		
		roundImageOptions = ImageOptionsUtil.createOptions(true, true, true);
		plainImageOptions = ImageOptionsUtil.createOptions(true, true, false);
		
		// Finishing and returning here means initViews never runs, so no loader thread starts
		// without a network.
		if( !CommonUtils.isNetworkAvailable( context ) ){
			DialogUtil.showToast(context, "网络连接失败");
			finish();
			return;
		}
		
		if( this.getIntent().getSerializableExtra("data") != null ){
			this.barcodeData = (BarcodeData)this.getIntent().getSerializableExtra("data");
		}else{
			DialogUtil.showToast(context, "加载失败");
			finish();
			return;
		}
		
		// initViews starts the loader, so it runs only after barcodeData has been set.
		initViews();
		
		setIsCloseView(true);
	}
	
	final void refreshView(){
		if( groupUserData.getGroupInfo().getUserType() == 1){
			titleBar.setTitleText("商户群资料");
		}
		//如果已在群中, 则无法再进入
		List<WkGroupUserListData> list = groupUserData.getList();
		boolean exists = false;
		for(WkGroupUserListData user : list){
			
			// Matches on userInfoId rather than userId, and the loop stops at the first match.
			if( user.getUserInfoId() != LoginSuccessInfo.getInstance(context).getUserInfoId() ){
				continue;
			}
			
			exists = true;
			// User type 1 only toasts and closes; other types also open GroupInfoActivity for the
			// scanned id before closing.
			if(userType == 1){
				DialogUtil.showToast(context, "您已在该群中, 禁止重复加入");
			}else{
				DialogUtil.showToast(context, "您已在该群中, 禁止重复加入");
				Intent intent = new Intent(context, GroupInfoActivity.class);
				intent.putExtra("groupId", barcodeData.getId());
				this.startActivity(intent);
			}
			finish();
			break;
		}
		if(!exists){
			// composeGroupHead does sync loads and writes a file, so it runs once on a worker
			// thread; it returns null when no avatar could load.
			new Thread(new Runnable(){
				@Override
				public void run(){
					final String headPath = composeGroupHead();
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(StringUtil.isUrl(headPath)){
								ImageLoader.getInstance().displayImage(headPath,headImage, roundImageOptions);  
							}else{
								ImageLoader.getInstance().displayImage("file://" + headPath,headImage, plainImageOptions);
							}
						}
					});
				}
			}).start();
			nameText.setText(this.groupUserData.getGroupInfo().getName());
			// The count is the list size, for example 12 members shows "(共12人)".
			countText.setText("(共" + list.size() + "人)");
		}
	}
	
	/**
	 * Loads each member head synchronously at a 150 by 150 target, scales it to 100 by 100 and
	 * rounds its corners with radius 20. Failed loads are skipped, and it stops at nine bitmaps.
	 * The memory cache is cleared after each success.
	 */
	private String composeGroupHead(){
		List<Bitmap> headList = new ArrayList<Bitmap>();
		List<WkGroupUserListData> userList = groupUserData.getList();
		ImageSize targetSize = new ImageSize(150, 150);
		if(userList  != null&&  userList.size() > 0 ){
			for (WkGroupUserListData user : userList) {
				if(headList.size() >= 9){
					break;
				}
				String cpath = user.getHeadUrl();
				Bitmap head = imageLoader.loadImageSync(cpath, targetSize);
				if(head != null){
					headList.add( ImageUtils.toRoundedCorners( ImageUtils.scaleBitmap(head, 100, 100), 20)  );
					imageLoader.clearMemoryCache();
				}
			}
		}
		String saveFile = null;
		if(headList != null && headList.size() != 0){
			int size = headList.size();
			int width = headList.get(0).getWidth();
			int color = context.getResources().getColor( R.color.transparent );
			
			Bitmap bitmap = null;
			// Grid size comes from the first bitmap's width w: 5 to 9 heads give 3w, 2 to 4 give
			// 2w, and 1 gives w, with a twentieth of that as the spacing argument. For w of 100
			// and 6 heads that is 300 and 15.
			if( size >= 5 ){
				bitmap = ImageUtils.createGridImage(headList, width*3, width*3/20, color);
			}else if(size >= 2){
				bitmap = ImageUtils.createGridImage(headList, width*2, width*2/20, color);
			}else{
				bitmap = ImageUtils.createGridImage(headList, width, width/20, color);
			}
			
			// The file name carries the group id, for example group_head_image_42. The bitmap is
			// recycled after saving, so only the returned path survives.
			String fileName = "group_head_image_"+this.barcodeData.getId();
			saveFile = ImageUtils.saveBitmapToAppDir(context, fileName, bitmap);
			if(bitmap != null){
				bitmap.recycle();
			}
		}
		return saveFile;
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( this.getClass().getSimpleName() );
		MobclickAgent.onPause( this );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( this.getClass().getSimpleName() );
		MobclickAgent.onResume( this );
	}
	
	//初始化界面
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		headImage = (ImageView) findViewById(R.id.group_scan_info_head_image);
		nameText = (TextView) findViewById(R.id.group_scan_info_name_text);
		countText = (TextView) findViewById(R.id.group_scan_info_count_text);
		joinButton = (Button) findViewById(R.id.group_scan_info_join);
		
		titleBar.setTitleText("群资料");
		titleBar.setBtnLeft(R.drawable.return_button_bg);
		titleBar.setBtnLeftOnclickListener( new GroupScanBackListener(this) );
		joinButton.setOnClickListener(new GroupJoinClickListener(this));
		Thread thread = new Thread( loadRunnable);
		thread.start();
	}
	
	/**
	 * Acts only when the connection status type is 3; any other status returns with no feedback.
	 * It refuses groups already in ImDataCache and needs positive group and user ids before
	 * showing the submit dialog and starting GroupJoinTask.
	 */
	public void joinGroup(final BarcodeData data){
		if( ReConnectService.getConnectStatus(context).getType() == 3 ){
			//获取群信息
			int groupId = data.getId();
			int userId = LoginSuccessInfo.getInstance(context).getUserId();
			IMGroupInfo info = ImDataCache.getGroupInfo(groupId);
			if(info != null){
				DialogUtil.showToast(context, "您已是该群成员，如若数据不完全请退出后重新登录");
				return;
			}
			if(groupId > 0 && userId > 0){
				progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
				new Thread( new GroupJoinTask(this, userId, groupId, data)).start();
			}else{
				DialogUtil.showToast(context, "加入失败，群信息不完整, 请退出后重新登录");
			}
		}
	}
	
	Handler handler = new GroupScanHandler(this);

	/**
	 * Built during field initialisation, before onCreate, so initViews can start it.
	 */
	Runnable loadRunnable = new GroupUserLoader(this);

	/**
	 * Wraps the toast in runOnUiThread so worker threads can call it.
	 */
	void showMessage(String msg){
		this.runOnUiThread( new ToastTask(this, msg) );
	}
}
