/* Stand-in for the Baidu location SDK's LocationClientOption: keeps the options; the stand-in client reports the same fix whatever they say. */
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	String addrType;
	String prodName;
	boolean openGps;
	boolean poiExtraInfo;
	boolean disableCache;
	float poiDistance;
	int poiNumber;
	int priority;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
