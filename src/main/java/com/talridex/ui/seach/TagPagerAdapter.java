/*
 * Serves the tag pager. Each page is a prebuilt view from the fragment's loadingViews, filled with
 * the tag list in its MultipleTextView. Tapping a tag opens SeachActivity to search for that tag
 * name. The page count follows loadingViews, not the number of tags.
 */
package com.talridex.ui.seach;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.util.MultipleTextView;
import com.talridex.util.OnItemClickListener;

import java.util.List;

// *********************************************热点推题页面适配器*******************************************

class TagPagerAdapter extends PagerAdapter implements
		OnItemClickListener {
	/**
	 * The constructor keeps the given list object itself. As a result, setTags changes the
	 * caller's list contents in place.
	 */
	List<TypeTag> tags;
	final SeachFragment fragment;

	public TagPagerAdapter(SeachFragment fragment, List tags


	) {
		this.fragment = fragment;
		this.tags = tags;
	}

	public void setTags(List<TypeTag> tags) {
		// Null or empty input is ignored, so the previous tags stay. Pages that are already
		// instantiated are not refilled by this method.
		if (tags != null && tags.size() > 0) {
			this.tags.clear();
			this.tags.addAll(tags);
		}
	}

	@Override
	public int getCount() {
		return fragment.loadingViews.size();
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(fragment.loadingViews.get(arg1));
		// fragment.tagTextViews ends up pointing at whichever page was instantiated last, and
		// every page shows the whole tag list.
		fragment.tagTextViews = (MultipleTextView) fragment.loadingViews
				.get(arg1).findViewById(R.id.mtv_seach_fragment_tags);
		fragment.tagTextViews.setTextViews(tags);
		fragment.tagTextViews.setOnMultipleTVItemClickListener(this);

		return fragment.loadingViews.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes tags, and the tag name serves as both keyword and title. It is sent
		// with status 1, areaId 0 and typeId 0.
		Intent intent = new Intent(fragment.getActivity(), SeachActivity.class);
		intent.putExtra("status", 1);
		intent.putExtra("keyword", "" + tags.get(position).getTagName());
		intent.putExtra("areaId", 0);
		intent.putExtra("title", "" + tags.get(position).getTagName());
		intent.putExtra("typeId", 0);
		fragment.startActivity(intent);
	}

}
