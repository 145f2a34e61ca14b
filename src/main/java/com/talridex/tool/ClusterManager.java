/*
 * Groups map markers into clusters by distance and bounds, and builds one overlay item per cluster
 * with a drawn icon. buildClusters passes each marker to addItem, which either joins the nearest
 * eligible cluster or starts a new one. clusters and clusterLists are parallel lists, so index j
 * in each describes the same group. userList must be ordered like overlayList, because each
 * marker's user record is read from userList at the marker's index.
 */
package com.talridex.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnNearListData;
import com.talridex.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager {  
    private final String logTag = "Cluster"; 
    private final String addTag = "AddCluster_method";
    private int zoomLevel;
    private Context context;
    private Boolean averageCenter;
    private MapView mapView;
    private double distanceThreshold;
    private List<ClusterItem> clusters;
    /**
     * Per-cluster user records, rebuilt on each buildClusters call and kept index-aligned with
     * clusters.
     */
    public List<List<WkReturnNearListData.WkNearListData>> clusterLists;

    public ClusterManager(Context context, MapView mapView, int clusterSize, Boolean averageCenter, int zoomLevel, double distanceThreshold) {

        this.context = context;
        this.mapView = mapView;
        this.averageCenter = averageCenter;
        this.zoomLevel = zoomLevel;
        this.distanceThreshold = distanceThreshold;
        this.clusters = new ArrayList<ClusterItem>();
    }

    public ArrayList<OverlayItem> buildClusters(List<OverlayItem> overlayList, List<WkReturnNearListData.WkNearListData> userList) {//userList 与 overlayList顺序应该一致
        // Both per-cluster lists restart here, so each call clusters only the markers passed in.
        this.clusters.clear();
        ArrayList<OverlayItem> clusteredList = new ArrayList<OverlayItem>();
        
        clusterLists = new ArrayList<List<WkReturnNearListData.WkNearListData>> ();
        for (int i = 0; i < overlayList.size(); i++) {
            this.addItem(overlayList.get(i),userList,i);
        }
        
        for (int i = 0; i < clusters.size(); i++) {
            ClusterItem clusterOverlay = clusters.get(i);
            drawClusterIcon(clusterOverlay, i);
            // A fresh OverlayItem is returned for each cluster, placed at the cluster center and
            // carrying the marker that drawClusterIcon just set.
            OverlayItem clusterOverlayItem = new OverlayItem(clusterOverlay.getCenter(), clusterOverlay.getTitle(), clusterOverlay.getSnippet());
            clusterOverlayItem.setMarker(clusterOverlay.getMarker());
            clusteredList.add(clusterOverlayItem);
            
            Log.e(logTag,"itemList.size:"+clusterLists.get(i).size());

        }
        
        Log.e(logTag,"itemList.size:"+clusteredList.size());
        
        return clusteredList;
    }
    
    
    //overlay userList顺序应该一致
    private void addItem(OverlayItem marker,List<WkReturnNearListData.WkNearListData> userList,int i) {
        GeoPoint point = marker.getPoint();
        GeoBounds bounds;
        if (0 != clusters.size()) {
            boolean containFlag = false;
            ClusterItem clusterContain = null;
            // Because the best distance starts at the threshold, only cluster centers strictly
            // closer than distanceThreshold are candidates; on a tie the earlier cluster stays
            // chosen.
            double contrastDistance = distanceThreshold;
            int index =0;
            for (int j = 0; j < clusters.size(); j++) {
                ClusterItem clusterMarker = clusters.get(j);
                Log.e(addTag, "in mClusterMarker.size  size = = " + clusters.size());
                //下面使用百度自有的计算两个坐标点距离的方法，返回距离
                double distance = DistanceUtil.getDistance(clusterMarker.getCenter(), marker.getPoint());

                if (distance < contrastDistance)
                {
                    contrastDistance = distance;
                    clusterContain = clusterMarker;
                    index = j;
                }

            }
            // Being nearest is not enough: the marker must also lie inside that cluster's bounds,
            // otherwise it starts its own cluster.
            if (clusterContain != null && isPointInBounds(point, clusterContain.getBounds())) {
            	
                clusterContain.addItem(marker, averageCenter);
                // index is the chosen cluster's position, so the user record lands in the matching
                // clusterLists entry.
                clusterLists.get(index).add(userList.get(i));
                containFlag = true;
                Log.e(addTag, "添加到选中 clusterMarker:--->clusterContain.size:---->"+ clusterContain.getItems().size());

            }

            if (!containFlag) {
            	ClusterItem newCluster = new ClusterItem(marker.getPoint(), marker.getTitle(), marker.getSnippet());
                newCluster.setMarker(marker.getMarker());
                newCluster.addItem(marker, averageCenter);
                // A new cluster's bounds start as the single point and are widened by
                // MapUtils.expandBounds for this map view and zoom level.
                bounds = new GeoBounds(point.getLatitudeE6(), point.getLongitudeE6(), point.getLatitudeE6(), point.getLongitudeE6());
                newCluster.setBounds(MapUtils.expandBounds(mapView, bounds, zoomLevel));
                clusters.add(newCluster);
                List<WkReturnNearListData.WkNearListData> clUserList = new ArrayList<WkReturnNearListData.WkNearListData>();
                clUserList.add(userList.get(i));
                clusterLists.add(clUserList);
            }
        } else {
        	// This is the first marker of a build, so no clusters exist yet and it creates one the
        	// same way as the branch above.
        	List<WkReturnNearListData.WkNearListData> clUserList = new ArrayList<WkReturnNearListData.WkNearListData>();
        	ClusterItem newCluster = new ClusterItem(marker.getPoint(), marker.getTitle(), marker.getSnippet());
            newCluster.setMarker(marker.getMarker());
            newCluster.addItem(marker, averageCenter);
            bounds = new GeoBounds(point.getLatitudeE6(), point.getLongitudeE6(), point.getLatitudeE6(), point.getLongitudeE6());
            newCluster.setBounds(MapUtils.expandBounds(mapView, bounds, zoomLevel));
            clusters.add(newCluster);
            clUserList.add(userList.get(i));
            clusterLists.add(clUserList);
        }
        
    }

    private void drawClusterIcon(ClusterItem clusterOverlay, int no){
    	
    	View view = LayoutInflater.from(context).inflate(R.layout.web_map_show_sackful, null);
    	TextView text = (TextView) view.findViewById(R.id.txtPop);
    	text.setPadding(3, 3, 3, 3);
     view.setOnClickListener(new ClusterClickListener(this,clusterOverlay));
        int size = clusterOverlay.getItems().size();
        Log.e("setClusterDrawable", "!!!!!!!!!!!!!!!!!!!!!!!" + size);
        // Groups of two or more show their count over a background chosen by friend percent;
        // single markers use a per-gender image.
        if (size >= 2)//设置聚合点
        {
        	int percent = calcFriendPercent(clusterLists.get(no));
        	text.setText(size+"");
          
            if(percent == 0)//设置背景   显示满包的百分比
            {
            	text.setBackgroundResource(R.drawable.map_icon_sackful_disable);
            }
            else
            {
            	// Looks up drawables named map_icon_sackful_1 to map_icon_sackful_10 by name;
            	// getIdentifier returns 0 when no such resource exists.
            	int resId =context.getResources().getIdentifier("map_icon_sackful_"+percent,"drawable","com.talridex.activity");
            	text.setBackgroundResource(resId);
            } 
            // The inflated view is rendered to a bitmap, and that image, not the view, becomes the
            // cluster's marker.
            Bitmap bitmap = MapUtils.viewToBitmap(view);
            clusterOverlay.setMarker(new BitmapDrawable(bitmap));
        } else {
            // The title of a single-marker cluster is compared with the string 2 to choose the men
            // image; any other title gets the women image.
            if (clusterOverlay.getTitle().equals("2"))//显示男性还是女性的intervalue来判断title
            {
            	clusterOverlay.setMarker(context.getResources().getDrawable(R.drawable.similar_member_men));
            } else {
            	clusterOverlay.setMarker(context.getResources().getDrawable(R.drawable.similar_member_woman));
            }
        }
    }
    
    private int calcFriendPercent(List<WkReturnNearListData.WkNearListData> userList){
    	int isFriend = 0;
    	int all = userList.size();
    	double f=0; 
    	for(int j = 0;j<all;j++){
    		if((userList.get(j)).getIsFriend() == 1){
    			isFriend += 1;
    		}
    	}
    	// isFriend*10/all is integer division, so the fraction is floored before 0.4 is added and
    	// the cast keeps that floor, e.g. 3 friends of 7 gives 30/7 = 4, then 4.4, then 4.
    	f=isFriend*10/all+0.4;  
    	int percent = (int)(f);
    	System.out.println("getPercent===isFriend=="+isFriend+"percent"+percent);
    	// Any group with at least one friend gets at least 1, e.g. 1 of 20 gives 10/20 = 0, which
    	// is raised to 1, so only friendless groups show the disabled background.
    	if(isFriend!=0&&percent==0){
    		percent = 1;
    		System.out.println("getPercent===percent1"+percent);
    	}
    	return percent;
    }
    


    private Boolean isPointInBounds(GeoPoint point, GeoBounds bounds) {
        Log.e("isMarkerInCluster", point.getLatitudeE6() + "----------" + point.getLongitudeE6());
        Log.e(logTag, "rightTopLat:" + bounds.getRightTopLat());
        Log.e(logTag, "rightTopLng:" + bounds.getRightTopLng());
        Log.e(logTag, "leftBottomLat:" + bounds.getLeftBottomLat());
        Log.e(logTag, "leftBottomlng:" + bounds.getLeftBottomLng());
        
        // Comparisons are strict in microdegrees, so a point exactly on an edge counts as outside.
        if (point.getLatitudeE6() > bounds.getLeftBottomLat() && point.getLatitudeE6() < bounds.getRightTopLat() && point.getLongitudeE6() > bounds.getLeftBottomLng()&& point.getLongitudeE6() < bounds.getRightTopLng())
        {
            return true;
        }
        return false;
    } 

    
}
