/*
 * Drives one compose screen for three kinds of post, chosen by the intent's "flag" extra (1, 2 or
 * 6 in the branches below), in create, edit or reopened-draft mode. onCreate reads the intent
 * extras, binds the views, and then either fills the form from a passed entity or sets blank
 * hints. The buttons launch pickers, the camera and the recorder, whose results return through
 * onActivityResult keyed by request code. Images and a video are mutually exclusive, with at most
 * nine images. Several selections sit in static fields, so they outlive an instance and other
 * classes can see them, and the back button can save the form as a JSON draft through DraftDao.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.RecorderActivity;
import com.talridex.activity.WebViewVideoActivity;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.data.DraftDao;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.MyDraft;
import com.talridex.entity.MyLocation;
import com.talridex.entity.TopicListData;
import com.talridex.entity.WkReturnDiscussDetailData;
import com.talridex.entity.WkReturnDiscussDetailData.DiscussDetail;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.tool.LocationHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FacePopupWindow;
import com.talridex.widget.MyEditTextAddTopic;
import com.talridex.widget.MyGridView;
import com.talridex.widget.SwitchButton;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 基类(用于编辑体验和提问页面)
 */
public class SaveBasicActivity extends ActivityBackupSupport implements
        OnClickListener {

    /**
     * Lets listeners and dialogs created by this class use the activity as a Context. It is
     * assigned in onCreate before initViews, so it is set before any of them exist.
     */
    protected Context activityContext;

    protected EditText titleEdit;
    /**
     * The body field. The publish check, the unsaved-content test and buildDraft all read its
     * text, and results 5 and 6 splice returned titles into it at the cursor.
     */
    protected MyEditTextAddTopic contentEdit;

    // 用户传递过来的体验详情数据
    protected ExperienceListData experience;
    // 话题详情数据
    protected WkReturnDiscussDetailData.DiscussDetail discussDetail;

    // 页面内容类型(体验、问问、话题)
    protected int contentKind;
    // 1 创建 / 2 编辑
    protected int pageType;

    protected TitleBarView titleBar;

    protected int pageNumber = 1;

    protected List<String> pendingTagNames = new ArrayList<String>();
    /**
     * Static, so it outlives this activity and is shared with any class that reads it. onCreate
     * replaces it with a fresh list only when opening in edit mode (pageType 2).
     */
    public static List<String> pendingTags;
    /**
     * Set to 1 when a video is recorded, when a video is cleared from the player, or when the
     * intent carries both a video path and a thumbnail. Nothing in this class sets it back to 0.
     */
    protected int videoChanged;
    /**
     * Target file for the system camera. It is kept in a field because the capture result arrives
     * later, in onActivityResult case 0, which will not proceed while it is null.
     */
    protected File cameraFile;

    private ImageView cameraButton;
    private ImageView imageButton;
    private ImageView topicButton;
    private ImageView searchTopicButton;
    private ImageView recordButton;
    /**
     * A new popup is built on every press of the topic button rather than being reused.
     */
    private FacePopupWindow topicPopup;
    protected SwitchButton locationSwitch;
    protected TextView locationText;
    private RelativeLayout tabLayout;
    private LinearLayout bottomLayout;

    /**
     * Pixel width taken from index 0 of CommonUtils.getScreenSize. The fill methods divide it by
     * 18 or 20 to get the size they pass to the rich-text helpers.
     */
    private int screenWidth = 0;

    /**
     * Shows the joined tag names, "添加标签" when no tags are chosen, or "话题类型" for topics.
     */
    private TextView tagTextView;

    /**
     * 操作保存草稿的类
     */
    private DraftDao draftManager;
    /**
     * When non-empty, this counts as unsaved content alongside the body text and the images.
     */
    protected String draftText;
    /**
     * Read from the "draft_type" extra. The value 5 marks a reopened draft: onCreate uses the edit
     * titles, back asks to update the draft (when logged in) even with an empty form, and the
     * dialog wording changes.
     */
    protected int draftType;
    /**
     * Read from the "draft_id" extra, defaulting to 0 when absent.
     */
    protected int draftId;

    protected long lastTime;

    /**
     * Set in onDestroy before the superclass call, so anything still holding this activity can
     * check it afterwards.
     */
    protected boolean destroyed = false;

    protected boolean submitting = false;
    /**
     * 35 * 1000 milliseconds, which is 35 seconds.
     */
    protected long timeoutMillis = 35 * 1000;

    /**
     * Set to 1 when WkApplication.USER_TYPE equals 1 at creation time, otherwise left at 0. It is
     * copied once and does not follow later changes to the global.
     */
    protected int userTypeFlag = 0;

    /**
     * 已经选择的标签
     */
    public static int typeId;
    /**
     * Static selection paired with typeId. onBackPressed resets both, to 0 and "选择", only when
     * leaving with nothing to save.
     */
    public static String typeName;

    /**
     * Static field, set from the "topicTitle" extra only when creating a topic (contentKind 6).
     */
    public static String topicTitle;
    /**
     * Chosen tags, each carrying a product-type id and name plus a tag id and name. Result 7
     * replaces the whole list, the tag picker receives it, and buildDraft flattens it into four
     * parallel lists.
     */
    protected List<TypeTag> productTypeTags = new ArrayList<TypeTag>();

    // 图片相关
    MyGridView imageGrid;
    SaveImageGridViewAdapter imageAdapter;
    /**
     * Static shared list of chosen image paths. onCreate assigns it in both branches, either from
     * the intent or as a new empty list. Result 3 can swap in a different list object, which is
     * why an adapter is rebuilt whenever that happens.
     */
    public static List<String> imageFiles;

    // 录像相关
    RelativeLayout videoLayout;
    ImageView videoThumb;
    /**
     * An empty value means no video. The image and camera buttons refuse to act while it is
     * non-empty, and result 2 resets it to empty.
     */
    protected String videoPath = "";
    /**
     * Video thumbnail path. buildDraft uses it as the draft cover when there are no images.
     */
    protected String videoImagePath;

    /**
     * The same handler is also given to every SaveImageGridViewAdapter. Message what=3 is sent
     * whenever the video fields change, and whenever a filled form has no images.
     */
    Handler uploadHandler = new SaveBasicHandler(this);

    // ///////////////////////////////////////////////////////////////////////
    // //////////////////////////// life cycle ///////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_info_new);

        if (WkApplication.USER_TYPE == 1) {
            userTypeFlag = 1;
        }
        activityContext = this;
        draftManager = DraftDao.getInstance(SaveBasicActivity.this);

        // When the extras are absent, the kind and mode default to 1 and the draft fields default
        // to 0.
        contentKind = getIntent().getIntExtra("flag", 1); // 该页面所要创建内容的类型！
        pageType = getIntent().getIntExtra("type", 1); // 1 create / 2 edit
        draftType = getIntent().getIntExtra("draft_type", 0);
        draftId = getIntent().getIntExtra("draft_id", 0);
        screenWidth = CommonUtils.getScreenSize(SaveBasicActivity.this)[0];

        // Must run before the image, video, location and fill steps below, because all of them use
        // views that this call binds; for example, imageGrid would still be null for setAdapter.
        initViews();

        // A list passed in as "imageFiles" is adopted as it stands and shown immediately.
        // Otherwise an empty list is created, so the size checks in onClick and the other methods
        // have a list to work on.
        Serializable imageUrlsSerializable = getIntent().getSerializableExtra(
                "imageFiles");
        if (imageUrlsSerializable != null) {
            imageFiles = (List<String>) imageUrlsSerializable;
            imageAdapter = new SaveImageGridViewAdapter(SaveBasicActivity.this,
                    imageFiles, uploadHandler);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageFiles = new ArrayList<String>();
        }

        videoPath = getIntent().getStringExtra("video_result_data");
        videoImagePath = getIntent().getStringExtra("videoImage");
        // A passed video counts only when both its path and its thumbnail are present. In that
        // case it is marked as changed and the handler receives what=3.
        if (!StringUtil.isEmpty(videoPath)
                && !StringUtil.isEmpty(videoImagePath)) {
            videoChanged = 1;
            uploadHandler.sendEmptyMessage(3);
        }

        // Runs after initViews because it reads locationSwitch and writes locationText.
        initLocation();

        // The draft check comes before the pageType check, so a draft of type 5 takes this branch
        // even when pageType is 2.
        if (draftType == 5) { // 是编辑草稿
            initEditTitle();

            if (contentKind == 6) {
                tagTextView.setText("话题类型");
                // A reopened topic draft may carry either a DiscussDetail or a TopicListData under
                // "data". If the cast throws, the extra is read as TopicListData and its content,
                // image and video fields are copied into a new DiscussDetail.
                try {
                    discussDetail = (WkReturnDiscussDetailData.DiscussDetail) getIntent()
                            .getSerializableExtra("data");
                } catch (Exception e) {
                    TopicListData data = (TopicListData) getIntent()
                            .getSerializableExtra("data");
                    discussDetail = new DiscussDetail();
                    discussDetail.setContent(data.getContent());
                    discussDetail.setImageUrl(data.getImageUrl());
                    discussDetail.setVideoImageUrl(data.getVideoImageUrl());
                    discussDetail.setVideoUrl(data.getVideoUrl());
                }

                fillDiscussDetail(discussDetail);
            } else {
                experience = (ExperienceListData) getIntent()
                        .getSerializableExtra("data");
                fillExperience(experience);
            }
        } else if (pageType == 2) {// 编辑
            // pendingTags is reset only in this branch. The other modes keep whatever list the
            // static field already holds.
            pendingTags = new ArrayList<String>();

            initEditTitle();

            if (contentKind == 6) {
                tagTextView.setText("话题类型");
                discussDetail = (WkReturnDiscussDetailData.DiscussDetail) getIntent()
                        .getSerializableExtra("data");
                fillDiscussDetail(discussDetail);
            } else {
                experience = (ExperienceListData) getIntent()
                        .getSerializableExtra("data");
                fillExperience(experience);
            }
        } else { // 创建体验/提问/话题
            // Only kinds 6 and 1 read extras here. Kind 2 leaves the label text and the static
            // type fields untouched.
            if (contentKind == 6) { // 话题
                tagTextView.setText("话题类型");
                topicTitle = getIntent().getStringExtra("topicTitle");
            } else if (contentKind == 1) { // 体验
                tagTextView.setText("添加标签");
                typeId = getIntent().getIntExtra("typeId", 0);
                typeName = getIntent().getStringExtra("typeName");
            }

            // Hints are set only in create mode; the edit branches fill the fields from data
            // instead.
            initCreateTitle();
        }

        // 如果创建/编辑话题，则换上搜索话题的按钮
        if (contentKind == 6) {
            // Topics show the search-topic button and hide the tag row. The body then treats "#"
            // as the topic marker, highlighted in the user_follow colour, and reports edits to
            // SaveBasicTopicSelectListener.
            searchTopicButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

            // 给输入框添加话题监听器
            contentEdit.setTopic("#", getResources().getColor(R.color.user_follow));
            contentEdit.setEditChangeListener(new SaveBasicTopicSelectListener(
                    this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getClass() returns the runtime class, so subclasses report page views under their own
        // simple names. onPageEnd comes before onPause, the reverse of the start and resume order
        // in onResume.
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
        destroyed = true;
        super.onDestroy();
    }

    private void initLocation() {
        // An area id of 0 is treated as having no location fix, so a LocationHelper is started and
        // writes into locationText. Otherwise the cached city name is shown if the switch is on,
        // and initViews has just turned it on.
        if (MyLocation.getInstance().getAreaId() == 0) {
            // 定位失败
            LocationHelper tool = new LocationHelper(SaveBasicActivity.this, locationText);
            tool.startLocation();
        } else {
            if (locationSwitch.isChecked()) {
                locationText.setText(MyLocation.getInstance().getCityName());
            }
        }
    }

    // 初始化控件
    private void initViews() {
        locationSwitch = (SwitchButton) findViewById(R.id.location_switch);
        locationSwitch.setChecked(true);

        locationText = (TextView) findViewById(R.id.location_name);
        tagTextView = (TextView) findViewById(R.id.textView_tab);

        videoThumb = (ImageView) findViewById(R.id.image_video);
        videoLayout = (RelativeLayout) findViewById(R.id.btn_play);
        videoLayout.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_tag);

        tabLayout = (RelativeLayout) findViewById(R.id.tab_layout);
        tabLayout.setOnClickListener(this);

        imageGrid = (MyGridView) findViewById(R.id.gridView_image);
        // Passing false for both flags keeps image loading running while the grid scrolls and
        // while it flings.
        imageGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, false));
        titleEdit = (EditText) findViewById(R.id.editText_title);
        contentEdit = (MyEditTextAddTopic) findViewById(R.id.editText_content);

        titleBar = (TitleBarView) findViewById(R.id.title);

        topicButton = (ImageView) findViewById(R.id.imageButton_topic);
        topicButton.setOnClickListener(this);
        searchTopicButton = (ImageView) findViewById(R.id.imageButton_searchTopic);
        searchTopicButton.setOnClickListener(this);

        cameraButton = (ImageView) findViewById(R.id.imageButton_camera);
        cameraButton.setOnClickListener(this);

        imageButton = (ImageView) findViewById(R.id.imageButton_image);
        imageButton.setOnClickListener(this);

        recordButton = (ImageView) findViewById(R.id.imageButton_record);
        recordButton.setOnClickListener(this);

        titleBar.setBtnLeft(R.drawable.btn_title_bar_back);
        // The back arrow goes through SaveBasicBackClickListener, and the top-right text "发布" is
        // the publish action.
        titleBar.setBtnLeftOnclickListener(new SaveBasicBackClickListener(this));
        titleBar.setTopRightText("发布");

        // 加载定位名称
        if (StringUtil.isEmpty(MyLocation.getInstance().getCityName())) {
            // 定位失败
            locationText.setText("获取失败");
            locationText.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            locationText.setText(MyLocation.getInstance().getCityName());
            locationText.setTextColor(getResources().getColor(R.color.location_text));
        }

        // The listener is attached last, after setChecked(true) and the initial location text, so
        // none of that setup passes through SaveBasicLocationCheckListener.
        locationSwitch
                .setOnCheckedChangeListener(new SaveBasicLocationCheckListener(
                        this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes the grid each time the page returns to the foreground, for example after a
        // picker or the camera flow has changed the list the adapter shows. The adapter stays null
        // until images are loaded.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    // 如果是创建，初始化标题
    private void initCreateTitle() {
        // Kinds 1 and 2 get their own titles and hints. Any other value, topics included, gets the
        // topic wording and a body limit of 400.
        if (contentKind == 1) {
            titleBar.setTitleText("发体验");
            titleEdit.setHint("体验标题");
            contentEdit.setHint("体验内容(可以为空)");
        } else if (contentKind == 2) {
            titleBar.setTitleText("提问");
            titleEdit.setHint("提问标题");
            contentEdit.setHint("提问内容(可以为空)");
        } else {
            titleBar.setTitleText("写话题");
            titleEdit.setHint("话题标题");
            contentEdit.setHint("话题内容(200字以内,可以为空)");
            contentEdit.setMaxLength(400);
        }
    }

    // 如果是编辑，初始化标题
    private void initEditTitle() {
        // Uses the same three-way split as initCreateTitle, but only the title bar changes because
        // edit mode fills the fields from data.
        if (contentKind == 1) { // 体验
            titleBar.setTitleText("修改体验");
        } else if (contentKind == 2) { // 提问
            titleBar.setTitleText("修改提问");
        } else
            // 话题
            titleBar.setTitleText("修改话题");
    }

    // ///////////////////////////////////////////////////////////////////////
    // ////////////////////////// button click ///////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Every launch below uses a distinct request code that onActivityResult switches on: 2 for
        // the player, 3 for the album, 0 for the camera, 1 for the recorder, 6 for topic search
        // and 7 for tags.
        switch (v.getId()) {

            case R.id.btn_play: // 点击视频
                // With a video present, API levels below 14 open VideoBelowICSActivity and later
                // levels open WebViewVideoActivity, both receiving the thumbnail too. With no
                // video, levels below 14 still open VideoBelowICSActivity with the path only, and
                // later levels open VideoActivity.
                if (StringUtil.isNotEmpty(videoPath)) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 14) {
                        intent = new Intent(SaveBasicActivity.this,
                                VideoBelowICSActivity.class);
                    } else {
                        intent = new Intent(SaveBasicActivity.this,
                                WebViewVideoActivity.class);
                    }
                    intent.putExtra("path", videoPath);
                    intent.putExtra("videoImagePath", videoImagePath);
                    startActivityForResult(intent, 2);
                } else {
                    if (Build.VERSION.SDK_INT < 14) {
                        Intent intent = new Intent(SaveBasicActivity.this,
                                VideoBelowICSActivity.class);
                        intent.putExtra("path", videoPath);
                        startActivityForResult(intent, 2);
                    } else {
                        Intent intent = new Intent(SaveBasicActivity.this,
                                VideoActivity.class);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("videoImagePath", videoImagePath);
                        startActivityForResult(intent, 2);
                    }
                }
                break;

            case R.id.imageButton_topic: // 选择话题按钮
                topicPopup = new FacePopupWindow(SaveBasicActivity.this,
                        contentEdit);
                // The popup is anchored at the bottom centre of the root view R.id.base and is
                // given contentEdit to work with.
                topicPopup.showAtLocation((View) findViewById(R.id.base),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.imageButton_image: // 选择图片
                // The album opens only while no video is set and fewer than nine images are
                // chosen. For example, with 8 images the album opens, and with 9 a toast appears
                // instead. The current list is sent along as an ArrayList under "imageFiles".
                if (StringUtil.isEmpty(videoPath)) {
                    if (imageFiles.size() < 9) {
                        // 前往自定义的相册选择界面
                        Intent intent = new Intent(
                                SaveBasicActivity.this,
                                LocalAlbumActivity.class);
                        intent.putStringArrayListExtra("imageFiles",
                                (ArrayList<String>) imageFiles);
                        startActivityForResult(intent, 3);
                    } else {
                        DialogUtil.showToast(SaveBasicActivity.this,
                                "只能选择9张照片");
                    }
                } else {
                    DialogUtil
                            .showToast(SaveBasicActivity.this, "视频、照片只能选择一种");
                }
                break;

            case R.id.imageButton_camera: // 拍摄按钮
                if (StringUtil.isEmpty(videoPath)) {
                    if (imageFiles.size() < 9) {
                        ImageLoader.getInstance().clearMemoryCache();
                        // 启动系统拍照，结果会在onActivityResult里面处理
                        cameraFile = StorageFiles
                                .getDefaultFile(SaveBasicActivity.this); // 设置文件
                        // cameraFile is created before the intent so that EXTRA_OUTPUT can tell
                        // the camera app to write the shot there. The outcome returns as request
                        // 0.
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(cameraFile));
                        startActivityForResult(intent, 0);
                    } else {
                        DialogUtil.showToast(SaveBasicActivity.this,
                                "只能选择9张照片");
                    }
                } else {
                    DialogUtil
                            .showToast(SaveBasicActivity.this, "视频、照片只能选择一种");
                }
                break;

            case R.id.imageButton_record: // 拍摄视频
                // A video can be recorded only while no images are chosen. If a video already
                // exists, the user must first confirm that recording again discards it.
                if (imageFiles.size() == 0) {
                    if (StringUtil.isEmpty(videoPath)) {
                        // 前往自定义拍摄录像界面
                        startActivityForResult(new Intent(
                                SaveBasicActivity.this, RecorderActivity.class),
                                1);
                    } else {
                        // 询问是否重新录制
                        showRecordConfirm();
                    }
                } else {
                    DialogUtil
                            .showToast(SaveBasicActivity.this, "视频、照片只能选择一种");
                }
                break;

            case R.id.imageButton_searchTopic:
                Intent topicIntent = new Intent(SaveBasicActivity.this,
                        SearchTopicInfoActivity.class);
                // The request code is also sent as an extra, matching the code passed to
                // startActivityForResult. The tag picker below does the same with 7.
                topicIntent.putExtra("requestCode", 6);
                startActivityForResult(topicIntent, 6);
                break;
            case R.id.tab_layout:
                Intent intent = new Intent(SaveBasicActivity.this,
                        SearchTabInfoActivity.class);
                // The current tags go to the picker under "tab", the same key that result 7 reads
                // back. The cast relies on productTypeTags being an ArrayList, which holds for the
                // initial list and for any list returned by result 7.
                intent.putParcelableArrayListExtra("tab",
                        (ArrayList<? extends Parcelable>) productTypeTags);
                intent.putExtra("requestCode", 7);
                startActivityForResult(intent, 7);
                break;
        }
    }

    // 询问重新拍摄视频的确认提示框
    private void showRecordConfirm() {
        // The positive button is handled by SaveBasicRecorderDialogListener and the negative
        // button by SaveBasicDismissListener.
        CustomDialogBuilder dialog = new CustomDialogBuilder(
                SaveBasicActivity.this);
        dialog.setMessage("是否要重新拍摄视频，重新拍摄将会清除原有视频！");
        dialog.setPositiveButton("确定", new SaveBasicRecorderDialogListener(
                SaveBasicActivity.this));
        dialog.setNegativeButton("取消", new SaveBasicDismissListener(
                SaveBasicActivity.this));
        dialog.create().show();
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////// back press //////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        // A reopened draft always takes this path; otherwise only content found by
        // hasUnsavedContent does. A logged-out user (user info id 0) leaves without being asked.
        // Only the nothing-to-save path resets the static typeId and typeName before finishing.
        if (SaveBasicActivity.this.draftType == 5
                || hasUnsavedContent()) {
            if (LoginSuccessInfo.getInstance(activityContext).getUserInfoId() != 0) {
                showSaveDraftDialog(); // 前往是否保存草稿的对话框
            } else {
                finish(); // 如果未登录，直接结束
            }
        } else {
            typeId = 0;
            typeName = "选择";
            finish();
        }
    }

    // 保存草稿并结束页面
    void saveDraftAndFinish() {
        // A return value above 0 from addDraft counts as success and closes the page. A value of 0
        // or less shows a failure toast and leaves the user on the form.
        if (draftManager.addDraft(buildDraft()) > 0) {
            DialogUtil.showToast(SaveBasicActivity.this, "保存草稿成功");
            finish();
        } else {
            DialogUtil.showToast(SaveBasicActivity.this, "保存草稿失败");
        }
    }

    // 是否保存草稿的dialog
    public void showSaveDraftDialog() {
        CustomDialogBuilder dialog = new CustomDialogBuilder(activityContext);

        // The message is set only for a reopened draft or when there is content; onBackPressed
        // calls this method only in those two cases.
        if (draftType == 5) { // 如果是编辑草稿
            dialog.setMessage("是否更新草稿？");
        } else if (hasUnsavedContent()) {
            dialog.setMessage("是否保存在草稿箱？");
        }
        dialog.setPositiveButton("确定", new SaveBasicSaveDraftListener(this));
        dialog.setNegativeButton("取消", new SaveBasicFinishDialogListener(this));

        dialog.create().show();
    }

    protected MyDraft buildDraft() {
        // The draft's type is contentKind, its title slot holds the body text from contentEdit
        // rather than the title field, and its time comes from formatTime, which may be null.
        MyDraft draft = new MyDraft();
        draft.setType(contentKind);
        draft.setTitle(contentEdit.getText().toString());
        draft.setTime(formatTime(new Date()));

        // The cover is the first image. With no images it falls back to the video thumbnail, and
        // with neither it is left unset.
        if (imageFiles.size() > 0) {
            draft.setImageUrl(imageFiles.get(0));
        } else if (!StringUtil.isEmpty(videoPath)) {
            draft.setImageUrl(videoImagePath);
        }

        // Experience and question drafts are stored as ExperienceListData JSON. Topic drafts store
        // only the body and media as DiscussDetail JSON, so the title, type, tags and location are
        // not saved for topics.
        if (contentKind != 6) {
            // 体验、提问
            ExperienceListData experience = new ExperienceListData();

            List<Integer> productTypeIds = new ArrayList<Integer>();
            List<String> productTypeNames = new ArrayList<String>();
            List<Integer> productTypeTagIds = new ArrayList<Integer>();
            List<String> productTypeTagNames = new ArrayList<String>();

            // Each TypeTag is split across four parallel lists in the same order, so index i in
            // all four describes one tag. fillExperience rebuilds the TypeTag objects by that same
            // index.
            for (TypeTag item : productTypeTags) {
                productTypeIds.add(item.getProductTypeId());
                productTypeNames.add(item.getProductTypeName());
                productTypeTagIds.add(item.getTagId());
                productTypeTagNames.add(item.getTagName());
            }

            experience.setTypeId(typeId);
            experience.setTypeName(typeName);
            experience.setTitle(titleEdit.getText().toString());
            experience.setContent(contentEdit.getText().toString());
            experience.setImageUrl(imageFiles);
            experience.setVideoImageUrl(videoImagePath);
            experience.setVideoUrl(videoPath);
            // The coordinates are read from the shared MyLocation singleton at save time; the
            // location switch is not consulted.
            experience.setLatitude(MyLocation.getInstance().getLatitude());
            experience.setLongitude(MyLocation.getInstance().getLongitude());
            experience.setProductTypeId(productTypeIds);
            experience.setProductTypeName(productTypeNames);
            experience.setProductTypeTagId(productTypeTagIds);
            experience.setProductTypeTagName(productTypeTagNames);

            draft.setContent(new Gson().toJson(experience));
            return draft;
        } else {
            // 话题
            DiscussDetail discuss = new DiscussDetail();
            discuss.setContent(contentEdit.getText().toString());
            discuss.setImageUrl(imageFiles);
            discuss.setVideoImageUrl(videoImagePath);
            discuss.setVideoUrl(videoPath);

            draft.setContent(new Gson().toJson(discuss));
            return draft;
        }

    }

    /**
     * The pattern the draft list parses back, e.g. 2014-03-07 14:05:09; returns null if formatting throws.
     */
    private String formatTime(Date date) {
        String time = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            time = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    // ///////////////////////////////////////////////////////////////////////
    // //////////////////////////// does edited ///////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    protected boolean hasUnsavedContent() {
        // Only body text, at least one image, or a non-empty draftText count as unsaved content.
        // The title field and the video are not checked.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())
                || imageFiles.size() >= 1 || !TextUtils.isEmpty(draftText)) {
            return true;
        }

        return false;
    }

    // ///////////////////////////////////////////////////////////////////////
    // //////////////////////////// post /////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    protected boolean checkPublishable() {
        // The checks run in order and stop at the first failure. Not being logged in (id 0) opens
        // the login screen; a topic needs body text; an experience needs body text, a video or an
        // image. A question (kind 2) passes once the user is logged in, even with an empty body.
        boolean publishable = false;
        if (LoginSuccessInfo.getInstance(activityContext).getUserInfoId() == 0) {
            startActivity(new Intent(activityContext, LoginUserActivity.class));

        } else if (contentKind == 6
                && StringUtil.isEmpty(contentEdit.getText()
                        .toString())) {
            DialogUtil.showToast(SaveBasicActivity.this, "发布内容不能为空");
        } else if (contentKind == 1
                && StringUtil.isEmpty(contentEdit.getText().toString())
                && StringUtil.isEmpty(videoPath) && imageFiles.size() == 0) {
            DialogUtil.showToast(SaveBasicActivity.this, "粗大事了，发布内容不见了亲");
        } else {
            publishable = true;
        }

        return publishable;
    }

    // ///////////////////////////////////////////////////////////////////////
    // //////////////////////////// fill param ///////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    // 填充体验界面的全部内容
    private void fillExperience(ExperienceListData experience) {
        // The body goes through RichTextUtil with screenWidth / 18 as its size argument, which is
        // 60 on a 1080-pixel-wide screen.
        titleEdit.setText(experience.getTitle());
        RichTextUtil.setRichText(SaveBasicActivity.this,
                experience.getContent(), contentEdit, screenWidth / 18);

        // Entries are appended to the imageFiles list that onCreate has already set, so images
        // passed in the intent and those from the entity both remain.
        imageFiles.addAll(experience.getImageUrl());
        videoImagePath = experience.getVideoImageUrl();
        videoPath = experience.getVideoUrl();
        typeName = experience.getTypeName();
        // typeId is copied only when the type name is non-empty; otherwise the static keeps its
        // earlier value.
        if (!StringUtil.isEmpty(typeName)) {
            typeId = experience.getTypeId();
        }

        // With images, an adapter is built around the list. With none, the handler receives
        // what=3, the same message sent when the video fields change.
        if (imageFiles.size() != 0) {
            imageAdapter = new SaveImageGridViewAdapter(SaveBasicActivity.this,
                    imageFiles, uploadHandler);
            imageGrid.setAdapter(imageAdapter);
        } else {
            uploadHandler.sendEmptyMessage(3);
        }

        // The loop runs over productTypeId's size and expects the other three lists to have at
        // least that many entries. Tag names are joined with ", " except after the last one, so
        // tags A, B and C give "A, B, C".
        if (experience.getProductTypeId() != null
                && experience.getProductTypeId().size() > 0) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < experience.getProductTypeId().size(); i++) {
                TypeTag typeTag = new TypeTag(experience
                        .getProductTypeTagId().get(i), experience
                        .getProductTypeTagName().get(i), experience
                        .getProductTypeId().get(i), experience
                        .getProductTypeName().get(i));

                productTypeTags.add(typeTag);
                if (i == experience.getProductTypeId().size() - 1) {
                    buffer.append(experience.getProductTypeTagName().get(i));
                } else {
                    buffer.append(experience.getProductTypeTagName().get(i)
                            + ", ");
                }
            }

            tagTextView.setText(buffer.toString());
        }
    }

    // 填充话题界面的全部内容
    private void fillDiscussDetail(DiscussDetail discussDetail) {
        // The "#" markers are highlighted first. RichTextUtil.applyRichText then adds spans to the
        // same SpannableString, using screenWidth / 20 (54 on a 1080-pixel-wide screen), before
        // the text is set on the field.
        SpannableString content = StringUtil.highlightText(discussDetail.getContent(), "#", getResources().getColor(R.color.user_follow));
        RichTextUtil.applyRichText(content, activityContext,
                discussDetail.getContent(), screenWidth / 20);
        contentEdit.setText(content);
        // As in fillExperience, the images are appended and an empty list sends what=3 instead of
        // building an adapter.
        imageFiles.addAll(discussDetail.getImageUrl());
        videoImagePath = discussDetail.getVideoImageUrl();
        videoPath = discussDetail.getVideoUrl();

        if (imageFiles.size() != 0) {
            imageAdapter = new SaveImageGridViewAdapter(SaveBasicActivity.this,
                    imageFiles, uploadHandler);
            imageGrid.setAdapter(imageAdapter);
        } else {
            uploadHandler.sendEmptyMessage(3);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////// on activity result //////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    protected ProgressDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0: // 打开手机拍照
                if (resultCode == RESULT_OK) {
                    if (cameraFile != null) {
                        // The progress dialog is kept in a field and passed back into
                        // showProgressDialog, and SaveBasicImageThread is started with this
                        // activity. A result other than RESULT_OK does nothing.
                        progressDialog = DialogUtil.showProgressDialog(
                                SaveBasicActivity.this, progressDialog,
                                "正在处理...");
                        new SaveBasicImageThread(this).start();
                    } else {
                        DialogUtil.showToast(SaveBasicActivity.this, "拍照失败！");
                    }
                }
                break;

            case 1: // 打开自定义录制视频
                // A null result intent leaves the current video as it is. Otherwise the path and
                // thumbnail are replaced, the video is marked as changed, and the handler receives
                // what=3.
                if (data != null) {
                    videoPath = data.getStringExtra("video_result_data");
                    videoImagePath = data.getStringExtra("videoImage");
                    videoChanged = 1;
                    uploadHandler.sendEmptyMessage(3);
                }
                break;

            case 2: // 打开视频播放
                // Any non-null result from the player clears the video path and thumbnail to empty
                // strings and marks the video as changed.
                if (data != null) {
                    videoPath = "";
                    videoImagePath = "";
                    videoChanged = 1;
                    uploadHandler.sendEmptyMessage(3);
                }
                break;
            case 3: // 打开图片选择

                // The list is replaced, by the "list" extra, only when both "imageUrls" and "list"
                // are present. A new adapter is required because imageFiles now refers to a
                // different object.
                if (data != null) {
                    ArrayList<String> imageFile = data
                            .getStringArrayListExtra("imageUrls");
                    ArrayList<String> newImageFile = data
                            .getStringArrayListExtra("list");

                    if (imageFile != null && newImageFile != null) {
                        imageFiles = newImageFile;
                        imageAdapter = new SaveImageGridViewAdapter(
                                SaveBasicActivity.this, imageFiles,
                                uploadHandler);
                        imageGrid.setAdapter(imageAdapter);
                    } else {
                        DialogUtil.showToast(SaveBasicActivity.this,
                                "抱歉，选图片出错，请重新选取");
                    }
                }
                // falls through

            case 5: // 用返回的标题替换光标前的一个字符
                // Replaces the one character before the cursor with the returned title and moves
                // the cursor to just after it. For example, with body "ab@", cursor at 3 and title
                // "xyz": deleting 2..3 leaves "ab", inserting at 2 gives "abxyz", and the cursor
                // goes to 3 + 3 - 1 = 5.
                if (data != null && data.getStringExtra("title") != null) {
                    String faceName = data.getStringExtra("title");
                    int offset = contentEdit.getSelectionStart();
                    Editable edit = contentEdit.getEditableText();
                    edit.delete(offset - 1, offset);
                    edit.insert(offset - 1, faceName);
                    contentEdit.setText(edit);
                    contentEdit.setSelection(faceName.length() + offset - 1);
                }
                break;

            case 6: // 添加话题
                // Inserts the title at the cursor without deleting anything. For example, a cursor
                // at 2 and a 4-character title leave the cursor at 6.
                if (data != null && data.getStringExtra("title") != null) {
                    String faceName = data.getStringExtra("title");
                    int offset = contentEdit.getSelectionStart();
                    Editable edit = contentEdit.getEditableText();
                    edit.insert(offset, faceName);
                    contentEdit.setText(edit);
                    contentEdit.setSelection(offset + faceName.length());
                }
                break;
            case 7:
                if (data != null) {
                    // The returned list replaces the whole selection. When it is empty or missing,
                    // the label is reset and the method returns, which ends processing because
                    // nothing follows the switch.
                    productTypeTags = data
                            .getParcelableArrayListExtra("tab");
                    if (productTypeTags == null
                            || productTypeTags.size() == 0) {
                        tagTextView.setText("添加标签");
                        return;
                    }
                    StringBuffer buffer = new StringBuffer();
                    for (TypeTag item : productTypeTags) {
                        // The element at index size - 1 is written without a separator. For
                        // example, tags named A and B give "A, B".
                        if (productTypeTags.indexOf(item) == productTypeTags
                                .size() - 1) {
                            buffer.append(item.getTagName());
                        } else {
                            buffer.append(item.getTagName() + ", ");
                        }
                    }
                    tagTextView.setText(buffer.toString());
                }
                break;
        }
    }

}
