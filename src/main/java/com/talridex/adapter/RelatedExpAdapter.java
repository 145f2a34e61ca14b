/*
 * Lists related experiences. Each row shows a title, a praise count, a comment count and a
 * thumbnail made from the first image URL. Rows use a holder stored in the view tag. addView
 * appends more entries, creating the list when none was given.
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
import com.talridex.entity.WkReturnRelevantExperienceListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 相关体验
*/
public class RelatedExpAdapter extends BaseAdapter{
	private List<WkReturnRelevantExperienceListData.RelevantExperienceListData> datas;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	int width;

	public RelatedExpAdapter(Context context,List<WkReturnRelevantExperienceListData.RelevantExperienceListData> datas) {
		this.context=context;
		this.datas=datas;
		options = ImageOptionsUtil.createDisplayOptions(false, true, true);
		// One fifth of the screen width, for example 1080 / 5 = 216 pixels; it is not read in this
		// class.
		width = CommonUtils.getScreenSize(context)[0]/5;
	}
	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Appends without notifying the adapter, so the list view shows the new rows only after
	 * notifyDataSetChanged is called. Null input adds nothing.
	 */
	public void addView(List<WkReturnRelevantExperienceListData.RelevantExperienceListData> data) {
		if (datas == null)
			datas = new ArrayList<>();
		if (data != null)
			datas.addAll(data);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedExpViewHolder  holder;
		if ( convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_relation_exp, null);
			holder = new RelatedExpViewHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder= (RelatedExpViewHolder) convertView.getTag();
		}
		holder.titleText.setText(""+ datas.get(position).getTitle());
		// timeText receives the praise count and dateText the comment count, so 5 praises show as
		// "有5人赞过".
		holder.timeText.setText("有" + datas.get(position).getPraiseCount() + "人赞过");
		holder.dateText.setText("有" + datas.get(position).getCommentCount() + "人评论过");
		// The description is hidden on every bind, including on recycled rows.
		holder.descText.setVisibility(View.GONE);
		// Only the first image URL is used. With no images an empty string is still passed through
		// getSmallImagePath to the loader.
		String url="";
		if(  datas.get(position).getImageUrl()!=null && datas.get(position).getImageUrl().size()>0 ){
			url=datas.get(position).getImageUrl().get(0);
		}

		imageLoader.displayImage( ImageUtils.getSmallImagePath(url),holder.picture, options);
		return convertView;
	}
}
