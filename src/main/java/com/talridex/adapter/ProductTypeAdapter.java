/*
 * Binds each product type to a list row showing its name, the names of its first few children and
 * an image loaded asynchronously by Universal Image Loader. Holders are kept in the view tags, so
 * recycled rows are rebound in place. The list may be null, and then no rows are reported.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeData;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;

import java.util.List;

/**
 * @说明 产品列表适配器
*/
public class ProductTypeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<WkReturnProductTypeData.WkProductType> wkProductTypes;
	private DisplayImageOptions options;
	private ImageLoader imageLoader ;
	int with;
	
	public ProductTypeAdapter(Context context , List<WkReturnProductTypeData.WkProductType> wkProductTypes){
		this.context=context;
		this.wkProductTypes=wkProductTypes;
		inflater=LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createOptions(true, true);
		// One ninth of the screen width, for example 1080 / 9 = 120 pixels; it is not read
		// anywhere in this class.
		with=CommonUtils.getScreenSize(context)[0]/9;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only reached when getCount is positive, so the list is non-null here.
		WkReturnProductTypeData.WkProductType  productType=wkProductTypes.get(position);
		ProductTypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_product_item, null);
			holder = new ProductTypeViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductTypeViewHolder) convertView.getTag();
		}
		holder.subText.setText(productType.getName() + "");
		String content = "";
		// The loop stops after the third name before adding a separator, so four children A to D
		// give "A、B、C". Fewer children leave a trailing "、", so two children give "A、B、".
		// getChildList must not return null.
		int i = productType.getChildList().size();
		// 最多显示前三个子类
		for (int j = 0; j < i; j++) {
			content = content + productType.getChildList().get(j).getName();
			if (j==2)
				break;
			content += "、";
		}
		holder.nameText.setText(content);
		// The loader fills the recycled picture view with options that have both flags of
		// createOptions set true.
		imageLoader.displayImage(productType.getImageUrl(),holder.picture,options);
		return convertView;
	}

}
