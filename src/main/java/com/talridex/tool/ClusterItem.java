/*
 * Map marker standing for a group of overlay items, whose center is either the first item's point
 * or the running average of all items, with a bounds box set by the caller.
 */
package com.talridex.tool;

import android.util.Log;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ClusterItem extends OverlayItem { 
	/** 
	 * 聚合中心
	 */ 
	private GeoPoint center; 
	private GeoBounds bounds;
	private List<OverlayItem> items; 

	public ClusterItem(GeoPoint arg0, String arg1, String arg2) { 
		super(arg0, arg1, arg2);
		this.items = new ArrayList<OverlayItem>();

	}

	/**  
	 * 计算所有点的平均中心
	 */
	private GeoPoint calcAverageCenter() { 
		int i, count;
		// long：19 个经度 116° 的 E6 值相加就超出 int
		long latSum, lngSum;
		if(items.size()==0){
			count = 1;
		}else{
			count = items.size();
		}
		Log.e("calAverageCenter:", "calAverageCenter：------>"+count);
		latSum = 0;
		lngSum = 0;
		// Sums the microdegree coordinates of every item, and integer division truncates, e.g.
		// latitudes 39900000 and 39900001 average to 39900000.
		for (i = 0; i < count; i++) {
			latSum += items.get(i).getPoint().getLatitudeE6();
			lngSum += items.get(i).getPoint().getLongitudeE6();
		}
		return new GeoPoint((int) (latSum / count), (int) (lngSum / count));
	} 

	/**  
	 * 添加overlayItem；average为true时重新计算平均中心，否则以第一个点为中心
	 */
	public void addItem(OverlayItem item,Boolean average){ 
		items.add(item); 
		// With average off, the first item fixes the center and later adds leave it alone; with
		// average on, the center is recomputed over all items on each add.
		if (!average) { 
			if (center == null) {
				center = items.get(0).getPoint(); 
			}
		} else { 
			center = calcAverageCenter(); 
		} 
	}

	/**	
	* 返回聚合中心	
	* @return	
	*/ 
	public GeoPoint getCenter() { 
		return center; 
	} 
	/**  
	 * 返回聚合内的items
	 * @return items  
	 */ 
	 
	public List<OverlayItem> getItems() {  
		return items;  
     }


	public GeoBounds getBounds() {
		return bounds;
	}  

    public void setBounds(GeoBounds bounds) {  
		this.bounds = bounds;
     } 
}
