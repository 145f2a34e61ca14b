/*
 * An emoji picker panel that looks up 118 drawable ids by reflection, groups them into pages that
 * each end with a delete item, and shows the pages in a BusinessView. It uses a PageViewAdapter
 * with one indicator dot per page. The constructor inflates the layout, finds the two child views
 * and starts ChannelDataLoadTask; setupPages builds the data, dots and adapter. Item clicks reach
 * the listener set by setFaceSelectListener through FaceViewItemForwarder.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talridex.activity.R;
import com.talridex.adapter.PageViewAdapter;
import com.talridex.entity.Business;
import com.talridex.entity.Channel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {

	BusinessView businessView;
	
	LinearLayout dotContainer;

	private String[] imgNames;

	private int[] imgIds;

	private PageViewAdapter adapter;
	
	/**
	 * Number of emoji looked up; in getImgIds each index maps to a drawable name, and a name with
	 * no field leaves id 0.
	 */
	private final int faceCount = 118;
	
	private final int facesPerPage = 20;
	
	List<Channel> channels;

	List<DotIndicatorView> dots = new ArrayList<DotIndicatorView>();

	int currentPage = 0;

	FaceSelectListener faceItemListener;
	
	boolean firstLoad = true;

	public void setFaceSelectListener(FaceSelectListener faceItemListener) {
		this.faceItemListener = faceItemListener;
	}

	public FaceView(Context context) {
		this(context, null);
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wk_faceview, this);
		findViews();
		new ChannelDataLoadTask(this).execute();
	}

	final void setupPages() {
		channels = getChannelData();
		businessView.removeAllViews(); 
		adapter = new PageViewAdapter(getContext(), channels, itemClickListener);
		initDots(channels.size());
		businessView.setAdapter(adapter);
		businessView.setFlowIndicator(new FaceViewPageListener(FaceView.this));
		// Only the first call jumps to screen 0; later calls keep the current screen.
		if (firstLoad) {
			firstLoad = false;
			businessView.setCurrentScreen(0);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is set before the load task
	 * starts.
	 */
	private FaceSelectListener itemClickListener = new FaceViewItemForwarder(this);

	private void initDots(int size) {
		if (dots == null) {
			dots = new ArrayList<DotIndicatorView>();
		} else {
			dots.clear();
		}
		for (int i = 0; i < size; i++) {
			DotIndicatorView dotView = new DotIndicatorView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 2;
			lp.rightMargin = 2;

			// The first dot starts selected, matching screen 0.
			if (i == 0) {
				dotView.setDotBackground(R.drawable.wk_dotselected);
			} else {
				dotView.setDotBackground(R.drawable.wk_dotnomal);
			}
			dots.add(dotView);
			dotContainer.addView(dotView, lp);
		}
	}

	final List<Channel> getChannelData() {
		// Data is built once; later calls return the cached channels.
		if (channels != null && channels.size() > 0) {
			return channels;
		}
		int[] imgIds = getImgIds();
		Business delBusiness = new Business();
		delBusiness.setImgId(R.drawable.delete);
		delBusiness.setType(Business.Del_Type);
		List<Channel> channelList = new ArrayList<Channel>();
		// Six pages: five of 20 faces (indexes 0 to 99) and a last one of imgIds.length - 100,
		// which is 18 faces (100 to 117). Each page ends with the same delete Business instance.
		for (int i = 0; i < 6; i++) {
			if (i != 5) {
				Channel channel = new Channel();
				List<Business> businessList = new ArrayList<Business>();
				for (int j = 0; j < 20; j++) {
					Business business = new Business();
					business.setImgId(imgIds[i * 20 + j]);
					business.setName(imgNames[i * 20 + j]);
					businessList.add(business);
				}
				businessList.add(delBusiness);
				channel.setBusinesses(businessList);
				channelList.add(channel);
			} else {
				int count = imgIds.length - 100;
				Channel channel = new Channel();
				List<Business> businessList = new ArrayList<Business>();
				for (int j = 0; j < count; j++) {
					Business business = new Business();
					business.setImgId(imgIds[i * 20 + j]);
					business.setName(imgNames[i * 20 + j]);
					businessList.add(business);
				}
				businessList.add(delBusiness);
				channel.setBusinesses(businessList);
				channelList.add(channel);
			}
		}
		return channelList;
	}

	private void findViews() {
		businessView = (BusinessView) findViewById(R.id.businessView);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
	}

	private int[] getImgIds() {
		if (imgIds != null && imgIds.length == faceCount) {
			return imgIds;
		} else {
			imgIds = new int[faceCount];
			imgNames = new String[faceCount];
			for (int i = 0; i < imgIds.length; i++) {
				try{
					// Names are padded to three digits: 7 gives wk_emoji007, 42 gives wk_emoji042
					// and 105 gives wk_emoji105.
					if (i < 10) {
						Field field = R.drawable.class.getDeclaredField("wk_emoji00" + i);
						// The field is static, so get takes null; its Integer value is parsed back
						// from text.
						int resourceId = Integer.parseInt(field.get(null).toString());
						imgIds[i] = resourceId;
						imgNames[i] = "wk_emoji00"+i;
					} else if (i < 100) {
						Field field = R.drawable.class.getDeclaredField("wk_emoji0" + i);
						int resourceId = Integer.parseInt(field.get(null).toString());
						imgIds[i] = resourceId;
						imgNames[i] = "wk_emoji0"+i;
					} else {
						Field field = R.drawable.class.getDeclaredField("wk_emoji" + i);
						int resourceId = Integer.parseInt(field.get(null).toString());
						imgIds[i] = resourceId;
						imgNames[i] = "wk_emoji"+i;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return imgIds;
		}
	}
}
