// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MyLocationOverlay): the "my location" layer
// (never enabled here).
package com.baidu.mapapi;

public class MyLocationOverlay extends Overlay {

	private boolean enabled;

	public boolean isMyLocationEnabled() {
		return enabled;
	}
}
