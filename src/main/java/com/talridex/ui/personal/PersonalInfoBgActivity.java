/*
 * Lets the user choose a new background for either the user center or the merchant center,
 * depending on the "type" extra. onCreate fills imageUrls from a JSON image list cached in
 * preferences and shows a loading dialog. For either known type it also cuts the stored current
 * background URL down to its file name and starts that type's loader on a new thread. A locally
 * picked image (request code 1) appears in a preview with a check mark. Tapping the preview
 * toggles it against the static selectedImagePath, and the title's right text shows "确定" while a
 * path is selected and "取消" otherwise.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.LocalPersonalBgActivity;
import com.talridex.adapter.PersonalInfoBgAdapter;
import com.talridex.entity.WkReturnUserCenterImageData;
import com.talridex.entity.WkReturnUserCenterImageData.UserCenterImageList;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换个人(商家)背景
 */
public class PersonalInfoBgActivity extends ActivityBackupSupport implements View.OnClickListener {

    private RelativeLayout previewLayout;
    private ImageView previewImage;
    ImageView checkMark;

    // 要加载的本地图片列表
    protected List<String> imagePaths = new ArrayList<String>();
    
    // 要加载的网络图片列表
    protected List<String> imageUrls = new ArrayList<String>();

    protected GridView imageGrid;
    protected Button localPickButton;
    protected Button confirmButton;
    protected TitleBarView titleBar;

    PersonalInfoBgAdapter adapter;

    // 选定的图片路径
    String pickedImagePath;

    // 选定的个人中心背景图片路径
    public static String selectedImagePath;

    /**
     * Started on a fresh thread from onCreate when the type is merchant_background, and again from
     * the confirm button for that type.
     */
    Runnable merchantLoader = new PersonalInfoBgMerchantImageTask(this);

    /**
     * Started on a fresh thread from onCreate for user_background, and from the confirm button for
     * any type other than merchant_background.
     */
    Runnable userLoader = new PersonalInfoBgUserImageTask(this);

    Handler resultHandler = new PersonalInfoBgHandler(this);

    Runnable saveRunnable = new PersonalInfoBgMerchantSubmitTask(this);

    Runnable uploadRunnable = new PersonalInfoBgUserSubmitTask(this);

    ProgressDialog progressDialog;

    // 原来的图片
    String oldImageUrl;

    String imageUrl;

    String imageName;

    // 显示设置
    private DisplayImageOptions displayOptions;

    Context context;

