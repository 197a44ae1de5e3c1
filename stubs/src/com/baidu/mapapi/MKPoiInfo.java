// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MKPoiInfo): one POI of a search result.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public String phoneNum;
	public GeoPoint pt;
}
