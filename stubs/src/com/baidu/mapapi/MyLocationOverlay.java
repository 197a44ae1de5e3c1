// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MyLocationOverlay): the "my location" layer
// (never enabled here).
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}
}
