// Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi.MapController): sets the MapView's centre and zoom.
package com.baidu.mapapi;

public class MapController {

	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Any zoom is kept, unclamped, unlike the SDK.
	 */
	public int setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.invalidate();
		return zoom;
	}
}
