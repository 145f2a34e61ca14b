/*
 * Lays out product sub-types three per row. Each row view reuses one holder, fills up to three
 * text cells with child names, and hides the cells past the end of the list. It also shows or
 * hides the holder's edge views depending on the row index and on whether a cell holds the last
 * child. Each filled cell gets a ProductChildClickListener built from this adapter and that child.
 * The constructor iterates the list it is given, so the list must not be null.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明 产品第二级适配器
*/
public class ProductChilsAdapter extends BaseAdapter{
	private List<WkReturnProductTypeData.WkProductTypeChild> childList;
	private Context context;
	/**
	 * Filled in the constructor with every child's product id mapped to true; duplicate ids
	 * collapse into one key.
	 */
	private Map<Integer,Boolean>map=new HashMap<Integer,Boolean>();
	Handler handler;
	public ProductChilsAdapter(Context context,List<WkReturnProductTypeData.WkProductTypeChild> childList,Handler handler){
		this.context=context;
		this.childList=childList;
		this.handler=handler;
		for (WkReturnProductTypeData.WkProductTypeChild proeuct : childList) {
			map.put(proeuct.getProductId(),true);
		}
	}

	// 每行显示三个子类
	@Override
	public int getCount() {
		// Rows round up, so a partly filled last row still appears: 7 children give 7 / 3 + 1 = 3
		// rows, and 6 children give exactly 2.
		return childList.size() % 3 == 0 ? childList.size() / 3 : childList.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EmptyStateViewHolder holder ;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_type_empty, null);
			holder = new EmptyStateViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EmptyStateViewHolder) convertView.getTag();
		}
		// Row position p covers children 3p to 3p+2, so row 2 shows children 6, 7 and 8. Cell 0
		// always exists because rows are only counted for children that exist. Cells past the end
		// are made invisible and lose their listener, because a recycled row may still show an
		// earlier row's third child.
		for (int index = 0; index < 3; index++) {
			final int itemPosition = position * 3 + index;
			if (itemPosition < childList.size()) {
				switch (index) {
					case 0:
						// The first two cells also pass the view that follows them so that view
						// can be made visible again; the third cell has no such view and passes
						// null.
						initView(itemPosition, holder, holder.firstText, position,holder.secondView);
						break;
					case 1:
						initView(itemPosition, holder, holder.secondText, position,holder.thirdView);
						break;
					case 2:
						initView(itemPosition, holder, holder.thirdText, position,null);
						break;
					default:
						break;
				}
			} else if (index == 1) {
				holder.secondText.setVisibility(View.INVISIBLE);
				holder.secondText.setOnClickListener(null);
				holder.thirdView.setVisibility(View.INVISIBLE);
			} else {
				holder.thirdText.setVisibility(View.INVISIBLE);
				holder.thirdText.setOnClickListener(null);
			}

		}
		return convertView;
	}

	/**
	 * Parameter i is the row index. Row 0 shows firstView and fourthView, and later rows show only
	 * fourthView. The cell holding the last child then hides both, overriding the earlier choice.
	 * With 5 children, row 1 cell 1 (child 4) hides both.
	 */
	private void initView(int itemPosition, EmptyStateViewHolder holder, TextView textView, int i, View image) {
		if (i == 0) {
			holder.firstView.setVisibility(View.VISIBLE);
			holder.fourthView.setVisibility(View.VISIBLE);
		} else if (i == getCount()) {
			holder.firstView.setVisibility(View.GONE);
			holder.fourthView.setVisibility(View.GONE);
		} else {
			holder.firstView.setVisibility(View.GONE);
			holder.fourthView.setVisibility(View.VISIBLE);
		}
		if (itemPosition == childList.size()-1){
			holder.firstView.setVisibility(View.GONE);
			holder.fourthView.setVisibility(View.GONE);
		}
		if (image != null) {
			image.setVisibility(View.VISIBLE);
		}
		textView.setVisibility(View.VISIBLE);
		// The listener is attached even when the child is null; only the name text depends on the
		// null check.
		final WkReturnProductTypeData.WkProductTypeChild child = childList.get(itemPosition);
		if (child != null) {
			textView.setText(child.getName());
		}
		textView.setOnClickListener(new ProductChildClickListener(this,child));
	}

}
