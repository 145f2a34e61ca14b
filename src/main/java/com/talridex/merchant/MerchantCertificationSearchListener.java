/*
 * Receives results of map searches started for the certification screen. Only the address result
 * is used: it writes a coordinate pair into the activity's latitude and longitude fields. Every
 * other result callback has an empty body and ignores its arguments.
 */
package com.talridex.merchant;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * 商家认证地图监听器
 *
 */
class MerchantCertificationSearchListener implements MKSearchListener {
    final MerchantCertificationActivity activity;
    MerchantCertificationSearchListener(MerchantCertificationActivity activity){
        this.activity = activity;
    }

    /**
     * 返回地址信息搜索结果
     *
     */
    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        // A null result resets both coordinates to 0 instead of keeping the previous values;
        // iError is not read.
        if (result == null) {
            activity.latitude = 0;
            activity.longitude = 0;
        } else {
            // The point stores degrees times one million as integers, so dividing by 1e6f gives
            // decimal degrees as a float, e.g. 39915000 becomes about 39.915.
            activity.latitude = result.geoPt.getLatitudeE6() / 1e6f;
            activity.longitude = result.geoPt.getLongitudeE6() / 1e6f;
        }
    }

    /**
     * 返回公交车详情信息搜索结果
     *
     */
    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {

    }

    /**
     * 返回驾车搜索结果
     *
     */
    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
    }

    /**
     * 返回步行路线搜索结果
     *
     */
    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

    }

    /**
     * 返回公交搜索结果
     *
     */
    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
    }

    /**
     * 返回POI搜索结果
     *
     */
    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {
    }

    /**
     * 返回POI详情搜索结果
     *
     */
    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {
    }

    /**
     * 返回关键词搜索建议结果
     *
     */
    @Override
    public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

    }

    /**
     * 返回分享位置搜索结果
     *
     */
    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
    }
}
