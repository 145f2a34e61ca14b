/*
 * Shows the child categories of the product type passed in the "data" extra as a grid, and acts on
 * a choice as soon as one is made. A tap toggles selectId, redraws the grid so the chosen cell
 * turns orange, then calls selectProductType. With type 0 the child is stored through manageDb and
 * in SaveBasicActivity's static typeId and typeName. With type 1 SeachActivity is opened for the
 * child's product id. Both paths then call WkApplication exit and finish; clearing the selection
 * shows a toast instead.
 */
package com.talridex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.data.ProductTypeDao;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;
import com.talridex.entity.WkReturnProductTypeData.WkProductTypeChild;
import com.talridex.ui.personal.SaveBasicActivity;
import com.talridex.ui.seach.SeachActivity;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.List;

public class ProductChildActivity extends ActivityBackupSupport {
	private GridView gridview;
	ProductChilAdapter adapter;
	private WkProductType wkProductType;
	List<WkProductTypeChild> childList;
	private TitleBarView titleBarView;
	private int type;//0编辑信息  1代表搜索
	/**
	 * Index into childList of the highlighted cell, or -1 when nothing is chosen; the adapter
	 * reads it on every bind.
	 */
	int selectId = -1;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_chid);
		// When the "type" extra is absent, type keeps its default 0 and the screen works in edit
		// mode.
		if (getIntent().getSerializableExtra("type") != null) {
			type = (Integer) getIntent().getSerializableExtra("type");
		}
		// The "data" extra is required: the next line dereferences it straight away.
		wkProductType = (WkProductType) getIntent().getSerializableExtra("data");
		childList = wkProductType.getChildList();
		gridview = (GridView) findViewById(R.id.gridview);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		
		titleBarView.setBtnLeft(R.drawable.selector_back);
		titleBarView.setTitleText(wkProductType.getName()+"");
		adapter = new ProductChilAdapter(this);
		gridview.setAdapter(adapter);
		titleBarView.setBtnLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the already selected cell clears it, e.g. selectId 2 and a tap on
				// position 2 gives -1, so selectProductType shows the toast.
				if (selectId == position) {
					selectId = -1;
				}else {
					selectId = position;
				}
				adapter.notifyDataSetChanged();
				selectProductType();
				
			}
		});
		setIsCloseView(true);
	}
	final void selectProductType(){
		if (selectId != -1 && type == 0) {
			manageDb();
			SaveBasicActivity.typeId = childList.get(selectId).getProductId();
			SaveBasicActivity.typeName = childList.get(selectId).getName();
			WkApplication.getInstance().exit();
			finish();
		}else if(selectId != -1 && type == 1){
			Intent intent=new Intent(this, SeachActivity.class);
    		intent.putExtra("status", 3);
    		intent.putExtra("keyword", "");
    		intent.putExtra("areaId", 0);
    		intent.putExtra("title", childList.get(selectId).getName());
    		intent.putExtra("typeId", childList.get(selectId).getProductId());
    		startActivity(intent);
    		WkApplication.getInstance().exit();
    		finish();
		}else {
			// Reached when nothing is selected, and also for any type other than 0 or 1.
			DialogUtil.showToast(this, "你还没有选择一种分类");
		}
		
	}
	
	/**
	 * Reads childList and selectId from the enclosing activity, so notifyDataSetChanged after a
	 * change of selectId is enough to move the highlight.
	 */
	class ProductChilAdapter extends BaseAdapter{
		final ProductChildActivity activity;
		private int hight;
		public ProductChilAdapter(ProductChildActivity activity) {
			super();
			this.activity = activity;
			// The 50dp cell height is turned into pixels once and reused for every cell.
			hight = CommonUtils.dpToPx(activity, 50.0F);
		}
		
		@Override
		public int getCount() {
			return activity.childList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, and the holder is cached in the view's tag so the TextView lookup
			// happens only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_town_series,null);
				holder = new ViewHolder(activity, convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(activity.childList.get(position).getName());
			holder.name.setTextSize(16);
			holder.name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, hight));
			holder.name.setGravity(Gravity.CENTER);
			// Both branches set text and background because a recycled row may still carry the
			// previous highlight.
			if (selectId == position) {
				holder.name.setTextColor(Color.WHITE);
				holder.name.setBackgroundColor(activity.getResources().getColor(R.color.material_orange_500));
			}else {
				holder.name.setTextColor(Color.BLACK);
				holder.name.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		
	}
	class ViewHolder{
		final ProductChildActivity activity;
		TextView name;
		public ViewHolder(ProductChildActivity activity, View convertView) {
			super();
			this.activity = activity;
			name = (TextView) convertView.findViewById(R.id.tv_name);
		}
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking for analytics is ended here and started again in onResume.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	/**
	 * 管理数据库
	 */
	private void manageDb(){
		// Needs selectId to be a valid index, which selectProductType checks before calling. The
		// product id is passed as a String by appending an empty string.
		ProductTypeDao dao = ProductTypeDao.getInstance(this);
		// The type is saved only when productTypeExists returns true. A false result leaves
		// nothing stored.
		boolean result = dao.productTypeExists(childList.get(selectId).getProductId()+"");
		if (result == true) {
			dao.saveProductType(childList.get(selectId));
		}
	}
}
