/* Stand-in for the Baidu map SDK's MapPoi: the POI handed to MKMapViewListener.onClickMapPoi (no members are read). */
package com.baidu.mapapi.map;

public class MapPoi {
}
