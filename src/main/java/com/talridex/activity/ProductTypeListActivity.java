/*
 * Lets the user pick a product subcategory. onCreate shows a loading dialog and starts a thread
 * that fetches the category tree. The handler runs on the main thread and builds the list when
 * message 1 arrives. The adapter gets the same handler and reports a chosen child as message 2.
 * selectProductType then turns that child into a category search, or writes it into
 * SaveBasicActivity's static typeId and typeName. The seach extra, read once at creation, decides
 * which of the two happens.
 */
package com.talridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.adapter.ProductTypeListAdapter;
import com.talridex.api.RequestApi;
import com.talridex.data.ProductTypeDao;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.entity.WkReturnProductTypeData.WkProductTypeChild;
import com.talridex.ui.personal.SaveBasicActivity;
import com.talridex.ui.seach.SeachActivity;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

/**
 * 产品分类列表（一级分类，点开显示二级分类）。
 * "seach"为1时选中的二级分类用来搜索（SeachActivity status 3），否则作为编辑信息的分类
 * （SaveBasicActivity.typeId/typeName，并记入product_type表）。
 */
public class ProductTypeListActivity extends ActivityBackupSupport {
	private ListView listView;
	private TitleBarView titleBarView;
	private int seach;
	WkReturnProductTypeData productTypeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_type_list);
		// Registering here lets WkApplication.exit finish this screen together with every other
		// registered activity.
		WkApplication.getInstance().addActivity(this);
		// Defaults to 0 when the extra is absent, so only an explicit 1 leads to a search.
		seach = getIntent().getIntExtra("seach", 0);
		listView = (ListView) findViewById(R.id.listView);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setBtnLeft(R.drawable.selector_back);
		titleBarView.setTitleText("产品分类");
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The dialog is shown before the worker starts, so message 1 always finds a dialog to
		// dismiss.
		dialog = DialogUtil.showLoading(this, dialog);
		new Thread(runnable).start();
		setIsCloseView(true);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread. The result is handed over through the productTypeData
			// field and read only after message 1 reaches the handler.
			productTypeData = RequestApi.requestProductTypes(ProductTypeListActivity.this, "");
			handler.sendEmptyMessage(1);
		}
	};

	/** 1 分类加载完成；2 选中了二级分类（obj为WkProductTypeChild，由ProductChildClickListener发出） */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				// A null response, or a response without a list, leaves the list view empty and
				// shows the error toast instead.
				if (productTypeData != null && productTypeData.getList() != null) {
					// Passing the handler lets the adapter post message 2 with the chosen child
					// back to this activity.
					listView.setAdapter(new ProductTypeListAdapter(ProductTypeListActivity.this,
							productTypeData.getList(), handler));
				} else {
					DialogUtil.showToast(ProductTypeListActivity.this, getString(R.string.error_data));
				}
				break;
			case 2:
				selectProductType((WkProductTypeChild) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private void selectProductType(WkProductTypeChild child) {
		if (child == null) {
			return;
		}
		if (seach == 1) {
			Intent intent = new Intent(this, SeachActivity.class);
			intent.putExtra("status", 3);
			intent.putExtra("keyword", "");
			// The search is driven by typeId alone here, with an empty keyword and area 0. The
			// subcategory name is passed as the title.
			intent.putExtra("areaId", 0);
			intent.putExtra("title", child.getName());
			intent.putExtra("typeId", child.getProductId());
			startActivity(intent);
		} else {
			ProductTypeDao dao = ProductTypeDao.getInstance(this);
			if (dao.productTypeExists(child.getProductId() + "")) {
				dao.saveProductType(child);
			}
			// These statics are how the chosen type reaches SaveBasicActivity. Nothing is returned
			// through setResult.
			SaveBasicActivity.typeId = child.getProductId();
			SaveBasicActivity.typeName = child.getName();
		}
		// exit finishes every activity registered with WkApplication, this one included, and
		// empties that registry.
		WkApplication.getInstance().exit();
		finish();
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
}
