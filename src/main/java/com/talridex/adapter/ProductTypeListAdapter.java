/*
 * Shows product types as expandable rows. Each row has an icon, the type's name, a summary of up
 * to four child names and a nested list of children. The map holds each product id's collapsed
 * state and starts with every id set to true. Rows whose value is false show the nested
 * ProductChilsAdapter, and the row whose position equals field i also plays a slide-in animation.
 * Arrow taps go to ProductTypeCheckClickListener and row taps to ProductTypeSelectClickListener;
 * both get the adapter, the position and the type.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
* @说明 产品二级列表适配器
*/
public class ProductTypeListAdapter extends BaseAdapter {
	private Context context;
	private List<WkReturnProductTypeData.WkProductType> wkProductTypes;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageOptionsUtil.createOptions(false, true);
	/**
	 * Product id to collapsed flag, where true means collapsed. getView unboxes map.get directly,
	 * so a type whose id was not in the list at construction throws NullPointerException.
	 */
	Map<Integer,Boolean>map=new HashMap<Integer,Boolean>();
	private Handler handler;
	/**
	 * Position of the row to animate when it is shown expanded; -1 matches no row.
	 */
	int i=-1;
	public ProductTypeListAdapter(Context context,
			List<WkReturnProductTypeData.WkProductType> wkProductTypes,Handler handler) {
		this.context = context;
		this.handler=handler;
		this.wkProductTypes = wkProductTypes;
		// A null or empty list leaves the map empty.
		if(wkProductTypes!=null && wkProductTypes.size()>0){
			for (WkReturnProductTypeData.WkProductType productType : wkProductTypes) {
				map.put(productType.getProductId(),true);
			}
		}
	}

	@Override
	public int getCount() {
		if (wkProductTypes == null)
			return 0;
		return wkProductTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return wkProductTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WkReturnProductTypeData.WkProductType productType = wkProductTypes.get(position);
		ProductTypeListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_type_item, null);
			holder = new ProductTypeListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductTypeListViewHolder) convertView.getTag();
		}
		if (StringUtil.isUrl(productType.getImageUrl()))
			imageLoader.displayImage(productType.getImageUrl(), holder.icon, options);
		else
			imageLoader.displayImage("file://" + productType.getImageUrl(), holder.icon, options);
		holder.nameText.setText(productType.getName() + "");
		StringBuffer content = new StringBuffer();
		// Joins the first four, three, two or one child names with "、", for example "A、B、C、D" when
		// there are five children. With no children countText is not set here.
		if (productType.getChildList().size()>=4){
			 content = content.append(productType.getChildList().get(0).getName()
					+ "、" + productType.getChildList().get(1).getName()
					+ "、") .append(productType.getChildList().get(2).getName()
					+ "、" + productType.getChildList().get(3).getName());
			holder.countText.setText(content.toString() + "");
		}else if(productType.getChildList().size()>=3 && productType.getChildList().size()<4){
			content = content.append(productType.getChildList().get(0).getName()
					+ "、" + productType.getChildList().get(1).getName()
					+ "、") .append(productType.getChildList().get(2).getName());
			holder.countText.setText(content.toString() + "");
		}else if(productType.getChildList().size()>=2 && productType.getChildList().size()<3){
			content = content.append(productType.getChildList().get(0).getName()
					+ "、" + productType.getChildList().get(1).getName());
			holder.countText.setText(content.toString() + "");
		}else if(productType.getChildList().size()>=1 && productType.getChildList().size()<2){
			content = content.append(productType.getChildList().get(0).getName());
			holder.countText.setText(content.toString() + "");
		}

		// A false flag means expanded: the row shows the down arrow and the nested list.
		if (!map.get(productType.getProductId())) {
			holder.arrow.setImageResource(R.drawable.arrow_down3);
			holder.listView.setVisibility(View.VISIBLE);
			// 如果是打开的item在刷新的时候可以实现动画效果
			if(i==position){
				// The animation is wrapped in an AnimationSet created with true, so it uses the
				// set's shared interpolator.
				Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_left_in);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(animation);
				holder.listView.setAnimation(set);
			}
			// A new child adapter is built on every bind of an expanded row, and it shares this
			// adapter's handler.
			holder.listView.setAdapter(new ProductChilsAdapter(context,productType.getChildList(),handler));
		} else {
			holder.arrow.setImageResource(R.drawable.arrow_down);
			holder.listView.setVisibility(View.GONE);
		}
		// The listeners are replaced on every bind so a recycled row never keeps the previous
		// position or type.
		holder.arrow.setOnClickListener(new ProductTypeCheckClickListener(this,position,productType));
		convertView.setOnClickListener(new ProductTypeSelectClickListener(this, position,productType));
		return convertView;
	}

}
