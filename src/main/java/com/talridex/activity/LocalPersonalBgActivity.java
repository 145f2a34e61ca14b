/*
 * Shows every photo from the device's image buckets in a grid, newest first, then passes the
 * picked photo to a crop screen and returns the cropped path to its caller. onCreate starts a
 * worker thread whose runnable calls initData to load and sort the images. The runnable then sends
 * message 1 to the handler, which builds the adapter on the thread that created the handler. A
 * grid tap opens CropImageActivity with request code 1. onActivityResult passes a non-empty
 * returned path back with result code 1 and finishes.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.adapter.LocalPersonalBgAdapter;
import com.talridex.entity.ImageBucket;
import com.talridex.entity.ImageItem;
import com.talridex.tool.ImageBucketLoader;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 手机相册 图片选择
 * @File: LocalPersonalBgActivity.java
 */

public class LocalPersonalBgActivity extends ActivityBackupSupport implements AdapterView.OnItemClickListener {
    private final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Created in onCreate before the worker thread starts, because initData reads the buckets
     * through it.
     */
    private ImageBucketLoader helper;

    GridView gridView;
    LocalPersonalBgAdapter adapter;

    private TitleBarView titleBarView;
    /**
     * Stays null until the worker thread fills it; the grid has no adapter before then, so
     * onItemClick cannot run against a null list.
     */
    List<ImageItem> imageList;
    public Bitmap bimap;
    private int type;
    private ProgressDialog dialog;
    private List<ImageBucket> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_local_background_layout);
        WkApplication.getInstance().addActivity(this);

        helper = new ImageBucketLoader(this);

        initView();

        // Bucket loading and sorting run off the UI thread; the grid is filled only when the
        // handler receives message 1.
        new Thread(runnable).start();

        this.setIsCloseView(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化数据
     */
    final void initData() {
        dataList = helper.getBuckets(false);
        bimap = BitmapFactory.decodeResource(getResources(),R.drawable.t_default_bg_small);
        imageList = new ArrayList<ImageItem>();
        // Flattens all buckets into one list; with no buckets the list stays empty and the grid
        // shows nothing.
        for(int i = 0;i<dataList.size();i++){
            imageList.addAll(dataList.get(i).imageList);
        }
        // 所有的图片存入imageList，按时间从新到旧排序
        Collections.sort(imageList, new DateTimeComparator());

    }
    /**
     * Orders by descending getTime: times 5 and 3 compare to -1, so the item with time 5 comes
     * first; equal times return 0 and keep their relative order, since Collections.sort is stable.
     */
    static class DateTimeComparator implements Comparator<ImageItem> {
        @Override
        public int compare(ImageItem lhs, ImageItem rhs) {
            if (lhs.getTime() > rhs.getTime()) {
                return -1;
            } else if (lhs.getTime() < rhs.getTime()) {
                return 1;
            }
            return 0;
        }
    }
    /**
     * Creates the adapter here instead of in the worker, because views must be changed from the
     * thread that owns them; message codes other than 1 are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter = new LocalPersonalBgAdapter(LocalPersonalBgActivity.this, imageList);
                    gridView.setAdapter(adapter);
            }

        }

    };

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            initData();
            handler.sendEmptyMessage(1);
        }
    };

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titlebar);
        titleBarView.setTitleText("相册");
        gridView = (GridView) findViewById(R.id.myGrid);
        gridView.setOnItemClickListener(this);
        // The confirm button shows a count when WkApplication.drr is non-empty: size 3 gives
        // "确定(3)", and size 0 gives plain "确定".
        titleBarView.setTopRightText(WkApplication.drr.size() == 0 ? "确定" : "确定" + "(" + WkApplication.drr.size() + ")");
        titleBarView.setBtnLeft(R.drawable.btn_white_back);
        titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, CropImageActivity.class);
        // position indexes imageList directly, because the adapter was built from this same list
        // in the same order.
        intent.putExtra("imagePath", imageList.get(position).getImagePath());
        intent.putExtra("type", "CropImageActivity.returnResult");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null result intent leaves this screen open and shows no message.
                if (data != null) {
                    String imagePath = data.getStringExtra("imagePath");
                    if (StringUtil.isEmpty(imagePath)) {
                        DialogUtil.showToast(this, "图片截取失败, 请重试");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("imagePath", imagePath);
                        // The caller receives result code 1 with the path; the crop screen's own
                        // result code is not checked, only the path it returns.
                        setResult(1, intent);
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }
}
