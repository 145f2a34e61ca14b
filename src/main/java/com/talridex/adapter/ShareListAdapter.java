/*
 * Displays a day-grouped history of share records, where each row may show a date header, the
 * shared text, a line naming the shared content type, and a type image. A row's header is hidden
 * when it falls on the same day as the row above, so grouping depends on the order of the list.
 * addViews appends further pages to the same list, and each row's click goes to
 * ShareListItemClickListener with its position.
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
import com.talridex.entity.WkReturnShareListData.WkShareListData;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.RichTextUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	List<WkShareListData> datas;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	int dmWidth;

	public ShareListAdapter(Context context,List<WkShareListData> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		options = ImageOptionsUtil.createDefaultOptions(false, true);
		dmWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Creates the backing list when none exists, so a first page can be appended to an adapter
	 * built with null, and a null argument adds nothing. No notify call is made here, so
	 * refreshing the view is left to the caller.
	 */
	public void addViews(List<WkShareListData> datas){
		if(this.datas == null)
			this.datas = new ArrayList<WkShareListData>();
		if(datas != null)
			this.datas.addAll(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WkShareListData data = datas.get(position);
		ShareListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wk_share_list_item, null);
			holder = new ShareListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareListViewHolder) convertView.getTag();
		}
		
		// The first row always shows its header. A later row uses INVISIBLE, which keeps the
		// header's space, when its day matches the previous row: rows dated A, A, B show, hide,
		// show.
		if(position == 0){
			holder.layoutRoot.setVisibility(View.VISIBLE);
		}else{
			if(DateUtils.isSameDayString(data.getCreateTime(), datas.get(position - 1).getCreateTime())){
				holder.layoutRoot.setVisibility(View.INVISIBLE);
			}else{
				holder.layoutRoot.setVisibility(View.VISIBLE);
			}
		}
		
		// Today's rows get a fixed label and an empty subtitle; other days split into the day of
		// the month in the title and the month in the subtitle.
		if(DateUtils.isToday(data.getCreateTime())){
			holder.titleView.setText("今天");
			holder.subtitleView.setText("");
		}else{
			holder.titleView.setText(DateUtils.getDayOfMonth(data.getCreateTime()));
			holder.subtitleView.setText(DateUtils.getMonth(data.getCreateTime()));
		}
		
		// Empty content falls back to the plain title. Otherwise the rich text is sized at a 23rd
		// of the screen width, for example 1080 / 23 = 46 pixels.
		if(StringUtil.isEmptyObject(data.getContent()))
			holder.dateView.setText(data.getTitle());
		else RichTextUtil.setRichText(context, data.getContent(), holder.dateView, dmWidth / 23);
		
		// Status 1 hides the type line; any other status shows it with the word returned by
		// getContenType.
		if(data.getStatus() == 1){
			holder.typeView.setVisibility(View.GONE);
		}else{
			holder.typeView.setVisibility(View.VISIBLE);
			String contenType = getContenType(data.getType());
			holder.typeView.setText("分享了一条" + contenType);
		}
		
		imageLoader.displayImage(data.getTypeImageUrl(), holder.imageView, options);
		
		convertView.setOnClickListener(new ShareListItemClickListener(this, position));
		
		return convertView;
	}
	/**
	 * Maps type codes 1 to 6 to content-type words. Codes 3 and 6 share the same word, and any
	 * other code gets a generic fallback word.
	 */
	private String getContenType(int type){
		String contentType = "";
		switch (type) {
		case 1:
			contentType = "体验";
			break;
		case 2:
			contentType = "提问";
			break;
		case 3:
			contentType = "话题";
			break;
		case 4:
			contentType = "店铺";
			break;
		case 5:
			contentType = "产品";
			break;
		case 6:
			contentType = "话题";
			break;
			default:
				contentType = "其他";
				break;
		}
		return contentType;
	}

}