    String backgroundType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.personalinfo_bg);

        // This intent value is only kept when the type is neither of the two known ones; both
        // branches below overwrite it with the stored preference.
        oldImageUrl = getIntent().getStringExtra("oldImageUrl");
        backgroundType = getIntent().getStringExtra("type");

        initViews();

        loadCachedImages();

        // The returned dialog is stored back into the field, so the confirm button later passes
        // the same reference to showLoading again.
        progressDialog = DialogUtil.showLoading(context, progressDialog);

        // 用户中心背景
        if ("user_background".equals(backgroundType)) {
            oldImageUrl = PreferenceUtil.getPreferences(context).getString(
                    "user_personalinfobg", "");
            // Keeps only the text after the last slash, so "x/y/bg.jpg" becomes "bg.jpg". With no
            // slash, lastIndexOf gives -1 and the whole string is kept; the empty default stays
            // empty.
            oldImageUrl = oldImageUrl.substring(oldImageUrl.lastIndexOf("/") + 1);
            new Thread(userLoader).start();
        }
        // 商家中心背景
        else if ("merchant_background".equals(backgroundType)) {
            oldImageUrl = PreferenceUtil.getPreferences(context).getString(
                    "merchant_backgroundImage", "");
            oldImageUrl = oldImageUrl.substring(oldImageUrl.lastIndexOf("/") + 1);
            new Thread(merchantLoader).start();
        }

        this.setIsCloseView(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onDestroy() {
        super.onDestroy();
        // selectedImagePath is static and outlives this activity, so it is blanked here to stop a
        // later instance from starting with an old selection.
        selectedImagePath = "";
    }
    
    private void initViews() {
        previewLayout = (RelativeLayout)findViewById(R.id.previewLayout);
        previewImage = (ImageView)findViewById(R.id.previewImage);
        checkMark = (ImageView)findViewById(R.id.checkMark);
        imageGrid = (GridView) findViewById(R.id.roomImages);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        localPickButton = (Button) findViewById(R.id.localPickButton);
        
        previewLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        localPickButton.setOnClickListener(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitleText("更换封面");
        titleBar.setTopRightText("取消");
        titleBar.setBtnLeft(R.drawable.titlebar_back);
        titleBar.setTopRightTextOnclickListener(new PersonalInfoBgSaveListener(this));
        titleBar.setBtnLeftOnclickListener(new PersonalInfoBgBackListener(this));
    }
    
    /**
     * 读取缓存的背景图片地址列表
     */
    private void loadCachedImages() {
        // An empty or missing preference leaves imageUrls empty. Otherwise every cached entry's
        // URL is appended in list order.
        String json = PreferenceUtil.getPreferences(context).getString("PersonalInfoBg_Images", "");
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            WkReturnUserCenterImageData data = gson.fromJson(json, WkReturnUserCenterImageData.class);
            for (UserCenterImageList image : data.getList()) {
                imageUrls.add(image.getImageUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.previewLayout:
            // There are three cases. With nothing selected, the picked image becomes the
            // selection. With a different path selected, the picked image replaces it and the grid
            // is told to redraw. With the picked image already selected, the selection is cleared
            // to null and the check mark reset.
            if (StringUtil.isEmpty(selectedImagePath) || !selectedImagePath.equals(pickedImagePath)) {
                if (StringUtil.isEmpty(selectedImagePath)) {
                    selectedImagePath = pickedImagePath;
                } else {
                    selectedImagePath = pickedImagePath;
                    // Redrawing is needed only in this branch, because another path was selected
                    // before and the grid may still show it.
                    adapter.notifyDataSetChanged();
                }
                checkMark.setImageResource(R.drawable.image_checked);
            }else {
                checkMark.setImageResource(R.drawable.image_normal);
                selectedImagePath = null;
            }
            // null and empty both count as no selection here, so clearing to null brings back
            // "取消".
            titleBar.setTopRightText(StringUtil.isEmpty(selectedImagePath) ? "取消" : "确定");
            break;

        case R.id.localPickButton: {
            // Request code 1 must match the case handled in onActivityResult.
            startActivityForResult(new Intent(context, LocalPersonalBgActivity.class), 1);
        }
            break;

        case R.id.confirmButton: {
            progressDialog = DialogUtil.showLoading(context, progressDialog);
            // The loader is started again under the same loading dialog; only merchant_background
            // picks the merchant loader.
            new Thread("merchant_background".equals(backgroundType) ? merchantLoader : userLoader).start();
        }
            break;
        }
    }

    /**
     * 选择本地图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // resultCode is not read, so any return carrying data is handled, and a null
                // intent is skipped.
                if (data != null) {
                    pickedImagePath = data.getStringExtra("imagePath");
                    // An empty path shows a toast and leaves the preview and selection unchanged.
                    // pickedImagePath keeps the empty value, though.
                    if(StringUtil.isEmpty(pickedImagePath)){
                        DialogUtil.showToast(context, "图片截取失败, 请重试");
                        break;
                    }
                    selectedImagePath = pickedImagePath;
                    // The display options are built on the first successful pick and reused for
                    // later picks.
                    if(displayOptions == null){
                        displayOptions = ImageOptionsUtil.buildOptions(0,
                                R.drawable.deprecated_default_picture, ImageScaleType.EXACTLY_STRETCHED,
                                true, false);
                    }
                    previewLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + selectedImagePath, previewImage,
                            displayOptions);
                    checkMark.setImageResource(R.drawable.image_checked);
                    // The path was checked non-empty above, so this always sets "确定".
                    titleBar.setTopRightText(StringUtil.isEmpty(selectedImagePath) ? "取消" : "确定");
                }
        }
        // Runs for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
