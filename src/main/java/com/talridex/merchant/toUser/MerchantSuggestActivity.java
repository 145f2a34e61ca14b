/*
 * Lets the user write a suggestion to a merchant, attach up to four photos, and submit both.
 * Photos are chosen through LocalAlbumActivity, whose answer comes back in onActivityResult. A
 * photo can also arrive as a single file, which MerchantSuggestImageThread prepares before the
 * handler appends it. Submitting validates the text, shows a progress dialog and runs uploadImages
 * on a new thread; that uploads each photo, saves the suggestion and reports through
 * MerchantSuggestHandler, with code 32 on success or 24 on failure. The selected paths live in the
 * static imagePaths, which the handler reads and changes directly.
 */
package com.talridex.merchant.toUser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.adapter.SaveImageGridViewAdapter;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditTextAddTopic;
import com.talridex.widget.MyGridView;
import com.talridex.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交建议
 */
public class MerchantSuggestActivity extends ActivityBackupSupport implements
        View.OnClickListener {
    Context context;// 上下文
    private MyEditTextAddTopic contentEdit;
    MyGridView imageGridView;
    SaveImageGridViewAdapter imageAdapter;
    /**
     * Static so MerchantSuggestHandler can reach it through the class. onCreate replaces it with a
     * fresh list and onDestroy empties it.
     */
    public static List<String> imagePaths;// 已选图片路径

    private Button submitButton;// 提交
    private TitleBarView titleBar;

    LinearLayout emptyLayout;
    File photoFile;
    ProgressDialog progressDialog;
    private ImageView addPhotoButton;
    /**
     * Holds the result of each photo upload for the current submission. It is null when no photos
     * are selected, and that null is what the save request receives.
     */
    private List<String> uploadedUrls = new ArrayList<String>();

    private WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;

    /**
     * Every background result reaches the UI through this handler. It is also passed to each
     * SaveImageGridViewAdapter.
     */
    Handler handler = new MerchantSuggestHandler(MerchantSuggestActivity.this);

    Runnable submitTask = new MerchantSuggestSubmitTask(
            MerchantSuggestActivity.this);// 提交建议的任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MerchantSuggestActivity.this;
        // imagePaths is reset before initViews, which reads its size.
        imagePaths = new ArrayList<String>();
        setContentView(R.layout.merchant_suggest_layout);

        // Read before initViews, which builds the edit hint from the merchant name.
        merchantInfo = (WkReturnMerchantBasicInfoData.MerchantBasicInfo) getIntent()
                .getSerializableExtra("data");

        initViews();

    }

    private void initViews() {
        contentEdit = (MyEditTextAddTopic) findViewById(R.id.content);
        contentEdit.setMaxLength(400);
        contentEdit.setHint("感谢你对"+merchantInfo.getMerchantName()+"提出的建议和意见，我们会认真对待，" +
                "并有专人对你进行回复(可拍照上传你的产品)");
        imageGridView = (MyGridView) findViewById(R.id.myGrid);// 照片存放gridview
        // With both flags false, the listener does not pause image loading while the grid scrolls
        // or flings.
        imageGridView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), false, false));

        // The grid gets an adapter here only when paths are already selected. Otherwise the first
        // adapter is built in onActivityResult or in the handler's 207 case.
        if (imagePaths.size() != 0) {// 如果有已经选择了的照片
            imageAdapter = new SaveImageGridViewAdapter(context, imagePaths,
                    handler, 4);
            imageGridView.setAdapter(imageAdapter);
        }
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        addPhotoButton = (ImageView) findViewById(R.id.add_photos);
        addPhotoButton.setOnClickListener(this);

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("建议反馈");
        titleBar.setBtnLeft(R.drawable.arrow_back);
        titleBar.setTopRightText("历史反馈");
        titleBar.setBtnLeftOnclickListener(new MerchantSuggestBackListener(
                MerchantSuggestActivity.this));
        titleBar.setTopRightTextOnclickListener(new MerchantSuggestHistoryListener(
                MerchantSuggestActivity.this));

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 上传图片并提交建议
     */
    final void uploadImages() {
        // Runs on the submit thread. A new list for each attempt keeps URLs from an earlier failed
        // attempt out of this submission.
        uploadedUrls = new ArrayList<String>();
        if (imagePaths.size() != 0) {// 界面上有被选中的图片
            for (int i = 0; i < imagePaths.size(); i++) {
                // Uploads stop at the first failure and nothing is saved. For example, with three
                // photos where the second fails, uploadedUrls holds one URL, the third is never
                // tried, and code 24 is sent.
                String urlString = WkApi.getImageFileName(context, 20,
                        LoginSuccessInfo.getInstance(context).getUserInfoId(),
                        imagePaths.get(i));

                // An empty result and one containing "ERRORCODE" both count as a failed upload and
                // get the same error message.
                if (StringUtil.isEmpty(urlString)) {// 上传失败
                    Message message = new Message();
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.setDescribe("ERRORCODE");
                    message.obj = WkApi.getErrorMessage(context, statusInfo);
                    message.what = 24;
                    handler.sendMessage(message);
                    return;
                } else if (urlString.contains("ERRORCODE")) {
                    Message message = new Message();
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.setDescribe("ERRORCODE");
                    message.obj = WkApi.getErrorMessage(context, statusInfo);
                    message.what = 24;
                    handler.sendMessage(message);
                    return;
                } else {// 上传成功
                    uploadedUrls.add(urlString);
                }
            }
            // 提交建议
            submitSuggestion();
        } else {// 如果没有图片，提交null给后台
            // With no photos, the save request receives null rather than an empty list.
            uploadedUrls = null;
            submitSuggestion();
        }

    }

    /**
     * 提交建议
     */
    private void submitSuggestion() {
        // Sends the merchant id, the logged-in user's info id, the edit box text and the uploaded
        // URLs. The result goes straight to handleSubmitResult.
        StatusInfo statusInfo = RequestApi.saveMerchantSuggest(context,
                merchantInfo.getMerchantId(), LoginSuccessInfo.getInstance(context).getUserInfoId(),
                contentEdit.getText().toString(), uploadedUrls);

        handleSubmitResult(statusInfo);
    }

    /**
     * 处理提交过程
     */
    private void handleSubmitResult(StatusInfo statusInfo) {
        // Status code 1 sends 32, on which the handler shows success and finishes. Any other code,
        // or a null status, sends 24 with an error text for a toast.
        if (statusInfo != null) {
            int code = WkApi.getStatusCode(statusInfo);
            if (code == 1) {
                handler.sendEmptyMessage(32);
            } else {
                Message message = new Message();
                message.what = 24;
                message.obj = WkApi.getErrorMessage(context, statusInfo);
                handler.sendMessage(message);

            }
        } else {
            Message message = new Message();
            message.what = 24;
            message.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause mirror the start and resume calls in onResume, keyed by the class's
        // simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the grid from the current imagePaths each time the activity becomes visible.
        // Before any adapter exists, there is nothing to redraw.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Emptying the static list leaves no stale paths behind. uploadedUrls is null-checked
        // because uploadImages sets it to null when no photos were chosen.
        if (imagePaths != null)
            imagePaths.clear();
        if (uploadedUrls != null)
            uploadedUrls.clear();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.add_photos:// 添加图片
                // The album is offered only while fewer than 4 paths are selected. It gets the
                // current paths, a limit of 4 and type 1, and it answers under request code 1.
                if (imagePaths.size() < 4) {
                    Intent choiseIntent = new Intent(context,
                            LocalAlbumActivity.class);
                    choiseIntent
                            .putStringArrayListExtra("imageFiles",
                                    (ArrayList<String>) imagePaths);
                    choiseIntent.putExtra("imageCount", 4);
                    choiseIntent.putExtra("type", 1);
                    startActivityForResult(choiseIntent, 1);
                } else {
                    DialogUtil.showToast(context, "只能选择4张照片");
                }
                break;
            case R.id.submit:
                if (validateContent()) {
                    // The handler dismisses this dialog on whatever message the submit thread
                    // sends back.
                    progressDialog = DialogUtil.showProgressDialog(context,
                            progressDialog, "正在处理...");
                    new Thread(submitTask).start();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
                // A result code of 0 with a photoFile extra brings one new photo file.
                // MerchantSuggestImageThread prepares it, and its 207 message appends the path to
                // imagePaths.
                if (resultCode == 0) {
                    if (data != null
                            && data.getSerializableExtra("photoFile") != null) {
                        photoFile = (File) data.getSerializableExtra("photoFile");
                        MerchantSuggestImageThread imagethread = new MerchantSuggestImageThread(MerchantSuggestActivity.this);
                        imagethread.start();
                    }
                } else {
                    // Other result codes carry the album's selection. "list" replaces imagePaths
                    // and gets a new adapter, but only when "imageUrls" is also present. If either
                    // extra is missing, the old selection stays and an error toast is shown. A
                    // null data Intent changes nothing.
                    if (data != null) {
                        ArrayList<String> imageUrl = data
                                .getStringArrayListExtra("imageUrls");
                        List<String> list = data.getStringArrayListExtra("list");
                        if (imageUrl != null && list != null) {
                            imagePaths = list;
                            imageAdapter = new SaveImageGridViewAdapter(context,
                                    imagePaths, handler, 4);
                            // The grid is shown when there is at least one path; otherwise the
                            // empty layout takes its place.
                            if (imagePaths != null && imagePaths.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                imageGridView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                imageGridView.setVisibility(View.GONE);
                            }
                            imageGridView.setAdapter(imageAdapter);
                        } else {
                            if (imagePaths != null && imagePaths.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                imageGridView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                imageGridView.setVisibility(View.GONE);
                            }
                            DialogUtil.showToast(context, "抱歉，选图片出错，请重新选取");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据的合法性
     */
    private boolean validateContent() {
        // Only emptiness is checked here. Length is limited through setMaxLength in initViews.
        boolean flag = true;
        if (StringUtil.isEmpty(contentEdit.getText().toString())) {
            flag = false;
            DialogUtil.showToast(context, "发布的内容不能为空");
        }
        return flag;
    }
}
