/*
 * Feeds a list view of cities grouped under letter headers, and marks with an icon the city whose
 * id equals the selected city id. getView decides per row whether to show a header by comparing
 * the row's letter with the previous row's, and getPositionForSection maps an upper-case letter to
 * a row for fast scrolling. The list is held by reference, so clear and addView change the
 * caller's list.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.talridex.activity.R;
import com.talridex.entity.WkCitys;
import com.talridex.util.StringUtil;

import java.util.List;

public class ABCCitysAdapter extends BaseAdapter implements SectionIndexer {
	private List<WkCitys> list = null;
	private Context mContext;
	private int cityId = 9243;
	private SectionIndexer mIndexer;

	public ABCCitysAdapter(Context mContext, List<WkCitys> list, int cityId) {
		this.mContext = mContext;
		this.list = list;
		this.cityId = cityId;
	}

	public int getCount() {
		if(list != null){
			return this.list.size();
		}else{
			return 0;
		}
	}
	
	public void clear(){
		list.clear();
	}
	
	public void addView(List<WkCitys> infos){
		if(infos != null){
			list.addAll(infos);
		}
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		CityViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.citys_common_item, null);
			holder = new CityViewHolder(this, view);
			view.setTag(holder);	
		} else {
			holder = (CityViewHolder) view.getTag();
		}
		WkCitys mContent = list.get(position);
		// The icon uses INVISIBLE rather than GONE, so the row keeps the same layout whether or
		// not it is the selected city.
		if(mContent.getCityId() == cityId){
			holder.iconImage.setVisibility(View.VISIBLE);
		}else{
			holder.iconImage.setVisibility(View.INVISIBLE);
		}
		// A header appears where a letter group starts: on row 0 if its letter is non-empty,
		// elsewhere if its letter differs from the row above. For letters "0","0","B", rows 0 and
		// 2 get headers and row 1 shows extraView instead. Letter "0" is shown as a fixed heading
		// text rather than the digit. Rows after the first need a non-null letter.
		if (position == 0){
			if(!StringUtil.isEmpty(mContent.getLetter())){
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.tipView.setVisibility(View.VISIBLE);
				holder.extraView.setVisibility(View.GONE);
				if(mContent.getLetter().equals("0")){
					holder.subtitleText.setText("热门城市");
				}else{
					holder.subtitleText.setText(mContent.getLetter());
				}
			}else{
				holder.badgeView.setVisibility(View.GONE);
				holder.subtitleText.setVisibility(View.GONE);
				holder.extraView.setVisibility(View.VISIBLE);
				holder.tipView.setVisibility(View.GONE);
			}
		} else {
			String letter = list.get(position - 1).getLetter();
			if (mContent.getLetter().equals(letter)) {
				holder.badgeView.setVisibility(View.GONE);
				holder.subtitleText.setVisibility(View.GONE);
				holder.extraView.setVisibility(View.VISIBLE);
				holder.tipView.setVisibility(View.GONE);
			} else {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.tipView.setVisibility(View.VISIBLE);
				holder.extraView.setVisibility(View.GONE);
				if(mContent.getLetter().equals("0")){
					holder.subtitleText.setText("热门城市");
				}else{
					holder.subtitleText.setText(mContent.getLetter());
				}
			}
		}
		holder.titleText.setText(mContent.getCityName());
		return view;
	}

	public Object[] getSections() {
		return null;
	}
	public int getSectionForPosition(int sectionIndex) {
		return 0;
	}
	/**
	 * Returns one more than the index of the first row whose upper-cased letter starts with the
	 * given character, or -1 if none does; 33 returns 0 at once. For example, a first "b" at index
	 * 4 gives 5 for 'B'. Rows with a null or empty letter throw inside the try and are skipped.
	 */
	public int getPositionForSection(int sectionIndex) {
		int position = 0;
		if (sectionIndex == 33) {
			position = 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String tv = list.get(i).getLetter();
				try {
					char first = tv.toUpperCase().charAt(0);
					if (first == sectionIndex) {
						return i + 1;
					}
				} catch (Exception e) {
					continue;
				}
			}
			position = -1;
		}
		return position;
	}

}
