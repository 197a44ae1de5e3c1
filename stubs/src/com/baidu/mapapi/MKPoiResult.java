// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MKPoiResult): the POIs found, the first page of them.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKPoiResult {

	private int numPois;
	private List<MKPoiInfo> page;

	MKPoiResult(ArrayList<MKPoiInfo> found, int pageCapacity) {
		numPois = found.size();
		page = found.subList(0, Math.min(pageCapacity, numPois));
	}

	/** All POIs found. */
	public int getNumPois() {
		return numPois;
	}

	/** The i-th POI of the page. */
	public MKPoiInfo getPoi(int i) {
		return page.get(i);
	}
}
